package com.dalvevex.obrazkowo.view.medialist;

import app.dispatch.d_2;

import app.image.BaseMediaListItem;
import app.image.MediaItemSpacingDecoration;
import app.image.PlayerDetachListener;
import app.image.VideoScrollListener;
import app.util.AppUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b7.e_2;

import com.dalvevex.obrazkowo.PlayerEventListener;
import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.ValueExtractor;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.service.VideoCacheManager;

import g2.b0_2;
import g2.i_2;
import g2.l_2;
import g2.n_2;

import j$.util.Objects;
import j$.util.Optional;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import p2.o_2;

import w0.e0_2;
import w0.n0_2;

import z1.l0;
import z1.z_2;

/**
 * A RecyclerView that owns one player and one PlayerView. playVideo moves that single view into
 * the media container of the row it selects, so only one row plays at a time.
 */
@SuppressLint("UnsafeOptInUsageError")
public class VideoPlayerRecyclerView extends RecyclerView {
    public enum VolumeState {
        ON,
        OFF
    }
    /**
     * This is static, so every instance and the adapter share one volume setting. The constructor
     * resets it to OFF, and the adapter reads it to pick each movie row's icon.
     */
    public static VolumeState volumeState;

    public final Context appContext;
    public View currentItemView;
    public b0_2 player;
    public final Object lock = new Object();
    public final d_2 dataSourceFactory;
    public FrameLayout mediaContainer;
    public final PlayerView playerView;
    public LinearLayoutManager layoutManager;
    public View playButton;
    public ImageView volumeButton;
    public BaseMediaListItem adapter;
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * A value of -1 means nothing is playing. playVideo compares against this field to skip a
     * repeated request for the same row.
     */
    public int playingPosition = -1;
    /**
     * True only while playerView sits inside a media container. It is set in playVideo and cleared
     * in detachPlayerView when the view is actually removed.
     */
    public boolean playerAttached;

    public VideoPlayerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        t0.a_2 listener = new t0.a_2(9);
        WeakHashMap weakMap = n0_2.a;
        e0_2.l(this, listener);

        int defaultDividerHeight = AppUtils.dpToPx(context, 35);

        MediaItemSpacingDecoration mediaItemSpacingDecoration = new MediaItemSpacingDecoration(defaultDividerHeight);
        i(mediaItemSpacingDecoration);
        appContext = context.getApplicationContext();

        // Screen size is read once here. getItemScreenOffset keeps using these values even if the
        // window later changes size.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        // Inflated with no parent so it can be added to a row's media container later, since a
        // view may have only one parent at a time.
        playerView = (PlayerView) LayoutInflater.from(appContext).inflate(R.layout.exo_player_player_view, null);
        o_2 renderersFactory = new o_2(context, new e_2(9));
        q2.e_2 periodFactory = new q2.e_2(16);

        // As set, both playback thresholds (1000) are not above minBufferMs (1000), which is not
        // above maxBufferMs (15000). The calls below receive exactly these pairs with their names,
        // so edits should keep that order.
        int minBufferMs = 1000;
        int maxBufferMs = 15000;
        int bufferForPlaybackMs = 1000;
        int bufferForPlaybackAfterRebufferMs = 1000;
        boolean prioritizeTimeOverSizeThresholds = true;

        i_2.a(bufferForPlaybackMs, 0, "bufferForPlaybackMs", "0");
        i_2.a(bufferForPlaybackAfterRebufferMs, 0, "bufferForPlaybackAfterRebufferMs", "0");
        i_2.a(minBufferMs, bufferForPlaybackMs, "minBufferMs", "bufferForPlaybackMs");
        i_2.a(minBufferMs, bufferForPlaybackAfterRebufferMs, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        i_2.a(maxBufferMs, minBufferMs, "maxBufferMs", "minBufferMs");

        i_2 loadControl = new i_2(periodFactory, minBufferMs, maxBufferMs, bufferForPlaybackMs, prioritizeTimeOverSizeThresholds);

        n_2 builder = new n_2(getContext().getApplicationContext());
        Looper looper = Looper.getMainLooper();
        // Every builder assignment is preceded by the same check on builder.v, and v becomes true
        // only at the last step before the player is built. New settings belong before that step.
        c2.a_2.j(!builder.v);
        looper.getClass();
        builder.h = looper;
        c2.a_2.j(!builder.v);
        builder.l = false;
        c2.a_2.j(!builder.v);
        builder.f = new l_2(loadControl, 0);
        c2.a_2.j(!builder.v);
        builder.e = new l_2(renderersFactory, 1);
        z1.d_2 defaultOption = new z1.d_2(4);
        c2.a_2.j(!builder.v);
        builder.j = defaultOption;
        c2.a_2.j(!builder.v);
        builder.v = true;
        player = new b0_2(builder);
        playerView.setPlayer(player);
        // Must follow player creation because setVolumeControl writes to the player. Every new
        // player starts muted.
        setVolumeControl(VolumeState.OFF);

        Long defaultDuration = -9223372036854775807L;
        HashMap<Integer, Long> trackDurations = new HashMap<>(8);
        trackDurations.put(0, 1000000L);
        trackDurations.put(2, defaultDuration);
        trackDurations.put(3, defaultDuration);
        trackDurations.put(4, defaultDuration);
        trackDurations.put(5, defaultDuration);
        trackDurations.put(10, defaultDuration);
        trackDurations.put(9, defaultDuration);
        trackDurations.put(7, defaultDuration);
        q2.g_2 defaultTransferListener = new q2.g_2(appContext, trackDurations);

        // This object holds the listener built above in its d field. It is the factory for every
        // media source created in playVideo.
        d_2 secondaryTransferListener = new d_2(context);
        secondaryTransferListener.d = defaultTransferListener;
        dataSourceFactory = secondaryTransferListener;

        this.j(new VideoScrollListener(VideoPlayerRecyclerView.this));
        PlayerDetachListener playerDetachListener = new PlayerDetachListener(VideoPlayerRecyclerView.this);
        // C is created here when null, so the add below cannot fail.
        if (C == null) {
            C = new ArrayList<>();
        }
        C.add(playerDetachListener);

        player.m.a(new PlayerEventListener(VideoPlayerRecyclerView.this, 1));
    }

