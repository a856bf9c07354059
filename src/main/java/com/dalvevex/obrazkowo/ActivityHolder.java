/*
 * Holds one final reference to the ObrazkowoActivity given at construction.
 */
package com.dalvevex.obrazkowo;

public final class ActivityHolder {

    public final ObrazkowoActivity activity;

    public ActivityHolder(ObrazkowoActivity activity) {
        this.activity = activity;
    }
}
