package com.dalvevex.obrazkowo;

import android.view.KeyEvent;
import android.view.View;

import androidx.media3.common.Player;

import com.dalvevex.obrazkowo.view.medialist.VideoPlayerRecyclerView;

/**
 * One listener for two owners, picked by mode: mode 0 casts callback to FullscreenVideoActivity
 * and every other mode to VideoPlayerRecyclerView, so a mismatched pair fails on the first state
 * change.
 */
public final class PlayerEventListener
implements Player.Listener {
    public final int mode;
    public final KeyEvent.Callback callback;

    /**
     * The callback must be of the type that mode expects, because onPlaybackStateChanged casts it
     * without a check.
     */
    public PlayerEventListener(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    /**
     * Only playback state changes are handled; every other callback keeps Player.Listener's empty
     * default.
     */
    @Override
    public final void onPlaybackStateChanged(int state) {
        switch (this.mode) {
            default: {
                VideoPlayerRecyclerView videoPlayerRecyclerView = (VideoPlayerRecyclerView)this.callback;
                switch (state) {
                    default: {
                        return;
                    }
                    // The list's play button may be null. In that case the state is ignored rather
                    // than failing.
                    case Player.STATE_IDLE: {
                        View playButton = videoPlayerRecyclerView.playButton;
                        if (playButton == null) {
                            return;
                        }
                        playButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    // States 2 and 3 hide the play button, state 1 shows it again, and any other
                    // state except 4 returns with no effect.
                    case Player.STATE_BUFFERING: 
                    case Player.STATE_READY: {
                        View playButton = videoPlayerRecyclerView.playButton;
                        if (playButton == null) {
                            return;
                        }
                        playButton.setVisibility(View.GONE);
                        return;
                    }
                    // Case 4 has no body, so control leaves the inner switch and reaches the seekTo(0)
                    // call below. Every other state has already returned by then.
                    case Player.STATE_ENDED: 
                }
                // playback ended: rewind to the start
                videoPlayerRecyclerView.player.seekTo(0);
                return;
            }
            // The fullscreen path does not null-check soundButton. It only ever makes it visible
            // (states 2 and 3) and never hides it here.
            case 0: {
                FullscreenVideoActivity fullscreenVideoActivity = (FullscreenVideoActivity)this.callback;
                switch (state) {
                    default: {
                        return;
                    }
                    case Player.STATE_BUFFERING: 
                    case Player.STATE_READY: {
                        fullscreenVideoActivity.soundButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Case 4 falls out of the inner switch to the rewind below, just as in the
                    // list path.
                    case Player.STATE_ENDED: 
                }
                // playback ended: rewind to the start
                fullscreenVideoActivity.player.seekTo(0);
            }
        }
    }
}
