package app.image;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevex.obrazkowo.view.medialist.VideoPlayerRecyclerView;

public final class PlayerDetachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final VideoPlayerRecyclerView playerView;

    public PlayerDetachListener(VideoPlayerRecyclerView playerRecyclerView) {
        super();
        this.playerView = playerRecyclerView;
    }

    /**
     * Acts only when the detached child currently hosts the player. Then, under the shared lock,
     * it frees the player, clears playingPosition and hides it (4 is View.INVISIBLE).
     */
    @Override
    public final void onChildViewDetachedFromWindow(View child) {
        View item = this.playerView.currentItemView;
        if (item != null && item.equals(child)) {
            VideoPlayerRecyclerView recycler = this.playerView;
            synchronized (recycler.lock) {
                if (recycler.playerAttached) {
                    recycler.detachPlayerView(recycler.playerView);
                    recycler.playingPosition = -1;
                    recycler.playerView.setVisibility(4);
                }
            }
        }
    }

    @Override
    public final void onChildViewAttachedToWindow(View child) {
    }
}
