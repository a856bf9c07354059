package com.dalvevex.obrazkowo;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import ads.AdPlacement;
import ads.MultiHandler;
import common.ObjectUtils;
import core.TransformDetector;
import drawables.FadingDrawable;
import drawables.ScaleKind;
import drawables.ScalingDrawable;
import imaging.DecodeOptions;
import imaging.LoadPriority;
import json.JsonType;
import layers.ImageHierarchy;
import layers.RoundingUtils;
import logging.Logger;
import logtree.LogTrees;
import pipeline.ControllerBuilder;
import app.image.ImagePrefetcher;
import request.MediaRequest;
import request.RequestBuilder;
import text.StringUtils;
import app.util.AppUtils;
import widget.ActionBarHelper;
import widget.ImageController;
import zoom.AnimatedZoomController;
import zoom.PointerGestureDetector;
import zoom.ZoomController;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.view.zoomview.ZoomableDraweeView;

import java.util.ArrayList;

/**
 * Shows one image from the "mediaModel" JSON extra in a zoomable view, with a banner ad.
 */
public class FullscreenMediaActivity extends BaseActivity {

    public static final Logger logger;

    static {
        ArrayList trees = LogTrees.trees;
        logger = new Logger(FullscreenMediaActivity.class);
    }

    public LinearLayout adContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the activity finishes before setContentView. adContainer then stays
        // null, which is why onDestroy checks it.
        String mediaModelString = getIntent().getStringExtra("mediaModel");
        if (StringUtils.isEmpty(mediaModelString)) {
            // error message and finish activity
            logger.warn("FullscreenMediaActivity started without a mediaModel. Finishing activity.");
            finish();
            return;
        }

        MediaModel mediaModel = (MediaModel) AppUtils.gson.b(mediaModelString, new JsonType<>(MediaModel.class));

        String categoryTitle = getIntent().getStringExtra("title");
        // A blank media title falls back to the generic image string. The "title" extra becomes
        // the action bar title, and the media title becomes the subtitle.
        String title = StringUtils.isNotBlank(mediaModel.getTitle()) ?
                mediaModel.getTitle() :
                getResources().getString(R.string.image);

        ActionBarHelper actionBar = getActionBarHelper();
        if (actionBar != null) {
            actionBar.setTitle(categoryTitle);
            actionBar.setSubtitle(title);
        }

        setContentView(R.layout.media_fullscreen_view_activity);

        String imageUrl = mediaModel.getImageUrl();
        LoadPriority priority = LoadPriority.HIGH;
        Logger prefetchLogger = ImagePrefetcher.logger;
        RequestBuilder requestBuilder = RequestBuilder.fromUri(Uri.parse(imageUrl));
        requestBuilder.progressive = true;
        requestBuilder.priority = priority;

        MediaRequest imageRequest = requestBuilder.build();
        ControllerBuilder controller = ActionBarHelper.builderSupplier.get();

        String lowResImageUrl = mediaModel.getImageUrl();
        if (lowResImageUrl != null && !lowResImageUrl.isEmpty()) {
            Uri lowResImageUri = Uri.parse(lowResImageUrl);
            if (lowResImageUri == null) {
                controller.request = null;
            } else {
                RequestBuilder lowResBuilder = RequestBuilder.fromUri(lowResImageUri);
                lowResBuilder.decodeOptions = DecodeOptions.defaults;
                controller.request = lowResBuilder.build();
            }
        } else {
            Uri lowResImageUri;
            MediaRequest lowResRequest;
            if (lowResImageUrl != null && lowResImageUrl.length() != 0
                    && (lowResImageUri = Uri.parse(lowResImageUrl)) != null) {
                lowResRequest = RequestBuilder.fromUri(lowResImageUri).build();
            } else {
                lowResRequest = null;
            }
            controller.request = lowResRequest;
        }

        // the full image request replaces the one set above
        controller.request = imageRequest;
        controller.autoPlay = true;
        ImageController controller1 = controller.build();

        ZoomController zoomableController = new AnimatedZoomController(new TransformDetector(new PointerGestureDetector()));
        ValueAnimator.ofFloat(0f, 1f).setInterpolator(new DecelerateInterpolator());

        // Set the maximum zoom scale to 8.
        zoomableController.maxScale = 8f;


        // The detector's handler is bound to the main looper, so its delayed gesture callbacks run
        // on the UI thread.
        ZoomableDraweeView zoomableDraweeView = findViewById(R.id.zoomableDraweeView);
        zoomableDraweeView.setCustomGestureDetector(
                new GestureDetector(this, new GestureListener(this, mediaModel),
                        new android.os.Handler(android.os.Looper.getMainLooper())));
        zoomableDraweeView.setController(controller1);
        zoomableDraweeView.setZoomableController(zoomableController);

        // Layers 1 and 3 both get the progress_animation drawable, drawn with ScaleKind.CENTER. If
        // the drawable cannot be loaded, the layer is cleared instead.
        ImageHierarchy hierarchy = zoomableDraweeView.getHierarchy();
        Drawable drawable = hierarchy.resources.getDrawable(R.drawable.progress_animation);
        if (drawable == null) {
            hierarchy.fadeDrawable.setLayer(null, 1);
        } else {
            Drawable progressBarDrawable = RoundingUtils.applyRounding(drawable, hierarchy.roundingParams, hierarchy.resources);
            hierarchy.layerAt(1).setDrawable(progressBarDrawable);
        }
        ScalingDrawable progressBarDrawable1 = hierarchy.scalingLayerAt(1);
        ScaleKind scaleType = ScaleKind.CENTER;
        // Apply the scale type only if it differs from the current one
        if (!ObjectUtils.equal(progressBarDrawable1.scaleType, scaleType)) {
            progressBarDrawable1.scaleType = scaleType;
            progressBarDrawable1.configureBounds();
            progressBarDrawable1.invalidateSelf();
        }
        // The hierarchy is fetched again, and the same steps are repeated for layer 3.
        hierarchy = zoomableDraweeView.getHierarchy();
        drawable = hierarchy.resources.getDrawable(R.drawable.progress_animation);
        if (drawable == null) {
            hierarchy.fadeDrawable.setLayer(null, 3);
        } else {
            Drawable progressBarDrawable = RoundingUtils.applyRounding(drawable, hierarchy.roundingParams, hierarchy.resources);
            hierarchy.layerAt(3).setDrawable(progressBarDrawable);
        }
        progressBarDrawable1 = hierarchy.scalingLayerAt(3);
        if (!ObjectUtils.equal(progressBarDrawable1.scaleType, scaleType)) {
            progressBarDrawable1.scaleType = scaleType;
            progressBarDrawable1.configureBounds();
            progressBarDrawable1.invalidateSelf();
        }

        FadingDrawable fadeDrawable = ((ImageHierarchy) zoomableDraweeView.getHierarchy()).fadeDrawable;
        final int value = 200;
        // Set the fade duration of the hierarchy layers to `value` ms.
        fadeDrawable.fadeDurationMs = value;
        // Reset the transition state when it is 1.
        if (fadeDrawable.transitionState == 1) {
            fadeDrawable.transitionState = 0;
        }

        // Creates the banner for placement FULL_MEDIA_BANER_0. onDestroy removes it from the
        // container again.
        adContainer = findViewById(R.id.adPlaceOnMediaFull);
        View bannerView = MultiHandler.getInstance(this).createBanner(AdPlacement.FULL_MEDIA_BANER_0, this);
        adContainer.addView(bannerView);
    }

    @Override
    public final void onDestroy() {
        // the container is not set when the activity finished early in onCreate
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * The action bar's up button behaves like the back button.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
