package app.image;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.n0_2;

public final class MediaItemSpacingDecoration extends n0_2 {
    public final int bottomSpacing;

    public MediaItemSpacingDecoration(int bottomSpacing) {
        super();
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public final void a(Rect outRect, View view, RecyclerView parent) {
        RecyclerView.ViewHolder viewHolder = RecyclerView.N(view);
        // The position is -1 when the view has no holder. Such a view still gets spacing unless
        // the adapter is empty.
        int position = viewHolder != null ? viewHolder.getAbsoluteAdapterPosition() : -1;
        // No spacing below the last item
        if (position != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = bottomSpacing;
        }
    }
}
