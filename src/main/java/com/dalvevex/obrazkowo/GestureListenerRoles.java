// Library roles of GestureListener.java (kind 1: Material's BottomSheetDragHandleView gestures, kind 2:
// Fresco's GestureListenerWrapper), moved here unchanged. Only library internals used them; this file
// stays out of the build (see README). The app role (kind 0, long press opens the media sheet) stays in
// GestureListener.java.
package com.dalvevex.obrazkowo;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

/**
 * Routes each gesture callback by kind. Kind 1 acts on a bottom-sheet drag handle, kind 2 passes
 * every callback on to the listener held in target, and anything a kind does not handle falls back
 * to the SimpleOnGestureListener defaults.
 */
final class GestureListenerRoles extends GestureDetector.SimpleOnGestureListener {

    /**
     * Not final, because the kind 2 constructor leaves it null. It must be set to a
     * SimpleOnGestureListener before the first gesture, since every kind 2 branch casts it and
     * calls it directly.
     */
    public Object target;

    public final int kind;

    public GestureListenerRoles(BottomSheetDragHandleView target) {
        this.kind = 1;
        this.target = target;
    }

    /**
     * Only sets the kind; target stays null until it is assigned from outside.
     */
    public GestureListenerRoles() {
        this.kind = 2;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // On a double tap, kind 1 hides the sheet instead of toggling it, and reports the tap as
        // handled.
        switch (kind) {
            case 1: {
                BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView)target;

                BottomSheetBehavior<?> parent = bottomSheetDragHandleView.bottomSheetBehavior;
                boolean handled = false;
                // The handle may have no behavior attached, or the sheet may not be hideable. In
                // either case the tap is not consumed here and the default result is returned.
                if (parent != null && parent.isHideable()) {
                    parent.setState(BottomSheetBehavior.STATE_HIDDEN);
                    handled = true;
                } else {
                    // no hideable BottomSheetBehavior, fall back to super
                    handled = super.onDoubleTap(e);
                }

                return handled;
            }
            case 2: {
                GestureDetector.SimpleOnGestureListener target = (GestureDetector.SimpleOnGestureListener)this.target;

                return target.onDoubleTap(e);
            }
            default: {
                return super.onDoubleTap(e);
            }
        }
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Kind 1 adds nothing for the event stream inside a double tap, so only kind 2 forwards
        // it.
        switch (kind) {
            case 2: {
                GestureDetector.SimpleOnGestureListener target = (GestureDetector.SimpleOnGestureListener)this.target;

                return target.onDoubleTapEvent(e);
            }
            default:
        }
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The value returned from onDown becomes the detector's answer for the down event. A
        // handle that is not clickable therefore reports the gesture as unhandled.
        switch (kind) {
            case 1: {
                BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView)target;

                return bottomSheetDragHandleView.isClickable();
            }
            case 2: {
                GestureDetector.SimpleOnGestureListener target = (GestureDetector.SimpleOnGestureListener)this.target;

                return target.onDown(e);
            }
            default:
        }
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        switch (kind) {
            case 2: {
                GestureDetector.SimpleOnGestureListener target = (GestureDetector.SimpleOnGestureListener)this.target;

                return target.onFling(e1, e2, vX, vY);
            }
            default:
        }
        return super.onFling(e1, e2, vX, vY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The void callbacks use break so that kind 2 does not also run the super default after
        // forwarding.
        switch (kind) {
            case 2: {
                GestureDetector.SimpleOnGestureListener target = (GestureDetector.SimpleOnGestureListener)this.target;
                target.onLongPress(e);
                break;
            }
            default:
                super.onLongPress(e);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dX, float dY) {
        switch (kind) {
            case 2: {
                GestureDetector.SimpleOnGestureListener target = (GestureDetector.SimpleOnGestureListener)this.target;

                return target.onScroll(e1, e2, dX, dY);
            }
            default:
        }
        return super.onScroll(e1, e2, dX, dY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        switch (kind) {
            case 2: {
                GestureDetector.SimpleOnGestureListener target = (GestureDetector.SimpleOnGestureListener)this.target;
                target.onShowPress(e);
                break;
            }
            default:
                super.onShowPress(e);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Kind 1 waits for a confirmed single tap, which arrives only when no double tap follows.
        // A double tap therefore hides the sheet without first toggling it.
        switch (kind) {
            case 1: {
                BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView)target;

                // The result comes from the handle itself, so a tap that cannot expand or collapse
                // the sheet is not consumed.
                return bottomSheetDragHandleView.expandOrCollapseBottomSheetIfPossible();
            }
            case 2: {
                GestureDetector.SimpleOnGestureListener target = (GestureDetector.SimpleOnGestureListener)this.target;

                return target.onSingleTapConfirmed(e);
            }
            default:
        }
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Kind 1 ignores the raw tap-up and leaves single taps to the confirmed callback above.
        switch (kind) {
            case 2: {
                GestureDetector.SimpleOnGestureListener target = (GestureDetector.SimpleOnGestureListener)this.target;

                return target.onSingleTapUp(e);
            }
            default:
        }
        return super.onSingleTapUp(e);
    }
}
