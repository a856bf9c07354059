package app.schema;

/**
 * Holds one shared DEFAULT instance; the constructor's argument is not stored.
 */
public final class SingleValueType {
    public static final SingleValueType DEFAULT = new SingleValueType(9);

    public SingleValueType(int i) {
    }
}
