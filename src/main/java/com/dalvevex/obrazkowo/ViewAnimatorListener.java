package com.dalvevex.obrazkowo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * A reusable animation listener responsible for managing view visibility at the conclusion of animations.
 */
public final class ViewAnimatorListener extends AnimatorListenerAdapter {

    /**
     * The report activity the animation belongs to.
     */
    public final Object target;
    /**
     * 0 toggles the report body view, 1 toggles the progress view.
     */
    public final int mode;

    /**
     * The flag indicating the layout visibility state once the animation is finished.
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

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (mode) {
            // Inverted on purpose: visible true hides the body, while mode 1 shows the progress
            // view for the same flag.
            case 0 -> ((ReportActivity) target).bodyView.setVisibility(visible ? View.GONE : View.VISIBLE);
            case 1 -> ((ReportActivity) target).progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
