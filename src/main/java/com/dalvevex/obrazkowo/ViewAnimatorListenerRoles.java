package com.dalvevex.obrazkowo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.FastScroller;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {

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
