/*
 * Stand-in for the InMobi SDK: nothing initializes it here, so it reports not initialized and
 * GDPR consent updates are dropped.
 */
package com.inmobi.sdk;

import org.json.JSONObject;

public final class InMobiSdk {
    private InMobiSdk() {
    }

    public static boolean isSDKInitialized() {
        return false;
    }

    public static void updateGDPRConsent(JSONObject consent) {
    }
}
