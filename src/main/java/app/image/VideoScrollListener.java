package app.image;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevex.obrazkowo.view.medialist.MediaListAdapter;
import com.dalvevex.obrazkowo.view.medialist.VideoPlayerRecyclerView;

import ads.AdPlacement;
import ads.MultiHandler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * lastPosition starts at -1, so the first visible position always counts as new.
 */
public final class VideoScrollListener extends RecyclerView.OnScrollListener {
    public final VideoPlayerRecyclerView playerRecyclerView;
    public int lastPosition;

    public VideoScrollListener(VideoPlayerRecyclerView playerRecyclerView) {
        super();
        this.playerRecyclerView = playerRecyclerView;
        this.lastPosition = -1;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        // Scroll states 0, 1 and 2 all try to play the most visible item. -1 means there is no
        // candidate, so nothing starts.
        if (state == 0 || state == 2 || state == 1) {
            Log.d("VideoPlayerRecyclerView", "onScrollStateChanged: called.");
            // Holds the same lock as the player detach listener, so starting and detaching the
            // player cannot interleave.
            synchronized (this.playerRecyclerView.lock) {
                VideoPlayerRecyclerView recycler = this.playerRecyclerView;
                int mostVisible = recycler.getMostVisiblePosition();
                if (mostVisible != -1) {
                    recycler.playVideo(mostVisible);
                    return;
                }
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Preloads only while scrolling down. lastPosition keeps one position from triggering
        // repeated preloads.
        if (dy <= 0) return;
        VideoPlayerRecyclerView recycler = this.playerRecyclerView;
        int currentPos = recycler.getMostVisiblePosition();
        if (currentPos != -1 && currentPos != this.lastPosition) {
            this.lastPosition = currentPos;
            // Preload the ad for the item that comes into view next
            if (currentPos + 1 < ((MediaListAdapter) recycler.adapter).items.size()) {
                MediaListAdapter medialist_Adapter = (MediaListAdapter) recycler.adapter;
                AppCompatActivity activity = medialist_Adapter.activity;
                int type = medialist_Adapter.getItemViewType(currentPos + 1);
                // View type 2 asks the adapter for the placement. Type 4 always uses
                // MEDIA_LIST_BOTTOM_BANER_1. Both preload only when shouldShowAds is true.
                if (type == 2) {
                    MultiHandler multiHandler = MultiHandler.getInstance(activity);
                    AdPlacement adUnit = medialist_Adapter.getBannerType(currentPos + 1);
                    boolean shouldShow = multiHandler.shouldShowAds();
                    if (shouldShow) {
                        multiHandler.getOrCreateCache().preload(adUnit);
                    }
                    return;
                }
                if (type == 4) {
                    MultiHandler multiHandler = MultiHandler.getInstance(activity);
                    AdPlacement adUnit = AdPlacement.MEDIA_LIST_BOTTOM_BANER_1;
                    boolean shouldShow = multiHandler.shouldShowAds();
                    if (shouldShow) {
                        multiHandler.getOrCreateCache().preload(adUnit);
                    }
                }
            }
        }
    }
}
