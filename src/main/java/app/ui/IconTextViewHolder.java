/*
 * RecyclerView holder that finds the item's icon button and text view once, in the constructor, so
 * binding code reuses these references and does not search the view again.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dalvevex.obrazkowo.R;

public final class IconTextViewHolder extends RecyclerView.ViewHolder {

    public final MaterialButton icon;
    public final TextView text;

    public IconTextViewHolder(View view) {
        super(view);
        this.icon = (MaterialButton) itemView.findViewById(R.id.mtrl_list_item_icon);
        this.text = (TextView) itemView.findViewById(R.id.mtrl_list_item_text);
    }
}
