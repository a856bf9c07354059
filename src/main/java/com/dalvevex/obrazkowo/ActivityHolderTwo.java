package com.dalvevex.obrazkowo;

/**
 * Same shape as ActivityHolder: one final activity reference set in the constructor.
 */
public final class ActivityHolderTwo {
    public final ObrazkowoActivity activity;

    public ActivityHolderTwo(ObrazkowoActivity activity) {
        this.activity = activity;
    }
}
