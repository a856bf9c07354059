/*
 * An item decoration that sets a fixed bottom offset under every row except the adapter's last
 * one.
 */
package app.image;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MediaItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int bottomSpacing;

    public MediaItemSpacingDecoration(int bottomSpacing) {
        super();
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        // A view with no holder gets NO_POSITION (-1). It still gets spacing unless the item count
        // is 0, because then the last index is also -1.
        int position = viewHolder != null ? viewHolder.getAbsoluteAdapterPosition() : RecyclerView.NO_POSITION;
        // No spacing below the last item
        if (position != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = bottomSpacing;
        }
    }
}
