/*
 * Shared state for one ad slot: status flags, a cooldown deadline, a timer and the AdView.
 * startCooldown and dispose are its two transitions; each clears pending, notifies the timer and
 * updates an AdParentView parent.
 */
package ads;

import android.view.ViewParent;

import com.google.android.gms.ads.AdView;
import com.dalvevex.obrazkowo.cloud.ads.view.AdParentView;

import app.obrazkowo.util.ScheduledAction;

import java.time.Duration;
import java.time.LocalDateTime;

public abstract class AdSlot {
   public static final Duration SHOW_DURATION = Duration.ofMinutes(55L);
   public boolean loaded = false;
   public boolean cooling = false;
   public boolean pending = false;
   /**
    * Only meaningful while cooling; dispose resets it to LocalDateTime.MIN.
    */
   public LocalDateTime expiresAt;
   public ScheduledAction timer;
   public final AdView adView;
   public final AdSlotKey slotKey;

   public AdSlot(AdSlotKey slotKey, AdView adView) {
      this.expiresAt = LocalDateTime.MIN;
      // Default timer; createBanner replaces it with an AdRefreshTask.
      this.timer = new ScheduledAction(11);
      this.slotKey = slotKey;
      this.adView = adView;
   }

   public final void startCooldown(Duration duration) {
      this.loaded = false;
      this.cooling = true;
      this.pending = false;
      this.expiresAt = LocalDateTime.now().plus(duration);
      // With an AdRefreshTask timer, this runs onTick, which may call startCooldown again with
      // CACHE_TTL.
      this.timer.onTick();
      ViewParent parent = this.adView.getParent();
      // Only an AdParentView container is told to show the ad content; any other parent is left
      // alone.
      if (parent instanceof AdParentView) {
         ((AdParentView) parent).showAdContent();
      }

   }

   public final void dispose() {
      this.loaded = false;
      this.cooling = false;
      this.pending = false;
      this.expiresAt = LocalDateTime.MIN;
      this.timer.onSkip();
      ViewParent parent = this.adView.getParent();
      if (parent instanceof AdParentView) {
         ((AdParentView) parent).showMockup();
      }

   }
}
