package app.image;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shared base type; it adds nothing beyond its superclass.
 */
public abstract class BaseMediaListItem extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public BaseMediaListItem() {
        super();
    }
}
