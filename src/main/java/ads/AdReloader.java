/*
 * Acts as the remapping function for computeIfPresent in AdManager.getOrCreateAd: it builds a new
 * banner for the key, then disposes the old slot, detaches its view and destroys it.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import adconfig.AdConfigBase;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class AdReloader implements BiFunction {
   public final AdManager manager;
   public final AdSlotKey key;
   public final AdConfigBase config;

   public AdReloader(AdManager manager, AdSlotKey key, AdConfigBase config) {
      this.manager = manager;
      this.key = key;
      this.config = config;
   }

   public BiFunction andThen(Function function) {
      return BiFunction.super.andThen(function);
   }

   @Override
   public final Object apply(Object key, Object value) {
      AdSlot current = (AdSlot) value;
      BannerAdState replacement;
      // A pending slot is rebuilt with the manager's own config; otherwise the config passed to
      // getOrCreateAd is used.
      if (current.pending) {
         replacement = AdManager.createBanner(this.manager.adConfig, this.key);
      } else {
         replacement = AdManager.createBanner(this.config, this.key);
      }

      // Runs while the view is still attached, so an AdParentView parent can switch to its mockup
      // before the view is removed.
      current.dispose();
      View adView = current.adView;
      ViewParent parent = adView.getParent();
      if (parent instanceof ViewGroup) {
         ((ViewGroup) parent).removeView(adView);
      }

      ((BannerAdState) current).bannerView.destroy();
      return replacement;
   }
}
