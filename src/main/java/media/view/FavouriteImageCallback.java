/*
 * Applies the response of a favourite request sent by MediaActionHandler to its ImageButton. On
 * success it shows the button, sets its selected state from the response code, and caches the
 * response. When the call finishes, the button is re-enabled, undoing the disable done on the
 * touch path.
 */
package media.view;

import android.view.View;
import android.widget.ImageButton;

import app.network.ErrorHandlingCallback;

import com.dalvevex.obrazkowo.api.data.MediaData;
import com.dalvevex.obrazkowo.api.data.MediaDataResponse;
import com.dalvevex.obrazkowo.cache.impl.MediaDataCache;

import retrofit2.Response;

/**
 * Callback dodawania do ulubionych.
 */
public final class FavouriteImageCallback extends ErrorHandlingCallback {
    public final MediaActionHandler handler;

    public FavouriteImageCallback(MediaActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onFinished() {
        ((ImageButton) handler.view).setEnabled(true);
    }

    @Override
    public final void handleSuccess(Response response) {
        View view = (ImageButton) handler.view;
        MediaDataResponse result = (MediaDataResponse) response.body();

        // A null body, or a body without data, changes neither the button nor the cache.
        if (result != null) {
            MediaData media = result.getData();

            if (media != null) {
                view.setVisibility(View.VISIBLE);

                // Only code 3 leaves the button unselected; every other code selects it.
                if (result.getCode() == 3) {
                    view.setSelected(false);
                } else {
                    view.setSelected(true);
                }

                String id = media.getInternalId();
                // The whole response is cached under the media's internal id, not just its data.
                MediaDataCache.putMedia(id, result);
            }
        }
    }
}
