package com.dalvevex.obrazkowo;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.media3.ui.PlayerView;

import base.Checks;
import core.BufferLoadControl;
import core.ComponentSupplier;
import core.PlayerBuilder;
import core.VideoPlayer;
import app.dispatch.KindDispatcher;
import factory.ExtractorFactory;
import json.JsonType;
import listeners.ViewClickListener;
import logging.Logger;
import logtree.LogTrees;
import media.MediaEntry;
import media.TrackSelectorConfig;
import meter.BandwidthConfig;
import media.view.MediaSheetLauncher;
import source.MediaSourceBuilder;
import source.PlayableSource;
import text.StringUtils;
import upstream.BandwidthEstimator;
import upstream.BufferAllocator;
import app.util.AppUtils;
import widget.ActionBarHelper;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.service.SettingsStore;
import com.dalvevex.obrazkowo.service.VideoCacheManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays the video from the "mediaModel" extra through the cache proxy. It starts muted or with
 * sound according to the stored SOUND setting.
 */
public class FullscreenVideoActivity extends BaseActivity {

    public static final Logger logger;

    static {
        ArrayList trees = LogTrees.trees;
        logger = new Logger(FullscreenVideoActivity.class);
    }

    public VideoPlayer player;
    public ImageButton soundButton;
    public boolean soundEnabled = false;


