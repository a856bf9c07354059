package com.dalvevex.obrazkowo;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalvevex.obrazkowo.model.MediaModel;

import media.view.MediaSheetLauncher;

/**
 * Kind 0: a long press opens the media sheet. Other callbacks use the default behaviour. (The
 * library kinds 1 and 2 are in GestureListenerRoles.java, out of the build.)
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public Object target;

    public final int kind;

    public GestureListener(FullscreenMediaActivity a, MediaModel m) {
        super();

        kind = 0;
        // target holds the sheet launcher built for this media item, not the activity.
        target = new MediaSheetLauncher(m, a);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (kind) {
            case 0: {
                MediaSheetLauncher mediaSheetLauncher = (MediaSheetLauncher)target;

                final View view = null;
                mediaSheetLauncher.onLongClick(view);
                break;
            }
            default:
                super.onLongPress(e);
        }
    }
}
