/*
 * Abstract leaf value whose toString is whatever its subclass's content() returns.
 */
package app.json;

public abstract class JsonPrimitive extends JsonElement {
    @Override
    public String toString() {
        return content();
    }

    public abstract String content();
}
