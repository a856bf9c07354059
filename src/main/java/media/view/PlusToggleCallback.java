/*
 * Applies the response of a like request sent by MediaActionHandler to the plus ToggleButton. On
 * success it writes the returned plus count into the button's text, sets checked and selected from
 * the response code, and caches the response. When the call finishes, it re-enables the button
 * that the touch path disabled before sending.
 */
package media.view;

import android.view.View;
import android.widget.ToggleButton;

import app.network.ErrorHandlingCallback;

import com.dalvevex.obrazkowo.api.data.MediaData;
import com.dalvevex.obrazkowo.api.data.MediaDataResponse;
import com.dalvevex.obrazkowo.cache.impl.MediaDataCache;

import retrofit2.Response;

/**
 * Callback dla toggle plus button.
 */
public final class PlusToggleCallback extends ErrorHandlingCallback {
    public final MediaActionHandler handler;

    public PlusToggleCallback(MediaActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onFinished() {
        ((ToggleButton) handler.view).setEnabled(true);
    }

    @Override
    public final void handleSuccess(Response response) {
        ToggleButton button = (ToggleButton) handler.view;
        MediaDataResponse result = (MediaDataResponse) response.body();

        // A null body, or a body without data, leaves the button and cache untouched.
        if (result != null) {
            MediaData media = result.getData();

            if (media != null) {
                int plus = media.getPlus();
                String plusText = String.valueOf(plus);

                // All three texts get the same count, so changing the checked state never swaps
                // the label; for example, plus 12 shows "12" whether checked or not.
                button.setText(plusText);
                button.setTextOn(plusText);
                button.setTextOff(plusText);
                button.setVisibility(View.VISIBLE);

                // Every code other than 3 marks the button checked and selected; code 3 clears
                // both.
                if (result.getCode() != 3) {
                    button.setSelected(true);
                    button.setChecked(true);
                } else {
                    button.setSelected(false);
                    button.setChecked(false);
                }

                String id = media.getInternalId();
                MediaDataCache.putMedia(id, result);
            }
        }
    }
}
