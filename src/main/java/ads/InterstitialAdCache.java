package ads;

/**
 * Cache reklam interstitial.
 */
public final class InterstitialAdCache extends InterstitialSlot {
}
