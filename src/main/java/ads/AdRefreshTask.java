package ads;

import adconfig.AdConfigBase;
import app.obrazkowo.util.ScheduledAction;

import java.time.LocalDateTime;

/**
 * Timer attached to each banner slot by createBanner.
 */
public final class AdRefreshTask extends ScheduledAction {
   public final BannerAdState holder;
   public final AdConfigBase config;
   public final AdSlotKey slot;

   public AdRefreshTask(BannerAdState holder, AdConfigBase config, AdSlotKey slot) {
      super(11);
      this.holder = holder;
      this.config = config;
      this.slot = slot;
   }

   @Override
   public final void onSkip() {
      AdNetwork admob = AdNetwork.ADMOB;
      if (!this.slot.network.equals(admob)) {
         this.holder.pending = true;
      }

   }

   @Override
   public final void onTick() {
      // A pending slot, or a config that is not initialized, shortens the window to a CACHE_TTL
      // cooldown. startCooldown runs onTick again, so a window already that short is left alone.
      AdSlot holder = this.holder;
      if (holder.pending) {
         holder.startCooldown(AdManager.CACHE_TTL);
      }

      if (!((AdsInitializer) this.config).initialized
              && holder.expiresAt.isAfter(LocalDateTime.now().plus(AdManager.CACHE_TTL))) {
         holder.startCooldown(AdManager.CACHE_TTL);
      }

   }
}
