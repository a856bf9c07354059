/*
 * ContainerType subclass with four shared constants, each built with the same argument, which its
 * superclass keeps nowhere.
 */
package app.schema;

public final class ListType extends ContainerType {
    public static final ListType ENUM = new ListType(9);
    public static final ListType ANNOTATION = new ListType(9);
    public static final ListType INTERFACE = new ListType(9);
    public static final ListType ABSTRACT = new ListType(9);

    public ListType(int i) {
        super(i);
    }
}
