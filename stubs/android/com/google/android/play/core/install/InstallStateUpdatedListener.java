/*
 * Stand-in for Play Core's InstallStateUpdatedListener: told of in-app update states (the stand-in
 * AppUpdateManager never reports one).
 */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
