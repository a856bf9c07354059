/*
 * A RecyclerView that plays inline video with one ExoPlayer and one PlayerView shared by all rows.
 * playVideo moves that single view: it pauses and detaches it from the previous row, then finds
 * the target row through the tag set on its child. It resolves the item's URL through
 * getMediaUrlAt and the VideoCacheManager proxy, loads it as a progressive source, and adds the
 * view into the row's media_container. getMostVisiblePosition and getItemScreenOffset measure
 * which row is most on screen, and the scroll and child-detach listeners registered in the
 * constructor are handed this view. Volume lives in a static state shared by all instances, and
 * the current row's icon is updated to match.
 */
package com.dalvevex.obrazkowo.view.medialist;

import app.image.BaseMediaListAdapter;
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
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultAllocator;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevex.obrazkowo.PlayerEventListener;
import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.ValueExtractor;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.service.VideoCacheManager;

import java.util.Objects;
import java.util.Optional;

@SuppressLint("UnsafeOptInUsageError")
public class VideoPlayerRecyclerView extends RecyclerView {
    public enum VolumeState {
        ON,
        OFF
    }
    /**
     * Shared by all instances and read by MediaListAdapter for its icons; every constructor sets
     * it to OFF, so building a new list mutes sound again.
     */
    public static VolumeState volumeState;

    public final Context appContext;
    /**
     * Views of the row that now owns the player; playVideo reassigns this, mediaContainer,
     * playButton and volumeButton.
     */
    public View currentItemView;
    public ExoPlayer player;
    /**
     * Guards adding playerView to a container in playVideo.
     */
    public final Object lock = new Object();
    public final DefaultDataSource.Factory dataSourceFactory;
    public FrameLayout mediaContainer;
    public final PlayerView playerView;
    public LinearLayoutManager layoutManager;
    public View playButton;
    public ImageView volumeButton;
    public BaseMediaListAdapter adapter;
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Adapter position last passed to playVideo; NO_POSITION until a video is chosen, and reset to
     * it when the target row has no holder tag.
     */
    public int playingPosition = NO_POSITION;
    /**
     * True while playerView sits in a media container; playVideo sets it on add, and
     * detachPlayerView clears it on removal.
     */
    public boolean playerAttached;

