/*
 * Nine shared ScalarType constants, all built with the same argument that ScalarBaseType does not
 * store, so they differ only by identity and compare with ==.
 */
package app.schema;

public final class ScalarType extends ScalarBaseType {

    public static final ScalarType STRING = new ScalarType(9);
    public static final ScalarType BYTE = new ScalarType(9);
    public static final ScalarType CHAR = new ScalarType(9);
    public static final ScalarType SHORT = new ScalarType(9);
    public static final ScalarType LONG = new ScalarType(9);
    public static final ScalarType FLOAT = new ScalarType(9);
    public static final ScalarType DOUBLE = new ScalarType(9);
    public static final ScalarType OBJECT = new ScalarType(9);
    public static final ScalarType VOID = new ScalarType(9);

    public ScalarType(int i) {
        super(i);
    }
}
