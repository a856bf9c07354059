/*
 * Stand-in for Play Core's InstallStatus: the status values the app compares with.
 */
package com.google.android.play.core.install.model;

public @interface InstallStatus {
    int DOWNLOADED = 11;
}
