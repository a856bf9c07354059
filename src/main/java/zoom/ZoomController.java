/*
 * Forwards touch events to a TransformDetector and turns its gesture callbacks into one matrix for
 * a listener. The constructor registers itself as the detector's listener. onGestureBegin
 * snapshots the matrix. Each onGestureUpdate rebuilds the matrix from that snapshot, clamps it
 * with limit, and notifies the listener. If clamping changed anything, it then calls
 * restartGesture on the detector. The values and mapped fields are scratch buffers that every call
 * overwrites.
 */
package zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import core.TransformDetector;

/**
 * Pinch zoom and pan: applies the gestures of a TransformDetector to a matrix, keeping the scale
 * between 1 and maxScale and the image against the view's edges (centred when smaller than the
 * view). When a limit applies, the gesture restarts from there.
 */
public class ZoomController implements TransformDetector.Listener {

    public interface Listener {
        void onTransformChanged(Matrix transform);
    }

    public float maxScale = 2f;
    public final TransformDetector detector;
    public Listener listener;
    public final RectF imageBounds = new RectF();
    public final RectF viewBounds = new RectF();
    /**
     * applyGesture always starts over from this snapshot, so the detector's scale and translation
     * are treated as totals since the gesture began, not per-event steps.
     */
    public final Matrix previousTransform = new Matrix();
    /**
     * getTransform returns this same object, so any edit a caller makes becomes the state the next
     * gesture snapshots.
     */
    public final Matrix activeTransform = new Matrix();
    private final float[] values = new float[9];
    private final RectF mapped = new RectF();

    public ZoomController(TransformDetector detector) {
        this.detector = detector;
        // Replaces any listener the detector already had.
        detector.listener = this;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setImageBounds(RectF bounds) {
        imageBounds.set(bounds);
    }

    public void setViewBounds(RectF bounds) {
        viewBounds.set(bounds);
    }

    public Matrix getTransform() {
        return activeTransform;
    }

    public float getScaleFactor() {
        activeTransform.getValues(values);
        // Only uniform postScale and postTranslate are applied here, so MSCALE_X holds the zoom
        // unless a caller adds rotation or skew.
        return values[Matrix.MSCALE_X];
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public void onGestureBegin(TransformDetector detector) {
        previousTransform.set(activeTransform);
    }

    @Override
    public void onGestureUpdate(TransformDetector detector) {
        applyGesture(detector);
        // The pivot plus the translation is where the pinch point now sits on screen, so a clamped
        // scale keeps that point still.
        boolean limited = limit(activeTransform, detector.getPivotX() + detector.getTranslationX(),
                detector.getPivotY() + detector.getTranslationY());
        transformChanged();
        if (limited) {
            detector.restartGesture();
        }
    }

    @Override
    public void onGestureEnd(TransformDetector detector) {
    }

    /** The transform at the start of the gesture, then the gesture's scale and translation. */
    public void applyGesture(TransformDetector detector) {
        activeTransform.set(previousTransform);
        float scale = detector.getScale();
        activeTransform.postScale(scale, scale, detector.getPivotX(), detector.getPivotY());
        activeTransform.postTranslate(detector.getTranslationX(), detector.getTranslationY());
    }

    /** Brings the transform within the limits; returns whether it had to change. */
    public boolean limit(Matrix transform, float pivotX, float pivotY) {
        transform.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // Example: a scale of 2.5 with maxScale 2 gives 2, and the matrix is then scaled by 2 /
        // 2.5 = 0.8 about the pivot.
        float limitedScale = Math.max(1f, Math.min(maxScale, scale));
        if (limitedScale != scale) {
            transform.postScale(limitedScale / scale, limitedScale / scale, pivotX, pivotY);
        }
        // An empty image rectangle falls back to the view rectangle, so the transformed view
        // itself is kept covering the view.
        transform.mapRect(mapped, imageBounds.isEmpty() ? viewBounds : imageBounds);
        float dx = offset(mapped.left, mapped.right, viewBounds.left, viewBounds.right);
        float dy = offset(mapped.top, mapped.bottom, viewBounds.top, viewBounds.bottom);
        transform.postTranslate(dx, dy);
        // Exact float comparisons: any nonzero shift, however tiny, counts as a change and
        // restarts the gesture.
        return limitedScale != scale || dx != 0f || dy != 0f;
    }

    private static float offset(float start, float end, float viewStart, float viewEnd) {
        if (end - start <= viewEnd - viewStart) {
            // Example: a view of 0..100 and an image of 10..60 give 50 - 35 = 15, which moves the
            // image to 25..75.
            return (viewStart + viewEnd) / 2 - (start + end) / 2;
        }
        if (start > viewStart) {
            // Example: a view of 0..100 and an image of 20..220 give -20, so the image touches 0
            // and still covers 100.
            return viewStart - start;
        }
        if (end < viewEnd) {
            return viewEnd - end;
        }
        return 0f;
    }

    public void transformChanged() {
        if (listener != null) {
            listener.onTransformChanged(activeTransform);
        }
    }
}
