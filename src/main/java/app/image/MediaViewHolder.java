/*
 * A row view holder that looks up every child view a media list row might use, once, in the
 * constructor, so that binding code reads plain fields instead of searching the tree again.
 * Different row kinds share this holder, so each field is whatever the inflated layout provides.
 */
package app.image;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.dalvevex.obrazkowo.R;

public final class MediaViewHolder extends RecyclerView.ViewHolder {
    /**
     * This is the same view that was passed to the base ViewHolder, kept here for direct access.
     */
    public final View rootView;
    public final TextView dateText;
    /**
     * FlexboxLayout wraps tag children onto new lines when the width runs out.
     */
    public final FlexboxLayout tagsLayout;
    public final TextView titleText;
    public final TextView descriptionText;
    public final TextView bodyText;
    /**
     * A Fresco drawee, so its image is set by URI or controller rather than by bitmap.
     */
    public final SimpleDraweeView photoView;
    public final ImageView youtubeImage;
    public final ImageView galleryImage;
    public final ImageButton playPauseButton;
    public final RelativeLayout playButtonLayout;
    public final ImageButton volumeButton;
    public final View volumeBackground;
    public final LinearLayout adContainer;
    public final ImageButton optionsButton;
    /**
     * Toggle buttons keep a checked state, which binding must reset when a holder is reused for
     * another item.
     */
    public final ToggleButton plusButton;
    public final ToggleButton commentButton;
    public final ImageButton favouriteButton;
    public final ToggleButton shareButton;

    public MediaViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        // findViewById returns null for any id missing from the inflated layout, so a field can be
        // null when the row lacks that view; check before use.
        this.dateText = rootView.findViewById(R.id.date);
        this.tagsLayout = rootView.findViewById(R.id.tags);
        this.titleText = rootView.findViewById(R.id.title);
        this.descriptionText = rootView.findViewById(R.id.description);
        this.bodyText = rootView.findViewById(R.id.text);
        this.photoView = rootView.findViewById(R.id.image);
        this.youtubeImage = rootView.findViewById(R.id.ytImage);
        this.galleryImage = rootView.findViewById(R.id.galleryImage);
        this.playPauseButton = rootView.findViewById(R.id.exo_play_pause);
        this.playButtonLayout = rootView.findViewById(R.id.exo_play_button);
        this.volumeButton = rootView.findViewById(R.id.volumeButton);
        this.volumeBackground = rootView.findViewById(R.id.volumeButtonBackground);
        this.adContainer = rootView.findViewById(R.id.admob_view);
        this.optionsButton = rootView.findViewById(R.id.buttonOptions);
        this.plusButton = rootView.findViewById(R.id.plusButton);
        this.commentButton = rootView.findViewById(R.id.commentButton);
        this.favouriteButton = rootView.findViewById(R.id.favouriteButton);
        this.shareButton = rootView.findViewById(R.id.shareButton);
    }
}