    public VideoPlayerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The list reaches under the navigation bar (edge to edge); its last row is padded above it.
        ViewCompat.setOnApplyWindowInsetsListener(this, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
            return insets;
        });

        // Rows are spaced 35 dp apart, converted to pixels for the current density.
        int defaultDividerHeight = AppUtils.dpToPx(context, 35);

        addItemDecoration(new MediaItemSpacingDecoration(defaultDividerHeight));
        appContext = context.getApplicationContext();

        // Screen size in pixels, read once here; getItemScreenOffset measures rows against it.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        // Inflated with no parent, so playVideo can add it to any row's container.
        playerView = (PlayerView) LayoutInflater.from(appContext).inflate(R.layout.exo_player_player_view, null);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(context, new DefaultExtractorsFactory());
        // true makes the allocator trim its memory when it is reset.
        DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);

        // Both playback thresholds (1000) must not be above minBufferMs (1000), which must not be
        // above maxBufferMs (15000); setBufferDurationsMs checks these pairs.
        int minBufferMs = 1000;
        int maxBufferMs = 15000;
        int bufferForPlaybackMs = 1000;
        int bufferForPlaybackAfterRebufferMs = 1000;
        boolean prioritizeTimeOverSizeThresholds = true;

        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(allocator)
                .setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs)
                .setPrioritizeTimeOverSizeThresholds(prioritizeTimeOverSizeThresholds)
                .build();

        ExoPlayer.Builder builder = new ExoPlayer.Builder(getContext().getApplicationContext());
        // The player is bound to the main looper, so all calls to it must come from the main
        // thread.
        builder.setLooper(Looper.getMainLooper());
        // With lazy preparation off, media sources are prepared as soon as they are set.
        builder.setUseLazyPreparation(false);
        builder.setLoadControl(loadControl);
        builder.setMediaSourceFactory(mediaSourceFactory);
        player = builder.build();
        playerView.setPlayer(player);
        // This must follow the player build, since it sets the player's volume; it also resets the
        // shared state to OFF.
        setVolumeControl(VolumeState.OFF);

        // The bandwidth meter starts from the default bitrate estimates (1 Mbit/s when the network
        // type is unknown).
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(appContext).build();

        // The factory for every media source created in playVideo; it reports transfers to the
        // meter built above.
        DefaultDataSource.Factory sourceFactory = new DefaultDataSource.Factory(context);
        sourceFactory.setTransferListener(bandwidthMeter);
        dataSourceFactory = sourceFactory;

        this.addOnScrollListener(new VideoScrollListener(VideoPlayerRecyclerView.this));
        this.addOnChildAttachStateChangeListener(new PlayerDetachListener(VideoPlayerRecyclerView.this));

        player.addListener(new PlayerEventListener(VideoPlayerRecyclerView.this, 1));
    }

    /**
     * This only flips the shared volume state between ON and OFF. It does
     * nothing while there is no player.
     */
    public static void toggleVolume(VideoPlayerRecyclerView recyclerView) {
        if (recyclerView.player != null) {
            if (volumeState == VolumeState.OFF) {
                Log.d("VideoPlayerRecyclerView", "toggleVolume: enabling volume.");
                recyclerView.setVolumeControl(VolumeState.ON);
            } else if (volumeState == VolumeState.ON) {
                Log.d("VideoPlayerRecyclerView", "toggleVolume: disabling volume.");
                recyclerView.setVolumeControl(VolumeState.OFF);
            }
        }
    }

    /**
     * Stores the state in the shared field, then sets the player volume to 0 for OFF or 1 for ON
     * and refreshes the current row's icon.
     */
    private void setVolumeControl(VolumeState state) {
        volumeState = state;
        if (state == VolumeState.OFF) {
            player.setVolume(0f);
            updateVolumeIcon();
        } else if (state == VolumeState.ON) {
            player.setVolume(1f);
            updateVolumeIcon();
        }
    }

    public final VolumeButtonListener volumeClickListener = new VolumeButtonListener(this);

    /**
     * Does nothing until playVideo has found a volume button in a row.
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
     * Only the first visible row and the one right after it are compared, because the last index
     * is clamped to first plus one, so with rows 4 to 6 visible, rows 4 and 5 compete. The larger
     * visible extent wins, and a tie goes to the later row. A negative index gives NO_POSITION.
     * Without a layout manager it returns the last item index, which needs a MediaListAdapter.
     */
    public final int getMostVisiblePosition() {
        if (layoutManager != null) {
            int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
            if (lastVisibleIndex - firstVisibleIndex > 1) {
                lastVisibleIndex = firstVisibleIndex + 1;
            }

            if (firstVisibleIndex < 0 || lastVisibleIndex < 0) {
                return NO_POSITION;
            } else if (firstVisibleIndex == lastVisibleIndex ||
                    this.getItemScreenOffset(firstVisibleIndex) > this.getItemScreenOffset(lastVisibleIndex)) {
                return firstVisibleIndex;
            } else {
                return lastVisibleIndex;
            }
        } else {
            return ((MediaListAdapter) Objects.requireNonNull(this.adapter)).items.size() - 1;
        }
    }

    /**
     * This overload records the adapter before handing it to RecyclerView; getMediaUrlAt and
     * getMostVisiblePosition read the field and cast it to MediaListAdapter.
     */
    public void setAdapter(@Nullable BaseMediaListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * The layout must be a LinearLayoutManager or null, or this cast fails; position lookups use
     * the cached field.
     */
    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        this.layoutManager = (LinearLayoutManager) layout;
        super.setLayoutManager(layout);
    }

    // Visible extent on screen of the child at the given adapter position.
    public final int getItemScreenOffset(int pos) {
        // The adapter position becomes a child index by subtracting the first visible position,
        // and no child there counts as 0. A top at 300 px on a 2000 px tall screen gives 1700; a
        // top at -200 with a 1080 px screen width gives 880.
        View view = this.getChildAt(pos - this.layoutManager.findFirstVisibleItemPosition());
        if (view == null) {
            return 0;
        } else {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int top = location[1];
            return top < 0 ? top + screenWidth : screenHeight - top;
        }
    }

    public final void playVideo(int targetPosition) {
        if (this.player != null) {
            Log.d("VideoPlayerRecyclerView", "playVideo: target position: " + targetPosition);

            // A call for the position that is already playing returns at once.
            if (targetPosition != this.playingPosition) {
                // The row losing the player gets its play button back, but only when that row has
                // a video URL.
                if (this.playingPosition != NO_POSITION) {
                    Optional<String> mediaUrl = this.getMediaUrlAt(this.playingPosition);
                    if (mediaUrl.isPresent() && this.playButton != null) {
                        this.playButton.setVisibility(VISIBLE);
                    }
                }

                // The position is recorded before the row is looked up, so when no child sits at
                // that index a repeat call for the same target returns early.
                this.playingPosition = targetPosition;
                if (this.playerView != null) {
                    // findViewById searches this list's children, so the first content frame found
                    // has its aspect ratio set to zero.
                    AspectRatioFrameLayout frame = this.findViewById(R.id.exo_content_frame);
                    if(frame != null) {
                        frame.setAspectRatio(0);
                    }
                    this.playerView.setVisibility(INVISIBLE);
                    // The view must leave its old parent before the addView below, which rejects a
                    // view that already has one.
                    this.detachPlayerView(this.playerView);

                    int childIndex = this.playingPosition - this.layoutManager.findFirstVisibleItemPosition();
                    View itemView = VideoPlayerRecyclerView.this.getChildAt(childIndex);
                    if (itemView != null) {
                        // Reads the holder that onBindViewHolder stores as the row's tag; without
                        // one the position is cleared so a later call for it can run again.
                        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) itemView.getTag();
                        if (holder == null) {
                            this.playingPosition = NO_POSITION;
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
                            // Playback goes through the cache manager's proxy URL rather than the
                            // item's own URL.
                            videoUrl = VideoCacheManager.getInstance(appContext).proxyUrl(videoUrl);

                            // The source reads the file at the URL through the data source factory
                            // built in the constructor.
                            MediaSource mediaSource = new ProgressiveMediaSource.Factory(this.dataSourceFactory)
                                    .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));

                            this.player.setMediaSource(mediaSource);
                            this.player.prepare();
                            // With the load control set up in the constructor, playback starts
                            // once 1000 ms are buffered.
                            this.player.setPlayWhenReady(true);

                            View container = this.mediaContainer;
                            if(container != null) {
                                container.setVisibility(VISIBLE);
                            }

                            // The flag and the lock keep the view from being added twice, and the
                            // flag is set only when a container exists.
                            if(!playerAttached) {
                                synchronized (lock) {
                                    if (this.mediaContainer != null) {
                                        this.mediaContainer.addView(this.playerView);
                                        playerAttached = true;
                                        this.playerView.requestFocus();
                                    }
                                }
                            }
                        } else {
                            // For rows without a video URL, the media area, play button and volume
                            // background are hidden.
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
     * Returns an empty Optional for positions at or past the end of items, or when ValueExtractor
     * yields null, since Optional.map maps null to empty; otherwise it returns the mapped value,
     * which playVideo uses as the video URL. The adapter must be a non-null MediaListAdapter.
     */
    public final Optional getMediaUrlAt(int playerPosition) {
        return Optional.ofNullable(
                    ((MediaListAdapter) Objects.requireNonNull(this.adapter)).items.size() > playerPosition
                                    ? (MediaModel) ((MediaListAdapter) Objects.requireNonNull(this.adapter)).items.get(playerPosition)
                                        : null
        ).map(new ValueExtractor(16));
    }

    /**
     * Pauses the attached player without releasing it or its media, then removes the view from
     * whatever parent holds it; playerAttached is cleared only when a removal actually happens.
     */
    public final void detachPlayerView(PlayerView playerView) {
        Player attachedPlayer = playerView.getPlayer();
        if (attachedPlayer != null) {
            ExoPlayer wrapperPlayer = (ExoPlayer) attachedPlayer;
            wrapperPlayer.setPlayWhenReady(false);
        }

        ViewGroup playerParentView = (ViewGroup) playerView.getParent();
        if (playerParentView != null) {
            int index = playerParentView.indexOfChild(playerView);
            if (index >= 0) {
                playerParentView.removeViewAt(index);
                playerAttached = false;
            }
        }
    }
}
