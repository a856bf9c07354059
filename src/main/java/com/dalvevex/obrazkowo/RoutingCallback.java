package com.dalvevex.obrazkowo;

import android.content.Intent;
import android.os.Bundle;

import app.media.mapper.MediaMapper;
import media.view.MediaClickHandler;
import app.network.ErrorHandlingCallback;

import com.dalvevex.obrazkowo.api.data.MediaResponse;
import com.dalvevex.obrazkowo.model.MediaModel;

import retrofit2.Response;

/**
 * Callback handler that opens the {@link MediaModel} loaded for a routed link, falling back to
 * the web page of the link.
 */
public final class RoutingCallback extends ErrorHandlingCallback {
    /**
     * The routing Activity that is finished once loading completes.
     */
    public final RoutingActivity activity;

    /**
     * The URL of the routed page.
     */
    public final String siteUrl;

    /**
     * Constructs the API response handler for routed links.
     *
     * @param activity the host routing activity responsible for managing flow navigation.
     * @param siteUrl  the page opened in the web view when the media cannot be shown.
     */
    public RoutingCallback(RoutingActivity activity, String siteUrl) {
        this.activity = activity;
        this.siteUrl = siteUrl;
    }

    /**
     * Closes the routing screen, which only forwards to another screen.
     */
    @Override
    public void onFinished() {
        activity.finish();
    }

    @Override
    public void handleSuccess(Response response) {
        // The body must be a MediaResponse, or the cast fails.
        MediaModel m = MediaMapper.toMediaModel((MediaResponse) response.body());

        // Launch media details activity
        boolean result = MediaClickHandler.openMedia(m, activity);

        // Open the page in the web view when the media could not be opened
        if (!result) {
            Bundle bundle = new Bundle();
            bundle.putString("siteUrl", siteUrl);
            // The title is passed as an empty string, so the web view screen gets no title from
            // this link.
            bundle.putString("title", "");
            Intent intent = new Intent(activity, WebviewActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
