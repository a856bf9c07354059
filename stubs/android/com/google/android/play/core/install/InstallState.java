/*
 * Stand-in for Play Core's InstallState (in-app updates): the install status the app checks. The
 * stand-in update manager never downloads an update, so it never reports one.
 */
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();
}