    /**
     * Despite the name, this only flips the shared volume state between ON and OFF. It does
     * nothing while there is no player.
     */
    public static void togglePlaybackState(VideoPlayerRecyclerView thisView) {
        if (thisView.player != null) {
            if (volumeState == VolumeState.OFF) {
                Log.d("VideoPlayerRecyclerView", "togglePlaybackState: enabling volume.");
                thisView.setVolumeControl(VolumeState.ON);
            } else if (volumeState == VolumeState.ON) {
                Log.d("VideoPlayerRecyclerView", "togglePlaybackState: disabling volume.");
                thisView.setVolumeControl(VolumeState.OFF);
            }
        }
    }

    private void setVolumeControl(VolumeState state) {
        // The state is stored before the icon update because updateVolumeIcon reads the static
        // field, not the argument. Volume is 0f for OFF and 1f for ON.
        volumeState = state;
        if (state == VolumeState.OFF) {
            player.e0(0f);
            updateVolumeIcon();
        } else if (state == VolumeState.ON) {
            player.e0(1f);
            updateVolumeIcon();
        }
    }

    public final VolumeButtonListener volumeClickListener = new VolumeButtonListener(this);

    /**
     * Only the button of the row currently holding the player is refreshed. Other rows get their
     * icon when they are bound.
     */
    public final void updateVolumeIcon() {
        if (volumeButton != null) {
            if (volumeState == VolumeState.OFF) {
                volumeButton.setImageDrawable(volumeButton.getContext().getDrawable(R.drawable.icon_volume_off_24dp));
            } else if (volumeState == VolumeState.ON) {
                volumeButton.setImageDrawable(volumeButton.getContext().getDrawable(R.drawable.icon_volume_up_24dp));
            }
        }
    }

    /**
     * Returns the position of the row showing the most on screen, or -1 when none is visible. Only
     * the first visible row and the one after it are compared: first 3 and last 6 compares 3 with
     * 4. Ties go to the first.
     */
    public final int getMostVisiblePosition() {
        if (layoutManager != null) {
            int firstVisibleIndex = layoutManager.a1();
            int lastVisibleIndex = layoutManager.b1();
            if (lastVisibleIndex - firstVisibleIndex > 1) {
                lastVisibleIndex = firstVisibleIndex + 1;
            }

            if (firstVisibleIndex < 0 || lastVisibleIndex < 0) {
                return -1;
            } else if (firstVisibleIndex == lastVisibleIndex ||
                    this.getItemScreenOffset(firstVisibleIndex) > this.getItemScreenOffset(lastVisibleIndex)) {
                return firstVisibleIndex;
            } else {
                return lastVisibleIndex;
            }
        } else {
            // Without a layout manager the last list index is returned. This path needs a non-null
            // adapter that is a MediaListAdapter.
            return ((MediaListAdapter) Objects.requireNonNull(this.adapter)).items.size() - 1;
        }
    }

    public void setAdapter(@Nullable BaseMediaListItem adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        // Any layout manager other than a LinearLayoutManager throws here, before the superclass
        // sees it.
        this.layoutManager = (LinearLayoutManager) layout;
        super.setLayoutManager(layout);
    }

    // Visible extent on screen of the child at the given adapter position.
    public final int getItemScreenOffset(int pos) {
        // Adapter position minus the first visible position gives the child index, and a row that
        // is not laid out yields 0. Below the top edge the result is screenHeight minus top, e.g.
        // 2000 - 1500 = 500.
        View view = this.getChildAt(pos - this.layoutManager.a1());
        if (view == null) {
            return 0;
        } else {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int top = location[1];
            return top < 0 ? top + screenWidth : screenHeight - top;
        }
    }

