/*
 * Companion whose serializer() returns the shared JsonPrimitiveSerializer instance.
 */
package app.json;

public final class LiteralCompanion {
    public final oj.a_2 serializer() {
        return JsonPrimitiveSerializer.INSTANCE;
    }
}
