/*
 * Cached interstitial state; AdManager will not show an ad older than INTERSTITIAL_TTL after
 * loadedAt.
 */
package ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;
import java.time.LocalDateTime;

public abstract class InterstitialSlot {
   public static final Duration INTERSTITIAL_TTL = Duration.ofMinutes(50L);
   public InterstitialAd ad;
   public boolean loading;
   public LocalDateTime loadedAt;
}
