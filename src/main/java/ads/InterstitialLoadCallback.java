package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.time.LocalDateTime;

/**
 * Callback ładowania interstitial.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialSlot holder;

    public InterstitialLoadCallback(InterstitialAdCache holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        // On success the slot holds the new ad, no longer loading and stamped with the load time.
        holder.ad = ad;
        holder.loading = false;
        holder.loadedAt = LocalDateTime.now();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // On failure the slot is emptied and loadedAt drops to LocalDateTime.MIN, earlier than any
        // real timestamp.
        holder.ad = null;
        holder.loading = false;
        holder.loadedAt = LocalDateTime.MIN;
    }
}
