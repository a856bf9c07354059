/*
 * Singleton primitive whose content, and so its toString, is the text null.
 */
package app.json;

public final class JsonNull extends JsonPrimitive {
    public static final JsonNull INSTANCE = new JsonNull();

    @Override
    public final String content() {
        return "null";
    }
}
