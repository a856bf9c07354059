/*
 * Binds a mixed feed into a RecyclerView. getItemViewType sorts each MediaModel in items into one
 * of four row kinds: a media row, a square ad, a footer pagination strip or a bottom smart banner.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Before binding,
 * a media row takes its plus-added, favourite and plus-number values from MediaDataCache, then
 * gets its click handlers, tags, text, Fresco image and video controls. The footer row always
 * reuses one pagination view and controller kept in fields, and reads its page window from the
 * ObrazkowoActivity's mediaList.
 */
package com.dalvevex.obrazkowo.view.medialist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dalvevex.obrazkowo.ClickActionListener;
import com.dalvevex.obrazkowo.GalleryActivity;
import com.dalvevex.obrazkowo.ObrazkowoActivity;
import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.api.data.MediaDataResponse;
import com.dalvevex.obrazkowo.api.data.TagResponse;
import com.dalvevex.obrazkowo.cache.impl.MediaDataCache;
import com.dalvevex.obrazkowo.cloud.ads.view.AdParentView;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;

import ads.AdPlacement;
import ads.MultiHandler;

import app.image.BaseMediaListAdapter;
import app.image.MediaViewHolder;
import app.medialist.pagination.PaginationController;
import paging.PageSelectListener;

import click.PositionClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import media.view.MediaActionHandler;
import media.view.MediaClickHandler;
import media.view.MediaShareClickListener;
import media.view.MediaSheetLauncher;

import org.apache.commons.lang3.StringUtils;

public final class MediaListAdapter extends BaseMediaListAdapter {
    /**
     * Raw list whose elements are cast to MediaModel on every read, here and in
     * VideoPlayerRecyclerView, so only MediaModel instances may be stored. It is public and
     * reassignable, and getItemCount follows its size.
     */
    public List items;
    /**
     * Set only by the second constructor; the gallery constructor leaves it null.
     */
    public final VideoPlayerRecyclerView recyclerView;
    public final AppCompatActivity activity;
    /**
     * Created together with paginationView the first time a footer row is created, then shared by
     * every later footer binding; null until then.
     */
    public PaginationController paginationController;
    public View paginationView;

    /**
     * The given linked list becomes items itself, so changes to it reach the adapter's count and
     * bindings once it is notified.
     */
    public MediaListAdapter(LinkedList<MediaModel> dataSet, GalleryActivity activity) {
        super();
        this.items = dataSet;
        this.recyclerView = null;
        this.activity = activity;
    }

