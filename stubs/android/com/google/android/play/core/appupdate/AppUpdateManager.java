/*
 * Stand-in for Play Core's AppUpdateManager (in-app updates). There is no Play Store here, so no
 * update is ever downloaded and completeUpdate has nothing to install.
 */
package com.google.android.play.core.appupdate;

public interface AppUpdateManager {
    void completeUpdate();
}
