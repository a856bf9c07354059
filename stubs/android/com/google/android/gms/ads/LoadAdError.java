/*
 * Stand-in for Google Mobile Ads' LoadAdError. The stand-in SDK loads no ads, so every load ends
 * with a no-fill error (code AdRequest.ERROR_CODE_NO_FILL).
 */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
