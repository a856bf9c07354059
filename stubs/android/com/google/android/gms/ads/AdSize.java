/*
 * Stand-in for Google Mobile Ads' AdSize: a width and height in dp.
 */
package com.google.android.gms.ads;

import android.util.Log;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An inline adaptive banner: the slot width, at most maxHeight dp high. */
    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        if (maxHeight < 32) {
            Log.w("Ads", "The maximum height set for the inline adaptive ad size was " + maxHeight
                    + " dp, which is below the minimum recommended value of 32 dp.");
        }
        return new AdSize(width, maxHeight);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
