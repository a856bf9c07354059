package app.schema;

/**
 * Adds nothing to its parent and only forwards the constructor argument.
 */
public abstract class ContainerType extends com.facebook.imagepipeline.nativecode.b_2 {
    public ContainerType(int i) {
        super(i);
    }
}
