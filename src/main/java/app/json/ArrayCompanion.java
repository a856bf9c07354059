/*
 * Companion whose serializer() returns the shared JsonArraySerializer instance.
 */
package app.json;

public final class ArrayCompanion {
    public final oj.a_2 serializer() {
        return JsonArraySerializer.INSTANCE;
    }
}
