/*
 * Watches rows leave the window. When the detached row is the recycler's current item view and the
 * player is attached, it removes the player view from that row, sets playingPosition to
 * NO_POSITION and hides the player. This teardown runs under the recycler's lock, which
 * VideoScrollListener also takes.
 */
package app.image;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevex.obrazkowo.view.medialist.VideoPlayerRecyclerView;

public final class PlayerDetachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final VideoPlayerRecyclerView playerRecyclerView;

    public PlayerDetachListener(VideoPlayerRecyclerView playerRecyclerView) {
        super();
        this.playerRecyclerView = playerRecyclerView;
    }

    @Override
    public final void onChildViewDetachedFromWindow(View child) {
        View item = this.playerRecyclerView.currentItemView;
        if (item != null && item.equals(child)) {
            VideoPlayerRecyclerView recycler = this.playerRecyclerView;
            // Sharing the lock keeps this teardown from interleaving with a playVideo call made
            // during scrolling.
            synchronized (recycler.lock) {
                // The attached flag makes the teardown run only once per attachment and skips it
                // when no player is on the row.
                if (recycler.playerAttached) {
                    recycler.detachPlayerView(recycler.playerView);
                    recycler.playingPosition = RecyclerView.NO_POSITION;
                    recycler.playerView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Attaching needs no work; playback starts from scroll handling instead.
     */
    @Override
    public final void onChildViewAttachedToWindow(View child) {
    }
}
