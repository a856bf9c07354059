/*
 * Feeds the media options sheet's RecyclerView from a list of MediaMenuItem. Items whose textRes
 * is 0 become divider rows with nothing bound. The rest become icon and text rows, and the row and
 * its icon share the item's click listener. Text is formatted through the sheet when the item
 * carries a format argument.
 */
package mediamenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.view.element.MediaModalBottomSheet;

import java.util.List;

import app.ui.IconTextViewHolder;

/**
 * Rows of the media options sheet: icon and text rows (IconTextViewHolder) and dividers.
 */
public final class MediaMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final MediaModalBottomSheet sheet;
    public final List<MediaMenuItem> items;

    public MediaMenuAdapter(MediaModalBottomSheet sheet, List<MediaMenuItem> items) {
        this.sheet = sheet;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 marks dividers and 0 marks normal rows; onCreateViewHolder picks the layout
        // by the same numbers.
        return items.get(position).isDivider() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // divider view.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.media_menu_divider, parent, false)) {
            };
        }
        return new IconTextViewHolder(inflater.inflate(R.layout.media_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaMenuItem item = items.get(position);
        if (item.isDivider()) {
            // Dividers have no text, icon or listener to bind.
            return;
        }
        IconTextViewHolder row = (IconTextViewHolder) holder;
        if (item.icon != 0) {
            row.icon.setIconResource(item.icon);
            row.icon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the row's layout when the item
            // has no icon.
            row.icon.setVisibility(View.INVISIBLE);
        }
        if (item.formatArg != null) {
            // The string resource is used as a format pattern, so its placeholder is filled with
            // formatArg.
            row.text.setText(sheet.getString(item.textRes, item.formatArg));
        } else {
            row.text.setText(item.textRes);
        }
        row.itemView.setOnClickListener(item.listener);
        // The icon gets the same listener, so a tap on the icon runs the action as well as a tap
        // on the row.
        row.icon.setOnClickListener(item.listener);
    }
}
