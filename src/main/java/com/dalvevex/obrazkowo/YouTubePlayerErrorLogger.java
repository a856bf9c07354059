/*
 * Listens to a YouTube player and logs each player error by its enum constant name through the
 * YouTubeActivity logger; other player events use the listener base class's empty defaults.
 */
package com.dalvevex.obrazkowo;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class YouTubePlayerErrorLogger extends AbstractYouTubePlayerListener {
    @Override
    public void onError(YouTubePlayer player, PlayerConstants.PlayerError error) {
        YouTubeActivity.Companion.getLogger().error("YouTubeActivity.onYoutubePlayerError: " + error.name());
    }
}