    /**
     * Starts with the immutable empty list, so the item count is zero and nothing can be added in
     * place; items must be given a new list before any row appears.
     */
    public MediaListAdapter(VideoPlayerRecyclerView recyclerView, ObrazkowoActivity activity) {
        super();
        this.items = Collections.emptyList();
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    /**
     * Picks the rectangle ad placement from the item's plus number: 1, 2 and 3 map to the matching
     * numbered placement, and any other number, such as 5, falls back to the first. The ==
     * comparisons unbox the Integer, so the item must have a non-null plus number.
     */
    public final AdPlacement getBannerType(int position) {
        AdPlacement bannerType;
        Integer plusNumber = ((MediaModel) items.get(position)).getPlusNumber();
        if (plusNumber == 1) {
            bannerType = AdPlacement.MEDIA_LIST_RECTANGLE_BANER_1;
        } else if (plusNumber == 2) {
            bannerType = AdPlacement.MEDIA_LIST_RECTANGLE_BANER_2;
        } else if (plusNumber == 3) {
            bannerType = AdPlacement.MEDIA_LIST_RECTANGLE_BANER_3;
        } else {
            bannerType = AdPlacement.MEDIA_LIST_RECTANGLE_BANER_1;
        }
        return bannerType;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Codes shared with onCreateViewHolder and onBindViewHolder: AD_SQUARE is 2, FOOTER is 3,
     * AD_SMART_BANER is 4, and every other type, MOVIE and TEXT included, is 1.
     */
    @Override
    public final int getItemViewType(int position) {
        final MediaModel model = (MediaModel) items.get(position);
        if (model.getMediaType().equals(MediaModel.MediaType.AD_SQUARE)) {
            return 2;
        } else if (model.getMediaType().equals((MediaModel.MediaType.FOOTER))) {
            return 3;
        } else {
            return model.getMediaType().equals((MediaModel.MediaType.AD_SMART_BANER)) ? 4 : 1;
        }
    }

    /**
     * Types 2 and 4 inflate the same ad layout and differ only in which placement onBindViewHolder
     * loads into it.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if(viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_row, parent, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_ad_row, parent, false);
        } else if (viewType == 3) {
            // Only one pagination view is ever inflated, and its controller is built with it and
            // gets a PageSelectListener bound to this adapter.
            if (paginationView == null) {
                paginationView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_pagination_view, parent, false);
                paginationController = new PaginationController(
                        paginationView,
                        new PageSelectListener(this)
                );
            } else {
                // Before reuse the view must leave its old parent. When the old parent is this
                // same parent, the view is left in place.
                ViewGroup vg = (ViewGroup) paginationView.getParent();
                if (vg != null && vg != parent) {
                    vg.removeView(paginationView);
                }
            }
            view = paginationView;
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_ad_row, parent, false);
        }

        return new MediaViewHolder(view);
    }

    /**
     * The branch is chosen by getItemViewType for the position, not by the holder's own view type,
     * so the item at position decides what is bound.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        View rootView = mediaViewHolder.rootView;
        ViewGroup adViewContainer = mediaViewHolder.adContainer;

        // Storing the holder as the view's tag lets code that has only the view get back to it;
        // playVideo reads a row's tag as its ViewHolder and gives up when there is none.
        rootView.setTag(mediaViewHolder);
        int viewType = this.getItemViewType(position);
        AppCompatActivity activity = this.activity;
        if(viewType == 2) {
            AdPlacement bannerType = this.getBannerType(position);
            // A new ad view is made on every bind, and clearing the container first keeps exactly
            // one ad in it when a recycled holder already had one.
            AdParentView adView = MultiHandler.getInstance(activity).createAdView(bannerType, activity);
            if (adViewContainer.getChildCount() > 0) {
                adViewContainer.removeAllViews();
            }
            adViewContainer.addView(adView);
        } else if (viewType == 3) {
            // The footer reads page and service from the hosting activity, so this branch needs
            // the activity to be an ObrazkowoActivity or the cast fails.
            var mediaList = ((ObrazkowoActivity) activity).mediaList;
            int currentPage = mediaList.page;
            ServiceEnum service = mediaList.service;

            // The strip is shown for every service except NINE_GAG and REPOSTUJ, and is marked
            // hidden only for OBRAZKOWO_RANDOM.
            boolean visible = service != ServiceEnum.NINE_GAG && service != ServiceEnum.REPOSTUJ;
            boolean hidden = service == ServiceEnum.OBRAZKOWO_RANDOM;

            // No page limit is known, so the count is set to the largest int.
            paginationController.pageCount = Integer.MAX_VALUE;
            HorizontalScrollView paginationLayout = paginationController.pagesScrollView;
            paginationController.currentPage = currentPage;
            paginationController.visible = visible;
            paginationController.hidden = hidden;
            // A window of twelve page numbers is set: from page 4 on it starts one below the
            // current page, so page 7 gives pages 6 to 17, while pages 1 to 3 all give the fixed
            // window 2 to 13.
            if (currentPage > 3) {
                paginationController.firstPage = currentPage - 1;
                paginationController.lastVisiblePage = currentPage + 10;
                if (paginationController.lastVisiblePage > Integer.MAX_VALUE) {
                    paginationController.firstPage = Integer.MAX_VALUE - 11;
                    paginationController.lastVisiblePage = Integer.MAX_VALUE;
                }
            } else {
                paginationController.firstPage = 2;
                paginationController.lastVisiblePage = 13;
            }
            paginationController.updateButtons();

            // With pageCount at Integer.MAX_VALUE the right-end scroll is taken only for pages
            // above MAX_VALUE - 6; every smaller page scrolls the strip to its left end.
            if(paginationController.currentPage > paginationController.pageCount - 6) {
                paginationLayout.fullScroll(View.FOCUS_RIGHT);
            } else {
                paginationLayout.fullScroll(View.FOCUS_LEFT);
            }
        } else if (viewType == 4) {
            // Smart-banner rows always use the bottom banner placement and are rebuilt on each
            // bind, like the square ads.
            AdParentView adView = MultiHandler.getInstance(activity).createAdView(AdPlacement.MEDIA_LIST_BOTTOM_BANER_1, activity);
            if (adViewContainer.getChildCount() > 0) {
                adViewContainer.removeAllViews();
            }
            adViewContainer.addView(adView);
        } else {
            final MediaModel model = (MediaModel) items.get(position);

            // Rows with an internal id take plus-added, favourite and plus-number values from the
            // media cache, so state changed elsewhere shows after a rebind; the model itself is
            // updated, not just the views.
            String cachingKey = model.getInternalId();
            if(StringUtils.isNotEmpty(cachingKey)) {
                MediaDataResponse cachedModel = MediaDataCache.getMedia(cachingKey);
                if(cachedModel != null) {
                    model.setPlusAdded(cachedModel.getData().isPlusAdded());
                    model.setFavourite(cachedModel.getData().isFavourite());
                    model.setPlusNumber(cachedModel.getData().getPlus());
                }
            }

            MediaClickHandler mediaClickHandler = new MediaClickHandler(model, activity);

            TextView titleTextView = mediaViewHolder.titleText;
            ImageView galleryImage = mediaViewHolder.galleryImage;
            ImageView youTubeImage = mediaViewHolder.youtubeImage;
            View playButtonLayout = mediaViewHolder.playButtonLayout;
            View volumeButtonBackground = mediaViewHolder.volumeBackground;
            ViewGroup tagsViewGroup = mediaViewHolder.tagsLayout;
            TextView bodyTextView = mediaViewHolder.bodyText;
            ImageView volumeButtonVideo = mediaViewHolder.volumeButton;
            TextView descriptionTextView = mediaViewHolder.descriptionText;
            ToggleButton commentButton = mediaViewHolder.commentButton;
            View favouriteButton = mediaViewHolder.favouriteButton;
            ToggleButton plusButton = mediaViewHolder.plusButton;
            SimpleDraweeView photoView = mediaViewHolder.photoView;

            titleTextView.setOnClickListener(mediaClickHandler);
            descriptionTextView.setOnClickListener(mediaClickHandler);
            // Movie rows get no row-wide click listener, leaving taps to the play button and the
            // other controls; every other row opens the media through the same handler as title
            // and description.
            if (model.getMediaType() == MediaModel.MediaType.MOVIE) {
                mediaViewHolder.itemView.setOnClickListener(null);
            } else {
                mediaViewHolder.itemView.setOnClickListener(mediaClickHandler);
            }

            if(model.getMediaType() != MediaModel.MediaType.AD_SMART_BANER && model.getMediaType() != MediaModel.MediaType.AD_SQUARE)  {
                mediaViewHolder.itemView.setOnLongClickListener(new MediaSheetLauncher(model, activity));
            }

            // The count is written to the text, on-text and off-text, because a ToggleButton
            // replaces its text with one of the latter two whenever its checked state changes.
            plusButton.setSelected(false);
            if (model.getPlusNumber() != null) {
                plusButton.setVisibility(View.VISIBLE);
                plusButton.setText(String.valueOf(model.getPlusNumber()));
                plusButton.setTextOn(String.valueOf(model.getPlusNumber()));
                plusButton.setTextOff(String.valueOf(model.getPlusNumber()));
            } else {
                plusButton.setVisibility(View.GONE);
            }
            plusButton.setSelected(model.isPlusAdded());
            // Plus and favourite actions are driven by touch and key events rather than clicks;
            // each handler gets the button view and the model.
            MediaActionHandler plusClickListener = new MediaActionHandler(plusButton, model, 1);
            plusButton.setOnTouchListener(plusClickListener);
            plusButton.setOnKeyListener(plusClickListener);

            mediaViewHolder.shareButton.setOnClickListener(new MediaShareClickListener(mediaViewHolder.itemView.getContext(), model));
            MediaSheetLauncher optionsMenuClickListener = new MediaSheetLauncher(model, activity);
            mediaViewHolder.optionsButton.setOnClickListener(optionsMenuClickListener);

            // The favourite button is usable only for items with an internal id, the same id the
            // cache lookup uses; its selected state is still set from the model either way.
            if (model.getInternalId() != null) {
                favouriteButton.setVisibility(View.VISIBLE);
                MediaActionHandler favouriteClickListener = new MediaActionHandler(favouriteButton, model, 0);
                favouriteButton.setOnTouchListener(favouriteClickListener);
                favouriteButton.setOnKeyListener(favouriteClickListener);
            } else {
                favouriteButton.setVisibility(View.GONE);
            }
            favouriteButton.setSelected(model.isFavourite());

            commentButton.setText(String.valueOf(model.getCommentNumber()));
            commentButton.setOnClickListener(new ClickActionListener(activity, model, 3));
            // The comment button is hidden when the model has no comment count.
            if (model.getCommentNumber() != null) {
                commentButton.setText(String.valueOf(model.getCommentNumber()));
                commentButton.setVisibility(View.VISIBLE);
            } else {
                commentButton.setVisibility(View.GONE);
            }

            mediaViewHolder.dateText.setText(model.getTimeAgo());

            // Tag chips are rebuilt on every bind; clearing first removes the chips of whatever
            // item the recycled row showed before.
            tagsViewGroup.removeAllViews();
            if (model.getTags() != null) {
                // The tags are copied before reversing so the model's own list keeps its order;
                // chips are added last tag first.
                List<TagResponse> tagsCopy = new ArrayList<>(model.getTags());
                Collections.reverse(tagsCopy);
                for (TagResponse eachTag : tagsCopy) {
                    // Create a dynamic TextView
                    TextView textView = new TextView(activity);
                    textView.setText(eachTag.getFriendlyName());
                    textView.setBackgroundResource(R.drawable.tag_background);
                    // Padding and margins here are raw pixels, while setTextSize(11) is in scaled
                    // pixels.
                    textView.setPadding(20, 6, 20, 6);
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(11);
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setGravity(Gravity.CENTER);

                    // Set margins for the dynamic TextView
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(4, 4, 0, 4); // left, top, right, bottom
                    textView.setLayoutParams(layoutParams);
                    tagsViewGroup.addView(textView);
                }
            }

            // StringUtils.isBlank treats null, empty and whitespace-only as blank, and such fields
            // are hidden rather than shown empty.
            if (StringUtils.isBlank(model.getTitle())) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(model.getTitle());
            }

            if (StringUtils.isBlank(model.getDescription())) {
                descriptionTextView.setVisibility(View.GONE);
            } else {
                descriptionTextView.setVisibility(View.VISIBLE);
                descriptionTextView.setText(model.getDescription());
            }

            if (StringUtils.isBlank(model.getTextContent())) {
                bodyTextView.setVisibility(View.GONE);
            } else {
                bodyTextView.setText(model.getTextContent());
                bodyTextView.setVisibility(View.VISIBLE);
            }

            // With a usable size the view keeps width over height as its aspect ratio, so 800 by
            // 600 gives 1.333; otherwise it falls back to a square as wide as the display in
            // pixels.
            if (model.isSizeOfTheImageCorrect()) {
                Pair<Integer, Integer> imageSize = model.getSize();
                photoView.setMinimumWidth(imageSize.first);
                photoView.setMinimumHeight(imageSize.second);
                photoView.setAspectRatio((float) imageSize.first / imageSize.second);
            } else {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                Context context = activity.getApplicationContext();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(displaymetrics);
                int width = displaymetrics.widthPixels;
                photoView.setMinimumWidth(width);
                photoView.setMinimumHeight(width);
            }

            // Text posts show no image and drop the keep-screen-on flag that GIF rows set.
            if (MediaModel.MediaType.TEXT.equals(model.getMediaType())) {
                photoView.setVisibility(View.GONE);
                photoView.setKeepScreenOn(false);
            } else {
                if (model.getImageUrl() != null) {
                    String imageUrl = model.getImageUrl();
                    Priority priority = Priority.MEDIUM;
                    ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
                    requestBuilder.setProgressiveRenderingEnabled(true);
                    requestBuilder.setRequestPriority(priority);
                    ImageRequest imageRequest = requestBuilder.build();
                    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                    controllerBuilder.setImageRequest(imageRequest);
                    // Handing over the current controller lets Fresco reuse it for the recycled
                    // view.
                    controllerBuilder.setOldController(photoView.getController());
                    DraweeController controller;
                    // Only GIFs autoplay, and the screen is kept on while one is shown.
                    if (model.getMediaType().equals(MediaModel.MediaType.GIF)) {
                        controllerBuilder.setAutoPlayAnimations(true);
                        controller = controllerBuilder.build();
                        photoView.setKeepScreenOn(true);
                    } else {
                        controller = controllerBuilder.build();
                        photoView.setKeepScreenOn(false);
                    }
                    photoView.setController(controller);
                } else {
                    // Without a URL the image is cleared so the recycled row doesn't keep the
                    // previous item's picture.
                    photoView.setImageURI((String) null);
                    photoView.setKeepScreenOn(false);
                }
                photoView.setVisibility(View.VISIBLE);
            }

            // The icon follows the static VideoPlayerRecyclerView.volumeState, which every list
            // shares and toggleVolume changes.
            if (model.getMediaType().equals(MediaModel.MediaType.MOVIE)) {
                volumeButtonVideo.setVisibility(View.VISIBLE);

                if (VideoPlayerRecyclerView.volumeState == VideoPlayerRecyclerView.VolumeState.OFF) {
                    volumeButtonVideo.setImageResource(R.drawable.icon_volume_off_24dp);
                } else {
                    volumeButtonVideo.setImageResource(R.drawable.icon_volume_up_24dp);
                }
                volumeButtonBackground.setVisibility(View.VISIBLE);
                playButtonLayout.setVisibility(View.VISIBLE);

                // The listener is given the adapter position of this bind.
                mediaViewHolder.playPauseButton.setOnClickListener(new PositionClickListener(this, position));
            } else {
                volumeButtonVideo.setVisibility(View.GONE);
                volumeButtonBackground.setVisibility(View.GONE);
                playButtonLayout.setVisibility(View.GONE);
            }

            if (model.getMediaType().equals(MediaModel.MediaType.YOU_TUBE)) {
                youTubeImage.setVisibility(View.VISIBLE);
            } else {
                youTubeImage.setVisibility(View.GONE);
            }

            if (model.getMediaType().equals(MediaModel.MediaType.GALLERY)) {
                galleryImage.setVisibility(View.VISIBLE);
            } else {
                galleryImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
    }
}
