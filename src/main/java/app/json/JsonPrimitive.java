package app.json;

public abstract class JsonPrimitive extends JsonElement {
    public static final LiteralCompanion Companion = new LiteralCompanion();

    /**
     * Prints the raw content with no quoting, so JsonNull prints as null.
     */
    @Override
    public String toString() {
        return content();
    }

    public abstract String content();
}
