package com.dalvevex.obrazkowo;

import android.view.KeyEvent;
import android.view.View;

import androidx.media3.common.PlaybackException;

import com.dalvevex.obrazkowo.view.medialist.VideoPlayerRecyclerView;

import java.util.List;

import z1.a1_2;
import z1.u0_2;
import z1.w0_2;

/**
 * One listener for two owners, picked by mode: mode 0 casts callback to FullscreenVideoActivity
 * and every other mode to VideoPlayerRecyclerView, so a mismatched pair fails on the first state
 * change.
 */
public final class PlayerEventListener
implements z1.j0_2 {
    public final int mode;
    public final KeyEvent.Callback callback;

    /**
     * The callback must be of the type that mode expects, because j casts it without a check.
     */
    public PlayerEventListener(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    /**
     * All callbacks other than j are empty, so this listener reacts to nothing else the player
     * reports.
     */
    @Override
    public final void A(int width, int height) {
    }

    @Override
    public final void B(boolean flag) {
    }

    @Override
    public final void a(a1_2 value) {
    }

    @Override
    public final void b(int value) {
    }

    @Override
    public final void c(z1.g0_2 value) {
    }

    @Override
    public final void d(boolean flag) {
    }

    @Override
    public final void e(u0_2 value) {
    }

    @Override
    public final void f(int value, boolean flag) {
    }

    @Override
    public final void g(float value) {
    }

    @Override
    public final void h(b2.c_2 value) {
    }

    @Override
    public final void i(int value) {
    }

    @Override
    public final void j(int state) {
        switch (this.mode) {
            default: {
                VideoPlayerRecyclerView videoPlayerRecyclerView = (VideoPlayerRecyclerView)this.callback;
                switch (state) {
                    default: {
                        return;
                    }
                    // The list's play button may be null. In that case the state is ignored rather
                    // than failing.
                    case 1: {
                        View playButton = videoPlayerRecyclerView.playButton;
                        if (playButton == null) {
                            return;
                        }
                        playButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    // States 2 and 3 hide the play button, state 1 shows it again, and any other
                    // state except 4 returns with no effect.
                    case 2: 
                    case 3: {
                        View playButton = videoPlayerRecyclerView.playButton;
                        if (playButton == null) {
                            return;
                        }
                        playButton.setVisibility(View.GONE);
                        return;
                    }
                    // Case 4 has no body, so control leaves the inner switch and reaches the s(5,
                    // 0L) call below. Every other state has already returned by then.
                    case 4: 
                }
                // playback ended: rewind to the start
                videoPlayerRecyclerView.player.s(5, 0L);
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
                    case 2: 
                    case 3: {
                        fullscreenVideoActivity.soundButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Case 4 falls out of the inner switch to the rewind below, just as in the
                    // list path.
                    case 4: 
                }
                // playback ended: rewind to the start
                fullscreenVideoActivity.player.s(5, 0L);
            }
        }
    }

    @Override
    public final void l(w0_2 value) {
    }

    @Override
    public final void m(z1.e0_2 value) {
    }

    @Override
    public final void n(int value) {
    }

    @Override
    public final void onCues(List list) {
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int state) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean enabled) {
    }

    @Override
    public final void p(z1.z_2 value, int reason) {
    }

    @Override
    public final void q(int reason, z1.k0_2 oldPosition, z1.k0_2 newPosition) {
    }

    @Override
    public final void r(z1.h0_2 value) {
    }

    @Override
    public final void s(boolean flag) {
    }

    @Override
    public final void w(z1.c0_2 value) {
    }

    @Override
    public final void x(PlaybackException playbackException) {
    }

    @Override
    public final void y(z1.i0_2 value) {
    }

    @Override
    public final void z(PlaybackException playbackException) {
    }
}
