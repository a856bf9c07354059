package ads2;

import ads.InterstitialSlot;

/**
 * Cache reklam interstitial.
 */
public final class InterstitialAdCache extends InterstitialSlot {
}