    /**
     * Sets the volume to 0 or 1, saves the choice under SOUND so the next video starts the same
     * way, and swaps the button icon. player and soundButton must already be assigned.
     */
    public final void setSoundMuted(final boolean mute) {
        if (!mute) {
            player.setVolume(1f);
            SettingsStore store = SettingsStore.getInstance(this);
            SharedPreferences.Editor edit = store.prefs.edit();
            edit.putBoolean("SOUND", true);
            edit.apply();
            soundEnabled = true;
            this.soundButton.setImageDrawable(getDrawable(R.drawable.icon_volume_up_24dp));
        } else {
            player.setVolume(0f);
            SettingsStore store = SettingsStore.getInstance(this);
            SharedPreferences.Editor edit = store.prefs.edit();
            edit.putBoolean("SOUND", false);
            edit.apply();
            soundEnabled = false;
            this.soundButton.setImageDrawable(getDrawable(R.drawable.icon_volume_off_24dp));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            SettingsStore store = SettingsStore.getInstance(this);
            // SOUND defaults to false, so videos start muted until the user turns sound on.
            this.soundEnabled = store.prefs.getBoolean("SOUND", false);

        }
        setContentView(R.layout.video_view);


        PlayerView playerView = findViewById(R.id.exo_player_fullscreen_view);
        soundButton = findViewById(R.id.videoView_sound);

        // Check if a mediaModel is passed in the intent
        String mediaModelString = getIntent().getStringExtra("mediaModel");
        // Finishing here leaves player null, which onDestroy checks for.
        if (StringUtils.isEmpty(mediaModelString)) {
            // error message and finish activity
            logger.warn("FullscreenVideoActivity started without a mediaModel. Finishing activity.");
            finish();
            return;
        }
        MediaModel mediaModel = (MediaModel) AppUtils.gson.b(mediaModelString, new JsonType<>(MediaModel.class));

        // Get the title from the intent
        String categoryTitle = getIntent().getStringExtra("title");

        // Set the titles in the ActionBar
        String title = StringUtils.isBlank(mediaModel.getTitle()) ?
                getResources().getString(R.string.image) :
                mediaModel.getTitle();
        ActionBarHelper actionBar = getActionBarHelper();
        if (actionBar != null) {
            actionBar.setTitle(categoryTitle);
            actionBar.setSubtitle(title);
        }

        // set long click for save video
        {
            FrameLayout frameLayout = findViewById(R.id.videoViewContainer);
            frameLayout.setOnLongClickListener(new MediaSheetLauncher(mediaModel, this));
        }

        // player builder
        {
            BandwidthConfig bandwidthMeter = new BandwidthConfig(9);
            ExtractorFactory extractorsFactory = new ExtractorFactory(this, bandwidthMeter);
            BufferAllocator byteArrayDataSourceFactory = new BufferAllocator(16);
            // Times are in milliseconds: 50000 ms = 50 s for both the minimum and maximum buffer,
            // and 2000 ms = 2 s buffered before playback.
            int minBufferMs = 50000;
            int maxBufferMs = 50000;
            int bufferForPlaybackMs = 2000;
            boolean prioritizeTimeOverSizeThresholds = false;
            BufferLoadControl defaultLoadControl = new BufferLoadControl(byteArrayDataSourceFactory, minBufferMs, maxBufferMs, bufferForPlaybackMs, prioritizeTimeOverSizeThresholds);

            // Create the player builder
            PlayerBuilder builder = new PlayerBuilder(getApplicationContext());

            Looper looper = Looper.getMainLooper();

            // every setter checks that the builder has not been built yet
            Checks.checkState(!builder.buildCalled);
            builder.looper = looper;
            Checks.checkState(!builder.buildCalled);
            builder.useLazyPreparation = false;
            Checks.checkState(!builder.buildCalled);
            builder.loadControlSupplier = new ComponentSupplier(defaultLoadControl, 0);
            Checks.checkState(!builder.buildCalled);
            builder.sourceFactorySupplier = new ComponentSupplier(extractorsFactory, 1);
            TrackSelectorConfig trackSelector = new TrackSelectorConfig(4);
            Checks.checkState(!builder.buildCalled);
            builder.trackSelector = trackSelector;
            Checks.checkState(!builder.buildCalled);
            // buildCalled is set by hand right before the player is constructed. After this, any
            // further setter check on this builder fails.
            builder.buildCalled = true;
            player = new VideoPlayer(builder);

            // set layer
            playerView.setPlayer(player);
        }

        String videoUrl = mediaModel.getVideoUrl();

        // Playback goes through the cache manager's proxy URL, not videoUrl directly.
        String proxyUrl = VideoCacheManager.getInstance(this).getProxyUrl(videoUrl);
        Uri downloadUri = Uri.parse(proxyUrl);
        Long detectedLoadControlDefer = 0x8000000000000001L;

        // Key 0 gets its own starting value (1000000); every other listed key shares
        // detectedLoadControlDefer.
        HashMap<Integer, Long> initialBitrateEstimates = new HashMap<>(8);
        initialBitrateEstimates.put(0, 1000000L);
        initialBitrateEstimates.put(2, detectedLoadControlDefer);
        initialBitrateEstimates.put(3, detectedLoadControlDefer);
        initialBitrateEstimates.put(4, detectedLoadControlDefer);
        initialBitrateEstimates.put(5, detectedLoadControlDefer);
        initialBitrateEstimates.put(10, detectedLoadControlDefer);
        initialBitrateEstimates.put(9, detectedLoadControlDefer);
        initialBitrateEstimates.put(7, detectedLoadControlDefer);
        BandwidthEstimator dataSourceFactory = new BandwidthEstimator(getApplicationContext(), initialBitrateEstimates);
        KindDispatcher mediaSourceTypeDispatcher = new KindDispatcher(this);

        // This is the MediaSource representing the media to be played.
        PlayableSource videoMediaSource = null;
        {
            // The estimator is attached to the dispatcher before the source builder is created
            // from it.
            mediaSourceTypeDispatcher.tertiary = dataSourceFactory;
            videoMediaSource = new MediaSourceBuilder(mediaSourceTypeDispatcher)
                    .create(MediaEntry.fromUri(downloadUri));
        }

        // Prepare the player with the source.
        player.setMediaSource(videoMediaSource);
        // The source is set and prepared before playWhenReady is turned on.
        player.prepare();

        player.verifyThread();
        boolean playWhenReady = true;
        // Start playback as soon as the player is ready.
        player.updatePlayWhenReady(1, playWhenReady);
        // start muted
        player.setVolume(0f);

        // Apply the stored sound setting.
        {
            setSoundMuted(!soundEnabled);
        }

        // Create a EventListener object
        PlayerEventListener eventListener = new PlayerEventListener(this, 0);
        // Add it to the player's listeners
        player.listeners.add(eventListener);
        {
            setSoundMuted(!soundEnabled);
        }
        soundButton.setOnClickListener(new ViewClickListener(this, 4));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Free the player's resources; there is no player when the activity finished early in onCreate
        if (player != null) {
            player.release();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Up to API 23 playback pauses in onPause. From API 24 it pauses in onStop, because a paused
     * activity can still be visible in multi-window mode.
     */
    @Override
    public final void onPause() {
        if (Build.VERSION.SDK_INT <= 23) {
            VideoPlayer player = this.player;
            player.verifyThread();
            player.updatePlayWhenReady(1, false);
        }
        super.onPause();
    }

    @Override
    public final void onStop() {
        if (Build.VERSION.SDK_INT > 23) {
            VideoPlayer player = this.player;
            player.verifyThread();
            player.updatePlayWhenReady(1, false);
        }
        super.onStop();
    }
}
