/*
 * Describes a type by name, nullability, inline flag and annotations, and its elements by index:
 * name, annotations, nested descriptor and whether each is optional.
 */
package app.schema;

import java.util.List;

public interface TypeDescriptor {
    Object getConverter();

    String getName();

    boolean isNullable();

    int getElementIndex(String name);

    int getElementCount();

    String getElementName(int index);

    List getAnnotations();

    List getElementAnnotations(int index);

    TypeDescriptor getElementDescriptor(int index);

    boolean isInline();

    boolean isElementOptional(int index);
}
