/*
 * Opens a full-screen view of a media item when its view is clicked, choosing the target activity
 * from the item's media type. openMedia tests types in a fixed order: ad, gallery, movie, YouTube,
 * then everything else. It passes data as intent extras, serializing the model or its gallery list
 * to JSON with the shared Gson instance. onClick only delegates and ignores the returned flag.
 */
package media.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.AppUtils;

import com.dalvevex.obrazkowo.FullscreenMediaActivity;
import com.dalvevex.obrazkowo.FullscreenVideoActivity;
import com.dalvevex.obrazkowo.GalleryActivity;
import com.dalvevex.obrazkowo.YouTubeActivity;
import com.dalvevex.obrazkowo.model.MediaModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Handler kliknięcia multimediów (otwiera aktywności).
 */
public final class MediaClickHandler implements View.OnClickListener {
    public final MediaModel model;
    public final Activity activity;

    public MediaClickHandler(MediaModel model, Activity activity) {
        this.model = model;
        this.activity = activity;
    }

    /**
     * Opens the screen for the media type and returns true only when an activity was started.
     * AD_SQUARE never opens anything. Other types open nothing without an image URL.
     */
    public static boolean openMedia(MediaModel media, Activity activity) {
        boolean result = false;
        MediaModel.MediaType type = media.getMediaType();
        // Testing with the constant on the left means a null media type causes no exception here;
        // it falls through to the image URL branch.
        boolean isAd = MediaModel.MediaType.AD_SQUARE.equals(type);

        if (!isAd) {
            type = media.getMediaType();
            if (MediaModel.MediaType.GALLERY.equals(type)) {
                Intent intent = new Intent(activity, GalleryActivity.class);
                // Only the gallery list is sent, as JSON under "mediaModelGalleryList", together
                // with the title that the item's service provides.
                String json = AppUtils.gson.toJson(media.getGallery());
                intent.putExtra("mediaModelGalleryList", json);

                String title = media.getServiceEnum().provideTitle(activity);
                intent.putExtra("title", title);
                activity.startActivity(intent);
                result = true;
            } else {
                type = media.getMediaType();
                if (MediaModel.MediaType.MOVIE.equals(type)) {
                    // Movies get the whole model as JSON plus the image URL, service title and
                    // item title as separate extras. The URL is passed on without the emptiness
                    // test used by the last branch.
                    Intent intent = new Intent(activity, FullscreenVideoActivity.class);
                    String json = AppUtils.gson.toJson(media);
                    intent.putExtra("mediaModel", json);

                    String imageUrl = media.getImageUrl();
                    intent.putExtra("imageUrl", imageUrl);

                    String title = media.getServiceEnum().provideTitle(activity);
                    intent.putExtra("title", title);

                    String imageTitle = media.getTitle();
                    intent.putExtra("imageTitle", imageTitle);
                    activity.startActivity(intent);
                    result = true;
                } else {
                    type = media.getMediaType();
                    if (MediaModel.MediaType.YOU_TUBE.equals(type)) {
                        // YouTube items pass only the video id and the item's own title, in a
                        // Bundle, with no serialized model.
                        Bundle bundle = new Bundle();
                        String videoId = media.getYouTubeVideoId();
                        bundle.putString("you_tube_id", videoId);

                        String title = media.getTitle();
                        bundle.putString("title", title);

                        Intent intent = new Intent(activity, YouTubeActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        result = true;
                    } else {
                        String imageUrl = media.getImageUrl();
                        // Every remaining type opens FullscreenMediaActivity only when the image
                        // URL is non-null and non-empty. For example, an item whose URL is ""
                        // starts nothing, and false is returned.
                        boolean hasUrl = StringUtils.isNotEmpty(imageUrl);

                        if (hasUrl) {
                            Intent intent = new Intent(activity, FullscreenMediaActivity.class);
                            String json = AppUtils.gson.toJson(media);
                            intent.putExtra("mediaModel", json);

                            String url = media.getImageUrl();
                            intent.putExtra("imageUrl", url);

                            String title = media.getServiceEnum().provideTitle(activity);
                            intent.putExtra("title", title);

                            String imageTitle = media.getTitle();
                            intent.putExtra("imageTitle", imageTitle);
                            activity.startActivity(intent);
                            result = true;
                        }
                    }
                }
            }
        }

        // True only when one of the four branches started an activity; an ad item always yields
        // false.
        return result;
    }

    @Override
    public final void onClick(View view) {
        openMedia(model, activity);
    }
}
