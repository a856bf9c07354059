package ads;

import adconfig.AdConfigBase;
import app.obrazkowo.util.ScheduledAction;

import java.time.LocalDateTime;

/**
 * Timer attached to each banner slot by createBanner.
 */
public final class AdRefreshTask extends ScheduledAction {
   public final BannerAdState slot;
   public final AdConfigBase config;
   public final AdSlotKey key;

   public AdRefreshTask(BannerAdState slot, AdConfigBase config, AdSlotKey key) {
      super(11);
      this.slot = slot;
      this.config = config;
      this.key = key;
   }

   @Override
   public final void onSkip() {
      if (!this.key.network.equals(AdNetwork.ADMOB)) {
         this.slot.pending = true;
      }

   }

   @Override
   public final void onTick() {
      // A pending slot, or a config that is not initialized, shortens the window to a CACHE_TTL
      // cooldown. startCooldown runs onTick again, so a window already that short is left alone.
      AdSlot slot = this.slot;
      if (slot.pending) {
         slot.startCooldown(AdManager.CACHE_TTL);
      }

      if (!((AdsInitializer) this.config).initialized
              && slot.expiresAt.isAfter(LocalDateTime.now().plus(AdManager.CACHE_TTL))) {
         slot.startCooldown(AdManager.CACHE_TTL);
      }

   }
}
