/*
 * Exercises the ad handler through its public calls and checks its slot, listener and cache state
 * directly. Each test starts from cleared singletons and a new activity, so no handler or settings
 * object from an earlier test is reused. Slot identity tells reuse from rebuild. Idling the main
 * looper delivers queued load results. The instrumented package makes clock advances visible to
 * the interstitial timing.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dalvevex.obrazkowo.service.SettingsStore;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** Banner slot reuse/rebuild and the interstitial frequency cap, over the no-fill ads stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ads") // System.currentTimeMillis() in ads.* follows Robolectric's clock
public class AdManagerTest {
    private Activity activity;
    private MultiHandler handler;

    @Before
    public void freshSingletons() {
        // Clearing the static fields makes getInstance build new objects tied to this test's
        // activity, not one left over from an earlier test.
        SettingsStore.instance = null;
        MultiHandler.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        handler = MultiHandler.getInstance(activity);
    }

    private AdSlot banner() {
        // Returns the slot behind the created view; the tests compare slots with assertSame and
        // assertNotSame to see reuse or rebuild.
        return handler.createAdView(AdPlacement.MEDIA_LIST_RECTANGLE_BANER_1, activity).adHolder;
    }

    @Test
    public void bannerSlotIsReusedWhileLoadingOrCoolingAndRebuiltAfter() {
        AdSlot loading = banner();
        assertSame(loading, banner());
        // no fill: the slot is reset, its parent shows the mockup and the next request rebuilds it
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.adView.getVisibility());
        AdSlot rebuilt = banner();
        assertNotSame(loading, rebuilt);
        // Calling the listener directly simulates a successful load on the rebuilt slot.
        new BannerAdListener((BannerAdState) rebuilt).onAdLoaded();
        assertSame(rebuilt, banner());
        // Moving the expiry one second into the past is enough to make the next request build a
        // new slot.
        rebuilt.expiresAt = LocalDateTime.now().minusSeconds(1);
        assertNotSame(rebuilt, banner());
    }

    @Test
    public void loadedBannerCoolsDownForTheCacheTtlWhileTheSdkIsNotInitialised() {
        AdSlot slot = banner();
        handler.getOrCreateAdManager().adConfig.initialized = false;
        new BannerAdListener((BannerAdState) slot).onAdLoaded();
        assertTrue(slot.cooling);
        // isAfter is false when the two times are equal, so an expiry exactly CACHE_TTL from now
        // still passes.
        assertFalse(slot.expiresAt.isAfter(LocalDateTime.now().plus(AdManager.CACHE_TTL)));
    }

    @Test
    public void interstitialWaitsForTheRemoteConfigCapAndTheInterval() {
        InterstitialAdCache cache = handler.getOrCreateAdManager().interstitialState;
        handler.maybeShowAd(activity);
        // Right after start, no interstitial load has begun yet.
        assertFalse(cache.loading);
        // 9 minutes after start a load is started; the stand-in answers no fill
        ShadowSystemClock.advanceBy(Duration.ofMinutes(9));
        handler.maybeShowAd(activity);
        assertTrue(cache.loading);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cache.loading);

        List<String> shown = new ArrayList<>();
        giveLoadedAd(cache, shown, "first");
        handler.maybeShowAd(activity);
        assertEquals(List.of("first"), shown);
        // next one: 5 minutes (minutes_between_full_screen_ads) plus the 9 minute interval
        giveLoadedAd(cache, shown, "second");
        // 13 minutes is less than 5 + 9 = 14, so the second ad is still held back; one more minute
        // reaches 14 and it shows.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(13));
        handler.maybeShowAd(activity);
        assertEquals(List.of("first"), shown);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        handler.maybeShowAd(activity);
        assertEquals(List.of("first", "second"), shown);
    }

    private static void giveLoadedAd(InterstitialAdCache cache, List<String> shown, String name) {
        // Overrides setImmersiveMode to do nothing and show to record the name, so a "show" is
        // just an entry in the list.
        cache.ad = new InterstitialAd() {
            @Override
            public void setImmersiveMode(boolean immersiveMode) {
            }

            @Override
            public void show(Activity activity) {
                shown.add(name);
            }
        };
        // Marks the injected ad as loaded now, so it counts as fresh when the cap is checked.
        cache.loadedAt = LocalDateTime.now();
    }
}
