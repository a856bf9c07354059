/*
 * A Runnable that, when run, passes the stored rate to every listener registered on the player's
 * view, together with the view's player instance. The listener collection is read at run time, so
 * listeners added after construction are also notified.
 */
package app.player;

import java.util.Iterator;

import listeners.PlayerListener;

import playerview.PlayerView;

public final class PlaybackRateNotifier implements Runnable {

    public final PlayerBridge player;

    public final float rate;

    public PlaybackRateNotifier(PlayerBridge youTubePlayer, float playbackRate) {
        this.player = youTubePlayer;
        this.rate = playbackRate;
    }

    @Override
    public final void run() {
        PlayerView youTubePlayerView = this.player.view;
        Iterator<PlayerListener> it = youTubePlayerView.getListeners().iterator();
        while (it.hasNext()) {
            it.next().onValueChanged(youTubePlayerView.getInstance(), this.rate);
        }
    }
}
