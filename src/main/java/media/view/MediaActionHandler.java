/*
 * Turns touch and key input on a media item's button into API calls. Mode 0 treats the view as an
 * ImageButton for favourites; any other mode treats it as a ToggleButton for plus. Each action
 * builds a RequestData carrying the client id and enqueues a Retrofit call. FavouriteImageCallback
 * or PlusToggleCallback then updates this handler's view. Touch paths disable the button before
 * sending, and the callbacks re-enable it when the call finishes.
 */
package media.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import app.dispatch.ClientIdProvider;
import dispatch.TaggedDispatcher;

import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.api.data.MediaDataResponse;
import com.dalvevex.obrazkowo.api.data.RequestData;
import com.dalvevex.obrazkowo.model.MediaModel;

import logging.Logger;
import es.dmoral.toasty.Toasty;
import retrofit2.Call;

/**
 * Handler akcji multimediów (touch/key events).
 */
public final class MediaActionHandler implements View.OnTouchListener, View.OnKeyListener {
    /**
     * 0 selects favourite behaviour and every other value selects plus. The view must then be an
     * ImageButton or a ToggleButton respectively, or the casts throw ClassCastException.
     */
    public final int mode;
    public final View view;
    public final MediaModel model;

    public MediaActionHandler(View view, MediaModel model, int mode) {
        this.mode = mode;
        this.view = view;
        this.model = model;
    }

    /**
     * Sends a like request for the model's internal id, with the result going to
     * PlusToggleCallback.
     */
    public void sendPlus() {
        String id = model.getInternalId();
        PlusToggleCallback callback = new PlusToggleCallback(this);
        Logger logger = ObrazkowoApi.log;

        RequestData request = new RequestData();
        ClientIdProvider provider = ClientIdProvider.getInstance(ObrazkowoApi.appContext);
        String clientId = provider.clientId;
        request.setClientId(clientId);

        Call<MediaDataResponse> apiCall = ObrazkowoApi.api.likeMedia(id, request, ObrazkowoApi.authHeader);
        // An exception thrown by enqueue itself is logged and not rethrown, so the caller never
        // sees it.
        try {
            apiCall.enqueue(callback);
        } catch (Exception e) {
            logger.logError(e, "SCIN_KP_20250811215500", "Add plus");
        }
    }

    /**
     * Same flow as sendPlus, but it calls favouriteMedia and reports to FavouriteImageCallback.
     */
    public void addToFavourites() {
        String id = model.getInternalId();
        FavouriteImageCallback callback = new FavouriteImageCallback(this);
        Logger logger = ObrazkowoApi.log;

        RequestData request = new RequestData();
        ClientIdProvider provider = ClientIdProvider.getInstance(ObrazkowoApi.appContext);
        String clientId = provider.clientId;
        request.setClientId(clientId);

        Call<MediaDataResponse> apiCall = ObrazkowoApi.api.favouriteMedia(id, request, ObrazkowoApi.authHeader);
        try {
            apiCall.enqueue(callback);
        } catch (Exception e) {
            logger.logError(e, "SCIN_KP_20250811215511", "Added to favourite");
        }
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Stays false for other keys and for key-down, so those events reach the view's normal
        // handling.
        boolean handled = false;

        // Both modes accept the same five confirm keys and act only on ACTION_UP, so each press
        // and release sends one request. This path checks no account and leaves the button
        // enabled.
        switch (mode) {
            case 0:
                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_BUTTON_SELECT || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        addToFavourites();
                        handled = true;
                    }
                }
                break;
            default:
                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_BUTTON_SELECT || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        sendPlus();
                        handled = true;
                    }
                }
        }

        return handled;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                // DOWN and MOVE show the pressed state. Any other action, such as UP or CANCEL,
                // clears it, and only UP goes on to act.
                if (event.getActionMasked() != MotionEvent.ACTION_MOVE && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                        ((ImageButton) this.view).setPressed(false);
                    } else {
                        ((ImageButton) this.view).setPressed(false);
                        Context context = view.getContext();
                        TaggedDispatcher dispatcher;
                        // Lazily creates the shared TaggedDispatcher under a class lock, so
                        // concurrent first touches still get a single instance.
                        synchronized (TaggedDispatcher.class) {
                            if (TaggedDispatcher.sInstance == null) {
                                TaggedDispatcher.sInstance = new TaggedDispatcher(context, 0);
                            }
                            dispatcher = TaggedDispatcher.sInstance;
                        }
                        // Without a valid account, only a login toast is shown; no request is sent
                        // and the button stays enabled.
                        if (!dispatcher.hasValidAccount()) {
                            Toasty.normal(view.getContext(), R.string.media_menu_favourite_login).show();

                        } else {
                            ((ImageButton) this.view).setEnabled(false);
                            // The button was disabled just before this call, and
                            // FavouriteImageCallback.onFinished re-enables it, blocking repeat
                            // taps while the request is pending.
                            this.addToFavourites();
                        }
                    }
                } else {
                    ((ImageButton) this.view).setPressed(true);
                }

                // Returning true consumes every touch event, so the view's own click handling
                // never runs for them.
                return true;
            default:
                // Plus mode has no account check. The toggle does not flip itself because touches
                // are consumed; PlusToggleCallback sets its checked state from the response.
                ToggleButton plusButton = (ToggleButton) this.view;
                if (event.getActionMasked() != MotionEvent.ACTION_MOVE && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                        plusButton.setPressed(false);
                    } else {
                        plusButton.setPressed(false);
                        plusButton.setEnabled(false);
                        this.sendPlus();
                    }
                } else {
                    plusButton.setPressed(true);
                }

                return true;
        }
    }
}
