/*
 * Companion whose serializer() returns the shared PolymorphicElementSerializer instance.
 */
package app.json;

public final class PolymorphicCompanion {
    public final oj.a_2 serializer() {
        return PolymorphicElementSerializer.INSTANCE;
    }
}
