/*
 * Abstract RecyclerView adapter base whose rows may use any ViewHolder subclass.
 */
package app.image;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseMediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public BaseMediaListAdapter() {
        super();
    }
}
