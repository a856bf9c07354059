package app.schema;

/**
 * Adds nothing to its parent and only forwards the constructor argument.
 */
public abstract class ScalarBaseType extends com.facebook.imagepipeline.nativecode.b_2 {
    public ScalarBaseType(int i) {
        super(i);
    }
}
