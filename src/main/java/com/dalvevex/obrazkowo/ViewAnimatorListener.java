package com.dalvevex.obrazkowo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.FastScroller;

/**
 * A reusable animation listener responsible for managing view visibility at the conclusion of animations.
 */
public final class ViewAnimatorListener extends AnimatorListenerAdapter {

    /**
     * The report activity or the fast scroller the animation belongs to.
     */
    public final Object target;
    /**
     * 0 toggles the report body view, 1 toggles the progress view, and any other value drives the
     * fast scroller.
     */
    public final int mode;

    /**
     * For the report views, the flag indicating the layout visibility state once the animation is
     * finished; for the fast scroller, whether the animation was cancelled.
     */
    public boolean visible;

    /**
     * Constructor for the animation concluded listener.
     *
     * @param target  the target view/context where the animation is executing.
     * @param visible flag indicating if the element should be visible after animation finishes.
     * @param mode    parameter identifying which function to execute.
     */
    public ViewAnimatorListener(ReportActivity target, boolean visible, int mode) {
        this.mode = mode;
        this.target = target;
        this.visible = visible;
    }

    /**
     * Constructor for the show/hide animation listener of a fast scroller.
     *
     * @param target the fast scroller being animated.
     */
    public ViewAnimatorListener(FastScroller target) {
        this.mode = 2;
        this.target = target;
        this.visible = false;
    }

    /**
     * In modes 0 and 1 a cancel changes nothing, and the end callback that follows still sets the
     * view visibility.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        switch (mode) {
            default -> super.onAnimationCancel(animation);

            // Remember the cancellation so the following end callback is skipped
            case 2 -> visible = true;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (mode) {
            // Inverted on purpose: visible true hides the body, while mode 1 shows the progress
            // view for the same flag.
            case 0 -> ((ReportActivity) target).bodyView.setVisibility(visible ? View.GONE : View.VISIBLE);
            case 1 -> ((ReportActivity) target).progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
            default -> {
                FastScroller recycler = (FastScroller) target;

                // Here visible is the cancel flag. After a cancelled run the end callback only
                // clears it, so the next animation starts fresh.
                if (!visible) {
                    // Hide the scroller once it has faded out, otherwise redraw it fully shown
                    if (((float) recycler.mShowHideAnimator.getAnimatedValue()) == 0.0f) {
                        recycler.mAnimationState = 0;
                        recycler.setState(0);
                    } else {
                        recycler.mAnimationState = 2;
                        recycler.mRecyclerView.invalidate();
                    }

                } else {
                    visible = false;
                }
            }
        }
    }
}
