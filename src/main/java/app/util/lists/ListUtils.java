/*
 * Holds a shared empty-list constant and a null-tolerant check for whether a list has elements.
 */
package app.util.lists;

import java.util.Collections;
import java.util.List;

public abstract class ListUtils {
    public static final List emptyList;

    static {
        // Collections.emptyList is immutable, so adding to this shared list throws
        // UnsupportedOperationException.
        emptyList = Collections.emptyList();
    }

    public static boolean isNotEmpty(final List list) {
        // A null list counts as empty, so it returns false instead of throwing.
        return list == null || list.isEmpty() ? false : true;
    }
}
