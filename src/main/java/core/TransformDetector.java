/*
 * Converts the pointers of a PointerGestureDetector into the pivot, translation and scale that a
 * zoom transform needs. The constructor registers this object as the detector's listener, and
 * begin, update and end events are passed straight on to listener. The listener must be set before
 * touches arrive, or the forwarding throws NullPointerException. Each getter reads the detector's
 * start and current arrays at call time, so its values follow the state of the gesture at that
 * moment.
 */
package core;

import android.view.MotionEvent;

import zoom.PointerGestureDetector;

/**
 * Turns the pointers of a PointerGestureDetector into a transform since the gesture began: the
 * pivot (centre of the start points), the translation of that centre and, with two pointers, the
 * scale (distance between them now divided by their distance at the start).
 */
public class TransformDetector implements PointerGestureDetector.Listener {

    public interface Listener {
        void onGestureBegin(TransformDetector detector);

        void onGestureUpdate(TransformDetector detector);

        void onGestureEnd(TransformDetector detector);
    }

    public final PointerGestureDetector detector;
    public Listener listener;

    public TransformDetector(PointerGestureDetector detector) {
        this.detector = detector;
        // Assigning the field replaces any listener the detector already had.
        detector.listener = this;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void restartGesture() {
        detector.restartGesture();
    }

    @Override
    public void onGestureBegin() {
        listener.onGestureBegin(this);
    }

    @Override
    public void onGestureUpdate() {
        listener.onGestureUpdate(this);
    }

    @Override
    public void onGestureEnd() {
        listener.onGestureEnd(this);
    }

    public float getPivotX() {
        return centre(detector.startX);
    }

    public float getPivotY() {
        return centre(detector.startY);
    }

    public float getTranslationX() {
        // One finger moving from (100, 200) to (130, 250) gives a translation of (30, 50).
        return centre(detector.currentX) - centre(detector.startX);
    }

    public float getTranslationY() {
        return centre(detector.currentY) - centre(detector.startY);
    }

    public float getScale() {
        // With fewer than two pointers there is no distance to compare, so the scale stays 1.
        if (detector.count < 2) {
            return 1f;
        }
        // Only pointers 0 and 1 are used, so a third finger does not change the scale. Fingers
        // that start 100 apart and are now 150 apart give 1.5.
        float start = (float) Math.hypot(detector.startX[1] - detector.startX[0], detector.startY[1] - detector.startY[0]);
        float current = (float) Math.hypot(detector.currentX[1] - detector.currentX[0], detector.currentY[1] - detector.currentY[0]);
        // A zero start distance, with both fingers starting on one point, would divide by zero, so
        // 1 is returned instead.
        return start == 0f ? 1f : current / start;
    }

    private float centre(float[] values) {
        float sum = 0f;
        for (int i = 0; i < detector.count; i++) {
            sum += values[i];
        }
        // With no pointers the result is 0 instead of the NaN that 0 divided by 0 would give.
        return detector.count == 0 ? 0f : sum / detector.count;
    }
}
