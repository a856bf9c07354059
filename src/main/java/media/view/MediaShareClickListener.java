/*
 * Shares a media item when its share control is clicked. It picks a MediaOptionsEnum option from
 * the item's media type and runs it with the stored context and model.
 */
package media.view;

import android.content.Context;
import android.view.View;

import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.enums.MediaOptionsEnum;

/**
 * Listener udostępniania mediów.
 *
 * Mapuje MediaType na odpowiednią opcję udostępniania z MediaOptionsEnum.
 */
public final class MediaShareClickListener implements View.OnClickListener {
    public final Context context;
    public final MediaModel model;

    public MediaShareClickListener(Context context, MediaModel model) {
        this.model = model;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        MediaModel model = this.model;
        Context ctx = this.context;
        MediaModel.MediaType type = model.getMediaType();

        // IMAGE and GIF share as an image; GALLERY shares the site URL; any type not listed does
        // nothing. A null type throws NullPointerException here, since switching on an enum reads
        // its ordinal.
        switch (type) {
            case IMAGE:
            case GIF:
                MediaOptionsEnum.SHARE_IMAGE.runOption(ctx, model);
                break;
            case MOVIE:
                MediaOptionsEnum.SHARE_VIDEO.runOption(ctx, model);
                break;
            case TEXT:
                MediaOptionsEnum.SHARE_TEXT.runOption(ctx, model);
                break;
            case YOU_TUBE:
                MediaOptionsEnum.SHARE_YOUTUBE_URL.runOption(ctx, model);
                break;
            case GALLERY:
                MediaOptionsEnum.SHARE_SITE_URL.runOption(ctx, model);
                break;
            default:
                break;
        }
    }
}
