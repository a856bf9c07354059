package app.json;

public abstract class JsonElement {
    /**
     * Companion gives access to the serializer for the JsonElement type.
     */
    public static final SerializableCompanion Companion = new SerializableCompanion();
}
