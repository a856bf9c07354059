/*
 * Stand-in for Play Core's AppUpdateManagerFactory: hands out the stand-in AppUpdateManager.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return () -> {
        };
    }
}
