/*
 * Shows one image full screen with pinch zoom. onCreate decodes the MediaModel JSON from the
 * intent, and finishes at once if it is missing. It then sets the action bar titles and builds a
 * Fresco controller with a high-priority progressive request and a low-resolution request,
 * attached to a zoomable drawee view capped at 8x. A custom gesture listener receives the model, a
 * banner ad is added to its container, and onDestroy empties that container.
 */
package com.dalvevex.obrazkowo;

import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import ads.AdPlacement;
import ads.MultiHandler;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import core.TransformDetector;
import logging.Logger;
import registry.Registry;
import org.apache.commons.lang3.StringUtils;
import app.util.AppUtils;
import zoom.AnimatedZoomController;
import zoom.PointerGestureDetector;
import zoom.ZoomController;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.view.zoomview.ZoomableDraweeView;

import java.util.ArrayList;

public class FullscreenMediaActivity extends BaseActivity {

    public static final Logger logger;

    static {
        ArrayList entries = Registry.entries;
        logger = new Logger(FullscreenMediaActivity.class);
    }

    /**
     * Kept as a field so onDestroy can remove the banner; it stays null when onCreate returns
     * early.
     */
    public LinearLayout adContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mediaModelString = getIntent().getStringExtra("mediaModel");
        // isEmpty covers both a missing extra, which is null, and an empty string.
        if (StringUtils.isEmpty(mediaModelString)) {
            // error message and finish activity
            logger.warn("FullscreenMediaActivity started without a mediaModel. Finishing activity.");
            finish();
            return;
        }

        // Malformed JSON makes Gson throw a JsonSyntaxException out of onCreate.
        MediaModel mediaModel = AppUtils.gson.fromJson(mediaModelString, MediaModel.class);

        String categoryTitle = getIntent().getStringExtra("title");
        // The subtitle falls back to the generic image string when the model title is null, empty
        // or only whitespace; the title comes from the intent and may be null.
        String title = StringUtils.isNotBlank(mediaModel.getTitle()) ?
                mediaModel.getTitle() :
                getResources().getString(R.string.image);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar.
        if (actionBar != null) {
            actionBar.setTitle(categoryTitle);
            actionBar.setSubtitle(title);
        }

        setContentView(R.layout.media_fullscreen_view_activity);

        String imageUrl = mediaModel.getImageUrl();
        Priority priority = Priority.HIGH;
        // Progressive rendering lets the image be drawn in passes while it downloads, and HIGH
        // priority moves this request ahead of others in the pipeline.
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
        requestBuilder.setProgressiveRenderingEnabled(true);
        requestBuilder.setRequestPriority(priority);

        ImageRequest imageRequest = requestBuilder.build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();

        String lowResImageUrl = mediaModel.getImageUrl();
        // The low-resolution request is shown until the main request finishes and is built only
        // from a non-null, non-empty URL.
        if (lowResImageUrl != null && !lowResImageUrl.isEmpty()) {
            Uri lowResImageUri = Uri.parse(lowResImageUrl);
            if (lowResImageUri == null) {
                controllerBuilder.setLowResImageRequest(null);
            } else {
                ImageRequestBuilder lowResBuilder = ImageRequestBuilder.newBuilderWithSource(lowResImageUri);
                lowResBuilder.setImageDecodeOptions(ImageDecodeOptions.defaults());
                controllerBuilder.setLowResImageRequest(lowResBuilder.build());
            }
        } else {
            Uri lowResImageUri;
            ImageRequest lowResRequest;
            if (lowResImageUrl != null && lowResImageUrl.length() != 0
                    && (lowResImageUri = Uri.parse(lowResImageUrl)) != null) {
                lowResRequest = ImageRequestBuilder.newBuilderWithSource(lowResImageUri).build();
            } else {
                lowResRequest = null;
            }
            controllerBuilder.setLowResImageRequest(lowResRequest);
        }

        // the full image request, shown once loaded in place of the low-resolution one
        controllerBuilder.setImageRequest(imageRequest);
        controllerBuilder.setAutoPlayAnimations(true);
        DraweeController controller = controllerBuilder.build();

        ZoomController zoomableController = new AnimatedZoomController(new TransformDetector(new PointerGestureDetector()));
        ValueAnimator.ofFloat(0f, 1f).setInterpolator(new DecelerateInterpolator());

        // Set the maximum zoom scale to 8.
        zoomableController.maxScale = 8f;


        ZoomableDraweeView zoomableDraweeView = findViewById(R.id.zoomableDraweeView);
        // Gesture callbacks are delivered on the main looper to a GestureListener that holds this
        // activity and the decoded model.
        zoomableDraweeView.setCustomGestureDetector(
                new GestureDetector(this, new GestureListener(this, mediaModel),
                        new android.os.Handler(android.os.Looper.getMainLooper())));
        zoomableDraweeView.setController(controller);
        zoomableDraweeView.setZoomableController(zoomableController);

        // Layers 1 (placeholder) and 3 (progress bar) both get the progress_animation drawable,
        // drawn with ScaleType.CENTER.
        GenericDraweeHierarchy hierarchy = zoomableDraweeView.getHierarchy();
        ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER;
        hierarchy.setPlaceholderImage(R.drawable.progress_animation, scaleType);
        hierarchy.setProgressBarImage(R.drawable.progress_animation, scaleType);

        final int value = 200;
        // Set the fade duration of the hierarchy layers to `value` ms.
        hierarchy.setFadeDuration(value);

        adContainer = findViewById(R.id.adPlaceOnMediaFull);
        // The banner is created for the full-media placement with this activity as context and
        // becomes the container's child.
        View bannerView = MultiHandler.getInstance(this).createAdView(AdPlacement.FULL_MEDIA_BANER_0, this);
        adContainer.addView(bannerView);
    }

    @Override
    public final void onDestroy() {
        // the container is not set when the activity finished early in onCreate
        if (adContainer != null) {
            // Removing the banner views detaches the ad from the layout of the finishing activity.
            adContainer.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow acts like the back button, and returning true marks the item as
            // handled.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
