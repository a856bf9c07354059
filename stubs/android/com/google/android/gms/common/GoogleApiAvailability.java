/*
 * Stand-in for Google Play services' GoogleApiAvailability: reports Play services as available
 * (ConnectionResult.SUCCESS), as on a device with the Play Store.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
