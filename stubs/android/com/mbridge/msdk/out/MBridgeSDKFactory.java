/*
 * Stand-in for Mintegral's MBridgeSDKFactory: there is no Mintegral SDK here, so the consent
 * status the app sets has nowhere to go and is dropped.
 */
package com.mbridge.msdk.out;

import android.content.Context;

public final class MBridgeSDKFactory {
    private static final MBridgeSDK sdk = new MBridgeSDK();

    private MBridgeSDKFactory() {
    }

    public static MBridgeSDK getMBridgeSDK() {
        return sdk;
    }

    public static final class MBridgeSDK {
        public void setConsentStatus(Context context, int status) {
        }
    }
}
