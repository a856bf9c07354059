/*
 * Static helpers that change a media list in place. One inserts numbered ad placeholder models at
 * a regular step. The other removes models whose media type is not in the accepted set.
 */
package app.image;

import android.util.Log;

import com.dalvevex.obrazkowo.model.MediaModel;


import java.util.Iterator;
import java.util.List;

public abstract class MediaListHelper {
    /**
     * Inserts round((size - start) / 3) ads, placing ad j at j*4 + start in the growing list so
     * that three original items sit between ads. Example: size 7, start 1 gives 2 ads, inserted at
     * 1 and then at 5 (the list now has size 8). plusNumber numbers the ads from 1 in both the id
     * and the model.
     */
    public static void insertAdSquares(int startPosition, List<MediaModel> items) {
        if (items.isEmpty() || items.size() <= startPosition) return;

        int adInsertInterval = 3;
        int adsToInsert = (int) Math.round((double) (items.size() - startPosition) / adInsertInterval);

        int plusNumber = 1;
        for (int j = 0; j < adsToInsert; ++j) {
            int position = j * (adInsertInterval + 1) + startPosition;
            // Rounding up can ask for more ads than there are slots, so insertion stops at the
            // first position past the end.
            if (position >= items.size()) return;

            MediaModel model = new MediaModel("AD_SQUARE_" + plusNumber);
            model.setMediaType(MediaModel.MediaType.AD_SQUARE);
            model.setPlusNumber(plusNumber);
            items.add(position, model);
            ++plusNumber;
        }
    }

    /**
     * Removes through the iterator so the list can change during the walk. A model whose type is
     * null matches no constant and is removed too, and each removal logs a warning.
     */
    public static void removeUnsupportedMedia(List<MediaModel> mediaModels) {
        Iterator<MediaModel> iterator = mediaModels.iterator();
        while (iterator.hasNext()) {
            MediaModel model = iterator.next();
            MediaModel.MediaType mediaType = model.getMediaType();
            if (!MediaModel.MediaType.IMAGE.equals(mediaType) &&
                    !MediaModel.MediaType.GIF.equals(mediaType) &&
                    !MediaModel.MediaType.TEXT.equals(mediaType) &&
                    !MediaModel.MediaType.AD_SQUARE.equals(mediaType) &&
                    !MediaModel.MediaType.FOOTER.equals(mediaType) &&
                    !MediaModel.MediaType.AD_SMART_BANER.equals(mediaType) &&
                    !MediaModel.MediaType.YOU_TUBE.equals(mediaType) &&
                    !MediaModel.MediaType.GALLERY.equals(mediaType) &&
                    !MediaModel.MediaType.MOVIE.equals(mediaType)) {
                iterator.remove();
                Log.w("FilterMediaModel", "Media model not suported: " + model.toString());
            }
        }
    }
}
