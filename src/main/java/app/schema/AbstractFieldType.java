/*
 * Abstract base that declares TypeDescriptor and implements none of its methods.
 */
package app.schema;

public abstract class AbstractFieldType implements TypeDescriptor {
}
