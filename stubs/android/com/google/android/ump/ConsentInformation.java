/*
 * Stand-in for UMP's ConsentInformation: the member the app reads.
 */
package com.google.android.ump;

public interface ConsentInformation {
    boolean canRequestAds();
}
