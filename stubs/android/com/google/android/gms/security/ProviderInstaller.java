/*
 * Stand-in for Google Play services' ProviderInstaller: there is no Play services security
 * provider to install here, so the listener is told at once that the platform provider stays.
 */
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;

public final class ProviderInstaller {
    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    private ProviderInstaller() {
    }

    public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
        listener.onProviderInstalled();
    }
}
