package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Drives a banner slot from its AdView: a loaded ad is kept and shown for SHOW_DURATION (the slot
 * cools down and is reused), a failed load resets the slot so its parent shows the mockup and the
 * next request rebuilds it.
 */
public final class BannerAdListener extends AdListener {
    public final BannerAdState state;

    public BannerAdListener(BannerAdState state) {
        this.state = state;
    }

    @Override
    public void onAdLoaded() {
        state.startCooldown(AdSlot.SHOW_DURATION);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        state.dispose();
    }
}
