package com.dalvevex.obrazkowo.view.medialist;

import android.view.View;

/**
 * Volume button of the row holding the player: switches the sound on or off.
 */
public final class VolumeButtonListener implements View.OnClickListener {
    public final VideoPlayerRecyclerView recyclerView;

    public VolumeButtonListener(VideoPlayerRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        VideoPlayerRecyclerView.toggleVolume(recyclerView);
    }
}
