/*
 * Stand-in for Play Core's AppUpdateManager (in-app updates). There is no Play Store here, so no
 * update is ever downloaded: no listener is told of one, and completeUpdate has nothing to install.
 */
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.InstallStateUpdatedListener;

public interface AppUpdateManager {
    void completeUpdate();

    void registerListener(InstallStateUpdatedListener listener);

    void unregisterListener(InstallStateUpdatedListener listener);
}
