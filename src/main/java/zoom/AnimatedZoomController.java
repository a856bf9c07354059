/*
 * Extends ZoomController so that the image follows the fingers freely and springs back once they
 * lift. onGestureEnd asks limit for an allowed matrix. When limit returns true, every entry of the
 * matrix is animated from its current value to the limited one. A new gesture cancels any
 * spring-back still running.
 */
package zoom;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.view.animation.DecelerateInterpolator;

import core.TransformDetector;

/**
 * A ZoomController that lets the fingers go past the limits and, once the gesture ends, animates
 * the image back within them (200 ms, decelerating).
 */
public class AnimatedZoomController extends ZoomController {

    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final float[] from = new float[9];
    private final float[] to = new float[9];
    private final float[] current = new float[9];

    public AnimatedZoomController(TransformDetector detector) {
        super(detector);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(200);
        // Each frame blends all nine values linearly by the eased fraction; e.g. a scale of 3
        // going to a limit of 2 at fraction 0.5 gives 2.5.
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            for (int i = 0; i < 9; i++) {
                current[i] = from[i] + (to[i] - from[i]) * fraction;
            }
            activeTransform.setValues(current);
            transformChanged();
        });
    }

    @Override
    public void onGestureBegin(TransformDetector detector) {
        // Stops a running spring-back so the fingers take over from the matrix as it stands at
        // that frame.
        animator.cancel();
        super.onGestureBegin(detector);
    }

    @Override
    public void onGestureUpdate(TransformDetector detector) {
        // The base update is not called; only applyGesture and transformChanged run while the
        // fingers move.
        applyGesture(detector);
        transformChanged();
    }

    @Override
    public void onGestureEnd(TransformDetector detector) {
        // limit works on a copy, so activeTransform stays as the fingers left it until the
        // animation moves it; the view centre is the pivot.
        Matrix target = new Matrix(activeTransform);
        if (limit(target, viewBounds.centerX(), viewBounds.centerY())) {
            activeTransform.getValues(from);
            target.getValues(to);
            animator.start();
        }
    }
}
