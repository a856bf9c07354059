package actions;

import java.util.function.BiConsumer;

import ads.AdSlot;
import ads.BannerAdState;

/**
 * Run by AdManager.clearAds over every banner slot before the map is emptied: the slot is reset
 * (its parent shows the mockup) and its ad view is destroyed.
 */
public final class AdSlotDisposer implements BiConsumer<Object, Object> {
    public final int kind;

    public AdSlotDisposer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object key, Object value) {
        AdSlot slot = (AdSlot) value;
        slot.dispose();
        ((BannerAdState) slot).bannerView.destroy();
    }
}
