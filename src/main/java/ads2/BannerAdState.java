package ads2;

import com.google.android.gms.ads.AdView;

import ads.AdSlot;
import ads.AdSlotKey;

/**
 * Stan banner ads z referencjami.
 */
public final class BannerAdState extends AdSlot {
    public final AdView bannerView;

    /**
     * adView goes to the base slot; view2 is kept separately as bannerView.
     */
    public BannerAdState(AdSlotKey key, AdView adView, AdView view2) {
        super(key, adView);
        this.bannerView = view2;
    }
}
