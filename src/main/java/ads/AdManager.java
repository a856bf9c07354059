/*
 * Keeps one banner slot per placement-and-size key and a single cached interstitial for the app.
 * Both getBannerView and preload go through getOrCreateAd. On first use it builds a slot with
 * createBanner; later, once a slot is neither loaded nor in an unexpired cooldown, it swaps in a
 * fresh banner through AdReloader. getBannerView also keeps one AdParentView per key and detaches
 * it from any earlier parent before handing it the current slot. showInterstitial either shows a
 * cached interstitial younger than INTERSTITIAL_TTL and records the next allowed show time in
 * preferences, or starts a new load.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.dalvevex.obrazkowo.cloud.ads.view.AdParentView;
import com.dalvevex.obrazkowo.model.enums.DispatchFunction;
import com.dalvevex.obrazkowo.service.SettingsStore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import actions.AdSlotDisposer;
import adconfig.AdConfigBase;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class AdManager {
   /**
    * Cooldown length that AdRefreshTask applies to pending or uninitialized slots, and also the
    * margin it compares expiresAt against.
    */
   public static final Duration CACHE_TTL = Duration.ofMinutes(15L);
   public static final long refreshIntervalMillis;
   public static final long retryDelayMillis;
   public static final long startTimeMillis;
   public final AdsInitializer adConfig;
   /**
    * Maps AdSlotKey to AdParentView; it is only touched inside the synchronized methods clearAds
    * and getBannerView.
    */
   public final HashMap adParentViews;
   /**
    * Maps AdSlotKey to AdSlot; getOrCreateAd reads and updates it without holding the manager's
    * lock.
    */
   public final ConcurrentHashMap ads;
   public final Context appContext;
   public final SettingsStore settingsStore;
   /**
    * Read once at construction; showInterstitial reads the "churn" flag from Remote Config again
    * instead of using this field.
    */
   public final boolean churnUser;
   public final InterstitialAdCache interstitialState;

   static {
      TimeUnit unit = TimeUnit.MINUTES;
      refreshIntervalMillis = unit.toMillis(15L);
      retryDelayMillis = unit.toMillis(9L);
      // Captured when the class is first initialized, not when any AdManager instance is
      // constructed.
      startTimeMillis = System.currentTimeMillis();
   }

   public AdManager(Context context) {
      this.ads = new ConcurrentHashMap();
      this.adParentViews = new HashMap();
      // The application context is stored, so the manager does not keep a reference to a passed-in
      // Activity.
      this.appContext = context.getApplicationContext();
      this.settingsStore = SettingsStore.getInstance(this.appContext);
      this.churnUser = FirebaseRemoteConfig.getInstance().getBoolean("churn");
      this.adConfig = new AdsInitializer(context);
      // Starts empty: no ad, not loading, and loadedAt at LocalDateTime.MIN, so the TTL check in
      // showInterstitial always finds it too old.
      InterstitialAdCache cache = new InterstitialAdCache();
      cache.ad = null;
      cache.loading = false;
      cache.loadedAt = LocalDateTime.MIN;
      this.interstitialState = cache;
   }

   /**
    * Builds and starts loading a banner for the key, sized from key.size, with a BannerAdListener
    * and an AdRefreshTask attached to the returned state. The config is cast to AdsInitializer, so
    * any other AdConfigBase throws ClassCastException.
    */
   public static BannerAdState createBanner(AdConfigBase config, AdSlotKey key) {
      AdsInitializer initializer = (AdsInitializer) config;
      int width = key.size.getWidth();
      int height = key.size.getHeight();
      // inline adaptive banner: full slot width, height capped at the slot height
      // Below 32 dp the SDK only logs a warning. The size is still built with the low height.
      AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(width, height);

      // The three rectangle placements and the bottom banner each get their own unit; every other
      // placement, ACTIVITY_YOU_TUBE_BOTTOM_BANNER_0 included, falls through to the last unit.
      String adUnitId;
      if (key.isPlacement(AdPlacement.MEDIA_LIST_RECTANGLE_BANER_1)) {
         adUnitId = "ca-app-pub-0000000000000000/0000000001";
      } else if (key.isPlacement(AdPlacement.MEDIA_LIST_RECTANGLE_BANER_2)) {
         adUnitId = "ca-app-pub-0000000000000000/0000000002";
      } else if (key.isPlacement(AdPlacement.MEDIA_LIST_RECTANGLE_BANER_3)) {
         adUnitId = "ca-app-pub-0000000000000000/0000000003";
      } else if (key.isPlacement(AdPlacement.MEDIA_LIST_BOTTOM_BANER_1)) {
         adUnitId = "ca-app-pub-0000000000000000/0000000004";
      } else {
         if (!key.isPlacement(AdPlacement.FULL_MEDIA_BANER_0)) {
            key.isPlacement(AdPlacement.WEBVIEW_BANER_0);
         }
         adUnitId = "ca-app-pub-0000000000000000/0000000005";
      }

      AdView adView = new AdView(initializer.appContext);
      adView.setAdSize(adSize);
      adView.setAdUnitId(adUnitId);
      BannerAdState state = new BannerAdState(key, adView, adView);
      adView.setAdListener(new BannerAdListener(state));
      // Set before the request completes, so getOrCreateAd reuses this slot while the load is
      // still in flight.
      state.loaded = true;
      // Replaces the default timer from AdSlot, so startCooldown and dispose reach
      // AdRefreshTask.onTick and onSkip.
      state.timer = new AdRefreshTask(state, config, key);
      adView.loadAd(AdsInitializer.adRequest);
      return state;
   }

   /**
    * AdSlotDisposer runs on each slot before the maps are emptied. The next request for any
    * placement builds a new banner.
    */
   public final synchronized void clearAds() {
      this.ads.forEach(new AdSlotDisposer(1));
      this.ads.clear();
      this.adParentViews.clear();
   }

   /**
    * Creates or refreshes the slot for a placement without attaching it to any view; only ADMOB
    * keys are built here.
    */
   public final synchronized void preload(AdPlacement placement) {
      AdsInitializer config = this.adConfig;
      AdNetwork network = AdNetwork.ADMOB;
      Context context = this.appContext;
      this.getOrCreateAd(new AdSlotKey(network, placement, context), config);
   }

   public final synchronized AdParentView getBannerView(AdPlacement placement, Activity activity) {
      AdsInitializer config = this.adConfig;
      AdNetwork network = AdNetwork.ADMOB;
      Context context = this.appContext;
      AdSlotKey key = new AdSlotKey(network, placement, context);
      AdParentView view = (AdParentView) this.adParentViews.computeIfAbsent(key,
              new DispatchFunction(this, 2));
      // An Android view can have only one parent, so it is detached from its old container before
      // the caller adds it again.
      if (view.getParent() != null) {
         ((ViewGroup) view.getParent()).removeView(view);
      }

      view.setAd(this.getOrCreateAd(key, config), activity);
      this.adParentViews.put(key, view);
      return view;
   }

   /**
    * Creation and replacement are atomic per key through the concurrent map's computeIfAbsent and
    * computeIfPresent. Example: a cooling slot with expiresAt 10:00 is returned unchanged at 09:59
    * and replaced at 10:01; a disposed slot, neither loaded nor cooling, is replaced at once.
    */
   public final AdSlot getOrCreateAd(AdSlotKey key, AdsInitializer config) {
      ConcurrentHashMap slots = this.ads;
      AdSlot slot = (AdSlot) slots.computeIfAbsent(key, new DispatchFunction(this, config));
      // a slot that is in use or still cooling down is reused as it is
      if (slot.loaded || slot.cooling && !LocalDateTime.now().isAfter(slot.expiresAt)) {
         return slot;
      }
      // AdReloader returns the new banner, which becomes the map value, while the old slot's view
      // is destroyed.
      return (AdSlot) slots.computeIfPresent(key, new AdReloader(this, key, config));
   }

   /**
    * Does nothing while a load is running. A cached ad at most 50 minutes old is shown once and
    * the cache is reset. A missing or older ad starts a new load instead, so nothing is shown on
    * that call.
    */
   public final void showInterstitial(Activity activity) {
      InterstitialAdCache cache = this.interstitialState;
      if (!cache.loading) {
         if (cache.ad != null) {
            LocalDateTime now = LocalDateTime.now();
            LocalDateTime loadedAt = cache.loadedAt;
            Duration ttl = InterstitialSlot.INTERSTITIAL_TTL;
            if (!now.isAfter(loadedAt.plus(ttl))) {
               if (cache.loading || LocalDateTime.now().isAfter(cache.loadedAt.plus(ttl))) {
                  return;
               }

               Optional optional = Optional.ofNullable(cache.ad);
               if (optional.isPresent()) {
                  InterstitialAd interstitial = (InterstitialAd) optional.get();
                  interstitial.setImmersiveMode(true);
                  interstitial.show(activity);
                  // Clearing the cache means the shown ad can never be shown twice, and the next
                  // call starts a new load.
                  cache.ad = null;
                  cache.loading = false;
                  cache.loadedAt = LocalDateTime.MIN;
                  FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                  long minutes;
                  // Churned users get their own Remote Config interval between full-screen ads.
                  if (remoteConfig.getBoolean("churn")) {
                     minutes = remoteConfig.getLong("minutes_between_full_screen_ads_for_churn");
                  } else {
                     minutes = remoteConfig.getLong("minutes_between_full_screen_ads");
                  }

                  long currentTimeMillis = System.currentTimeMillis();
                  // Example: minutes = 3 at currentTimeMillis T stores T + 180000 as the earliest
                  // time for the next full-screen ad.
                  long nextAllowedMillis = TimeUnit.MINUTES.toMillis(minutes) + currentTimeMillis;
                  SharedPreferences.Editor editor = this.settingsStore.prefs.edit();
                  editor.putLong("vCYqtlxRndVU7F33", nextAllowedMillis);
                  editor.apply();
                  return;
               }
               return;
            }
         }

         // nothing usable cached: load a new interstitial
         // Set before the load starts, so repeated calls do not start overlapping loads.
         cache.loading = true;
         // The callback receives this same cache instance; once loading is set, this method itself
         // never clears it.
         InterstitialAd.load(this.adConfig.appContext, "ca-app-pub-0000000000000000/0000000006", AdsInitializer.adRequest,
                 new InterstitialLoadCallback(cache));
      }
   }
}