    /**
     * Moves playback to targetPosition; repeating the current position does nothing. The previous
     * row gets its play button back and the player view is detached. It is re-attached only if the
     * new row has a media URL.
     */
    public final void playVideo(int targetPosition) {
        if (this.player != null) {
            Log.d("VideoPlayerRecyclerView", "playVideo: target position: " + targetPosition);

            if (targetPosition != this.playingPosition) {
                if (this.playingPosition != -1) {
                    Optional<String> mediaUrl = this.getMediaUrlAt(this.playingPosition);
                    if (mediaUrl.isPresent() && this.playButton != null) {
                        this.playButton.setVisibility(VISIBLE);
                    }
                }

                this.playingPosition = targetPosition;
                if (this.playerView != null) {
                    // Clears the aspect ratio left by the previous video before the shared view is
                    // shown in another row.
                    AspectRatioFrameLayout frame = this.findViewById(R.id.exo_content_frame);
                    if(frame != null) {
                        frame.setAspectRatio(0);
                    }
                    this.playerView.setVisibility(INVISIBLE);
                    // Must come before the addView below, because adding a view that still has a
                    // parent throws.
                    this.detachPlayerView(this.playerView);

                    // Example: playingPosition 7 with first visible 5 gives child 2. A row outside
                    // the laid-out children yields null, and nothing further happens.
                    int playPosition = this.playingPosition - this.layoutManager.a1();
                    View itemView = VideoPlayerRecyclerView.this.getChildAt(playPosition);
                    if (itemView != null) {
                        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) itemView.getTag();
                        // The adapter tags each row with its holder. Without a tag the position is
                        // reset to -1, so a later call for the same row is not skipped as a
                        // repeat.
                        if (holder == null) {
                            this.playingPosition = -1;
                            return;
                        }
                        currentItemView = holder.itemView;
                        mediaContainer = currentItemView.findViewById(R.id.media_container);

                        Optional<String> optionalMediaUrl = this.getMediaUrlAt(targetPosition);

                        if (optionalMediaUrl.isPresent()) {
                            playButton = currentItemView.findViewById(R.id.exo_play_button);
                            volumeButton = currentItemView.findViewById(R.id.volumeButton);

                            if (volumeButton != null) {
                                volumeButton.setOnClickListener(volumeClickListener);
                            }
                            updateVolumeIcon();

                            this.playerView.setVisibility(VISIBLE);

                            String videoUrl = optionalMediaUrl.get();
                            videoUrl = VideoCacheManager.getInstance(appContext).proxyUrl(videoUrl);

                            n2.a_2 mediaSource = new n2.n_2(this.dataSourceFactory)
                                    .b(z_2.a(Uri.parse(videoUrl)));

                            this.player.Z(mediaSource);
                            this.player.U();
                            this.player.j0();
                            this.player.g0(1, true);

                            View container = this.mediaContainer;
                            if(container != null) {
                                container.setVisibility(VISIBLE);
                            }

                            if(!playerAttached) {
                                // Guarded by playerAttached so the view is never added twice. It
                                // is marked attached only if a container was found.
                                synchronized (lock) {
                                    if (this.mediaContainer != null) {
                                        this.mediaContainer.addView(this.playerView);
                                        playerAttached = true;
                                        this.playerView.requestFocus();
                                    }
                                }
                            }
                        } else {
                            // Rows without a media URL hide the media container and its controls.
                            // The player view stays detached and invisible.
                            View container = this.mediaContainer;
                            if (container != null) {
                                container.setVisibility(GONE);
                                View playButton = currentItemView.findViewById(R.id.exo_play_button);
                                playButton.setVisibility(GONE);
                                final View volumeButtonBackground = currentItemView.findViewById(R.id.volumeButtonBackground);
                                volumeButtonBackground.setVisibility(GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty when the position is at or past the end of the list, or when the extractor maps the
     * item to null. A negative position is not checked and must not be passed.
     */
    public final Optional getMediaUrlAt(int playerPosition) {
        return Optional.ofNullable(
                    ((MediaListAdapter) Objects.requireNonNull(this.adapter)).items.size() > playerPosition
                                    ? (MediaModel) ((MediaListAdapter) Objects.requireNonNull(this.adapter)).items.get(playerPosition)
                                        : null
        ).map(new ValueExtractor(16));
    }

    public final void detachPlayerView(PlayerView playerView) {
        l0 playerTemp = playerView.getPlayer();
        if (playerTemp != null) {
            b0_2 wrapperPlayer = (b0_2) playerTemp;
            wrapperPlayer.j0();
            wrapperPlayer.g0(1, false);
        }

        ViewGroup playerParentView = (ViewGroup) playerView.getParent();
        // Only an actual removal clears playerAttached. A view without a parent leaves the flag as
        // it was.
        if (playerParentView != null) {
            int index = playerParentView.indexOfChild(playerView);
            if (index >= 0) {
                playerParentView.removeViewAt(index);
                playerAttached = false;
            }
        }
    }
}
