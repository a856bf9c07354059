package app.image;

import androidx.recyclerview.widget.g0_2;

/**
 * Shared base type; it adds nothing beyond its superclass.
 */
public abstract class BaseMediaListItem extends g0_2 {
    public BaseMediaListItem() {
        super();
    }
}
