/*
 * Listener for Google Play services security provider installation whose success and failure
 * callbacks both do nothing, ignoring the error code and recovery intent.
 */
package com.dalvevex.obrazkowo;

import android.content.Intent;

import com.google.android.gms.security.ProviderInstaller;

public final class ProviderInstallCallback implements ProviderInstaller.ProviderInstallListener{
    @Override
    public void onProviderInstalled() {

    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {

    }

}
