/*
 * Companion whose serializer() returns the shared JsonElementSerializer instance.
 */
package app.json;

public final class SerializableCompanion {
    public final oj.a_2 serializer() {
        return JsonElementSerializer.INSTANCE;
    }
}
