/*
 * Holds two shared instances, ARRAY and MAP; the constructor's argument is not stored.
 */
package app.schema;

public final class ObjectType {

    public static final ObjectType ARRAY = new ObjectType(9);
    public static final ObjectType MAP = new ObjectType(9);

    public ObjectType(int i) {
    }
}
