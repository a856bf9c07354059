/*
 * Drives video playback and ad preloading from scroll events. Every scroll state change asks the
 * recycler for its most visible position and, under the shared lock, plays video there. On
 * downward scrolls it tracks the most visible position. When that position changes, it looks at
 * the next row's view type and preloads the matching ad placement if ads are enabled.
 */
package app.image;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevex.obrazkowo.view.medialist.MediaListAdapter;
import com.dalvevex.obrazkowo.view.medialist.VideoPlayerRecyclerView;

import ads.AdPlacement;
import ads.MultiHandler;

import androidx.appcompat.app.AppCompatActivity;

public final class VideoScrollListener extends RecyclerView.OnScrollListener {
    public final VideoPlayerRecyclerView playerRecyclerView;
    /**
     * Starts at NO_POSITION so the first visible position always counts as a change.
     */
    public int lastPosition;

    public VideoScrollListener(VideoPlayerRecyclerView playerRecyclerView) {
        super();
        this.playerRecyclerView = playerRecyclerView;
        this.lastPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        // These three constants are every RecyclerView scroll state, so this branch runs on every
        // state change.
        if (state == RecyclerView.SCROLL_STATE_IDLE || state == RecyclerView.SCROLL_STATE_SETTLING || state == RecyclerView.SCROLL_STATE_DRAGGING) {
            Log.d("VideoPlayerRecyclerView", "onScrollStateChanged: called.");
            synchronized (this.playerRecyclerView.lock) {
                VideoPlayerRecyclerView recycler = this.playerRecyclerView;
                int mostVisible = recycler.getMostVisiblePosition();
                if (mostVisible != RecyclerView.NO_POSITION) {
                    recycler.playVideo(mostVisible);
                    return;
                }
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy <= 0 means no movement or scrolling back toward earlier items; only forward scrolling
        // preloads.
        if (dy <= 0) return;
        VideoPlayerRecyclerView recycler = this.playerRecyclerView;
        int currentPos = recycler.getMostVisiblePosition();
        // Example: moving from row 4 to row 5 runs the checks once, and later scroll events skip
        // them while row 5 stays most visible.
        if (currentPos != RecyclerView.NO_POSITION && currentPos != this.lastPosition) {
            this.lastPosition = currentPos;
            // Preload the ad for the item that comes into view next
            if (currentPos + 1 < ((MediaListAdapter) recycler.adapter).items.size()) {
                MediaListAdapter listAdapter = (MediaListAdapter) recycler.adapter;
                AppCompatActivity activity = listAdapter.activity;
                int type = listAdapter.getItemViewType(currentPos + 1);
                // View type 2 takes its placement from getBannerType for that position, while type
                // 4 always uses MEDIA_LIST_BOTTOM_BANER_1.
                if (type == 2) {
                    MultiHandler multiHandler = MultiHandler.getInstance(activity);
                    AdPlacement adUnit = listAdapter.getBannerType(currentPos + 1);
                    // The ad manager is created or fetched even if ads are off, but preload is
                    // called only when shouldShowAds allows it.
                    if (multiHandler.shouldShowAds()) {
                        multiHandler.getOrCreateAdManager().preload(adUnit);
                    }
                    return;
                }
                if (type == 4) {
                    MultiHandler multiHandler = MultiHandler.getInstance(activity);
                    AdPlacement adUnit = AdPlacement.MEDIA_LIST_BOTTOM_BANER_1;
                    if (multiHandler.shouldShowAds()) {
                        multiHandler.getOrCreateAdManager().preload(adUnit);
                    }
                }
            }
        }
    }
}
