/*
 * An ArrayList that exposes its structural modification count, so callers can compare two counts
 * to detect changes, plus a modified flag that starts true.
 */
package app.html;

import java.util.ArrayList;

public final class ElementList extends ArrayList {

    public boolean modified = true;

    public ElementList(int initialCapacity) {
        super(initialCapacity);
    }

    public final int getModCount() {
        return modCount;
    }
}
