/*
 * Plays one video full screen with ExoPlayer. onCreate reads the stored sound flag and decodes the
 * MediaModel JSON from the intent, finishing if it is absent. It then sets titles, builds a player
 * with a custom buffer policy, and gives it a progressive source whose URI is VideoCacheManager's
 * proxy URL for the video. setSoundMuted keeps the player volume, the button icon, soundEnabled
 * and the SOUND preference in step. Playback is paused in onPause up to Android M and in onStop
 * after it, and the player is released in onDestroy.
 */
package com.dalvevex.obrazkowo;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultAllocator;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerView;

import listeners.ViewClickListener;
import logging.Logger;
import registry.Registry;
import media.view.MediaSheetLauncher;
import org.apache.commons.lang3.StringUtils;
import app.util.AppUtils;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.service.SettingsStore;
import com.dalvevex.obrazkowo.service.VideoCacheManager;

import java.util.ArrayList;

public class FullscreenVideoActivity extends BaseActivity {

    public static final Logger logger;

    static {
        ArrayList entries = Registry.entries;
        logger = new Logger(FullscreenVideoActivity.class);
    }

    public ExoPlayer player;
    public ImageButton soundButton;
    /**
     * Mirrors the SOUND preference; it is loaded in onCreate and changed only through
     * setSoundMuted.
     */
    public boolean soundEnabled = false;


    /**
     * Applies a mute state in four places: volume 0 or 1, the SOUND preference stored as the
     * inverse of mute, soundEnabled, and the button icon. It needs player and soundButton to be
     * set, so it is usable only after onCreate has built them.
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
            // Read before the player exists; the false default means a first run plays silently.
            this.soundEnabled = store.prefs.getBoolean("SOUND", false);

        }
        setContentView(R.layout.video_view);


        PlayerView playerView = findViewById(R.id.exo_player_fullscreen_view);
        // The button is found before the intent check, so after an early finish soundButton is set
        // but player is still null.
        soundButton = findViewById(R.id.videoView_sound);

        // Check if a mediaModel is passed in the intent
        String mediaModelString = getIntent().getStringExtra("mediaModel");
        if (StringUtils.isEmpty(mediaModelString)) {
            // error message and finish activity
            logger.warn("FullscreenVideoActivity started without a mediaModel. Finishing activity.");
            finish();
            return;
        }
        MediaModel mediaModel = AppUtils.gson.fromJson(mediaModelString, MediaModel.class);

        // Get the title from the intent
        String categoryTitle = getIntent().getStringExtra("title");

        // Set the titles in the ActionBar
        String title = StringUtils.isBlank(mediaModel.getTitle()) ?
                getResources().getString(R.string.image) :
                mediaModel.getTitle();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(categoryTitle);
            actionBar.setSubtitle(title);
        }

        // set long click for save video
        {
            FrameLayout frameLayout = findViewById(R.id.videoViewContainer);
            // A long press on the video container opens a MediaSheetLauncher for this model.
            frameLayout.setOnLongClickListener(new MediaSheetLauncher(mediaModel, this));
        }

        // player builder
        {
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this, extractorsFactory);
            // true trims unused memory when the allocator is reset; the second argument is the
            // size of each individual allocation.
            DefaultAllocator allocator = new DefaultAllocator(true, 16);
            // With min and max both 50 000 ms, loading runs until about 50 s are buffered, and
            // playback starts once 2 000 ms are buffered; after a rebuffer the library default
            // threshold applies.
            int minBufferMs = 50000;
            int maxBufferMs = 50000;
            int bufferForPlaybackMs = 2000;
            // false lets the allocator's byte-size target stop loading even before the 50 s
            // duration target is reached.
            boolean prioritizeTimeOverSizeThresholds = false;
            DefaultLoadControl defaultLoadControl = new DefaultLoadControl.Builder()
                    .setAllocator(allocator)
                    .setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs,
                            DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
                    .setPrioritizeTimeOverSizeThresholds(prioritizeTimeOverSizeThresholds)
                    .build();

            // Create the player builder
            ExoPlayer.Builder builder = new ExoPlayer.Builder(getApplicationContext());

            // On the main looper, player calls and listener callbacks all belong to the UI thread.
            Looper looper = Looper.getMainLooper();

            builder.setLooper(looper);
            // Without lazy preparation, the initial preparation steps start as soon as prepare()
            // is called rather than on demand.
            builder.setUseLazyPreparation(false);
            builder.setLoadControl(defaultLoadControl);
            builder.setMediaSourceFactory(mediaSourceFactory);
            player = builder.build();

            // set layer
            playerView.setPlayer(player);
        }

        String videoUrl = mediaModel.getVideoUrl();

        // The player loads from the proxy URL that VideoCacheManager returns for the video URL,
        // not from the video URL itself.
        String proxyUrl = VideoCacheManager.getInstance(this).proxyUrl(videoUrl);
        Uri downloadUri = Uri.parse(proxyUrl);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(getApplicationContext()).build();
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);

        // This is the MediaSource representing the media to be played.
        MediaSource videoMediaSource = null;
        {
            // The estimator is attached to the data source factory before the source factory is
            // created from it.
            dataSourceFactory.setTransferListener(bandwidthMeter);
            // setMediaSource below bypasses the builder's media source factory, so this
            // progressive source, whose transfers feed the bandwidth meter, is what actually
            // plays.
            videoMediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(downloadUri));
        }

        // Prepare the player with the source.
        player.setMediaSource(videoMediaSource);
        // prepare() starts loading, and with playWhenReady set playback begins once the buffer
        // threshold above is met.
        player.prepare();

        boolean playWhenReady = true;
        // Start playback as soon as the player is ready.
        player.setPlayWhenReady(playWhenReady);
        // start muted
        player.setVolume(0f);

        // Apply the stored sound setting.
        {
            // The stored flag overrides the muted start: soundEnabled true gives
            // setSoundMuted(false), which sets volume 1 and the volume-up icon.
            setSoundMuted(!soundEnabled);
        }

        // Create a EventListener object
        PlayerEventListener eventListener = new PlayerEventListener(this, 0);
        // Add it to the player's listeners
        player.addListener(eventListener);
        {
            setSoundMuted(!soundEnabled);
        }
        // Clicks on the sound button are handled by a ViewClickListener built with this activity.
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

    @Override
    public final void onPause() {
        // From Android N on, an activity can stay visible in multi-window mode while paused, so
        // newer versions stop playback in onStop and older ones in onPause.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    public final void onStop() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            player.setPlayWhenReady(false);
        }
        super.onStop();
    }
}
