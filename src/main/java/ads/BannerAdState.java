package ads;

import com.google.android.gms.ads.AdView;

/**
 * Stan banner ads z referencjami.
 */
public final class BannerAdState extends AdSlot {
    public final AdView bannerView;

    /**
     * adView goes to the base slot; bannerView is kept separately in this class's own field.
     */
    public BannerAdState(AdSlotKey key, AdView adView, AdView bannerView) {
        super(key, adView);
        this.bannerView = bannerView;
    }
}
