package ads;

import com.google.android.gms.ads.AdView;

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
