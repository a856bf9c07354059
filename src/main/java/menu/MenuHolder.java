package menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A service row of the drawer.
 */
public final class MenuHolder extends RecyclerView.ViewHolder {
    public final View view;

    public MenuHolder(View view) {
        super(view);
        this.view = view;
    }
}
