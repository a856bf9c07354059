/*
 * Stand-in for the InMobi mediation adapter's InMobiConsent: passes GDPR consent to the InMobi SDK
 * when it is initialized. The real adapter also keeps it for its own start; there is no adapter here.
 */
package com.google.ads.mediation.inmobi;

import com.inmobi.sdk.InMobiSdk;

import org.json.JSONObject;

public final class InMobiConsent {
    private InMobiConsent() {
    }

    public static void updateGDPRConsent(JSONObject consent) {
        if (InMobiSdk.isSDKInitialized()) {
            InMobiSdk.updateGDPRConsent(consent);
        }
    }
}
