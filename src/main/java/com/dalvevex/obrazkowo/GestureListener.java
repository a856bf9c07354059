package com.dalvevex.obrazkowo;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalvevex.obrazkowo.model.MediaModel;

import media.view.MediaSheetLauncher;

/**
 * Kind 0: a long press opens the media sheet. Other callbacks use the default behaviour. (The
 * library kinds 1 and 2 are in GestureListenerRoles.java, out of the build.)
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public Object target;

    public final int kind;

    public GestureListener(FullscreenMediaActivity activity, MediaModel mediaModel) {
        super();

        kind = 0;
        // target holds the sheet launcher built for this media item, not the activity.
        target = new MediaSheetLauncher(mediaModel, activity);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (kind) {
            case 0: {
                MediaSheetLauncher mediaSheetLauncher = (MediaSheetLauncher)target;

                mediaSheetLauncher.onLongClick(null);
                break;
            }
            default:
                super.onLongPress(e);
        }
    }
}
