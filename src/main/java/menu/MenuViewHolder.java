package menu;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevex.obrazkowo.R;

/**
 * A group row of the drawer: its arrow and the layout holding its service rows.
 */
public final class MenuViewHolder extends RecyclerView.ViewHolder {
    public final View arrowView;
    public final ViewGroup childrenLayout;

    public MenuViewHolder(View view) {
        super(view);
        arrowView = view.findViewById(R.id.menu_arrow);
        childrenLayout = view.findViewById(R.id.menu_children);
    }
}
