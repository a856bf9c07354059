/*
 * Plays one YouTube video whose ID and title come from intent extras, and finishes at once when
 * the ID is missing. The player view is registered as a lifecycle observer and initialized with
 * the shared error-logging listener. It is released in onDestroy. A bottom banner ad is added
 * below the player.
 */
package com.dalvevex.obrazkowo

import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import ads.AdPlacement
import ads.MultiHandler
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import logging.Logger
import org.apache.commons.lang3.StringUtils

class YouTubeActivity : BaseActivity() {
    lateinit var playerView: YouTubePlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val youTubeID = intent.getStringExtra("you_tube_id")
        val caption = intent.getStringExtra("title")
        // isEmpty covers both a missing extra (null) and a zero-length ID.
        if (StringUtils.isEmpty(youTubeID)) {
            logger.error("YouTubeActivity started without a YouTube ID. Finishing activity.")
            finish()
            return
        }
        // A null title leaves the action bar without a caption.
        supportActionBar?.title = caption
        setContentView(R.layout.activity_you_tube)
        playerView = findViewById<YouTubePlayerView>(R.id.youtube_player_view)!!
        // Registering the view as an observer lets the player follow the activity's lifecycle.
        lifecycle.addObserver(playerView)
        // In the YouTube IFrame player parameters, controls 1 shows the player controls and
        // autoplay 1 starts playback once loaded.
        val playerVariables = IFramePlayerOptions.Builder()
            .controls(1)
            .autoplay(1)
            .build()
        playerView.initialize(playerListener, true, playerVariables, youTubeID)
        // The ad view is created for this screen's placement and added to the reserved container.
        findViewById<LinearLayout>(R.id.youtube_space_for_ad)!!.addView(MultiHandler.getInstance(this).createAdView(AdPlacement.ACTIVITY_YOU_TUBE_BOTTOM_BANNER_0, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // not set when the activity finished early in onCreate
        if (::playerView.isInitialized) {
            playerView.release()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button closes the activity rather than navigating up.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val logger = Logger(YouTubeActivity::class.java)
        /**
         * One listener instance shared by every YouTubeActivity; it logs player errors.
         */
        val playerListener = YouTubePlayerErrorLogger()
    }
}
