/*
 * Abstract base whose constructor takes an int and stores nothing.
 */
package app.schema;

public abstract class ContainerType {
    public ContainerType(int i) {
    }
}
