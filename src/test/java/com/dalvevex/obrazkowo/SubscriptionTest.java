/*
 * Tests the start-up purchase check and both pages of the subscription screen, where the billing
 * side reports no purchase and no products. Before each test the app's own start-up threads are
 * joined and the main looper drained, so their billing answers can't overwrite the state a test
 * sets. A test writes a subscription into SettingsStore's in-memory state, then either runs the
 * start-up check or builds the screen and reads the page that navigation chose.
 */
package com.dalvevex.obrazkowo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.dalvevex.obrazkowo.model.SubscriptionInfo;
import com.dalvevex.obrazkowo.service.SettingsStore;

import java.time.LocalDateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start-up purchase check and the subscription screen over the unpaid billing stand-in. Only
 * these tests set a subscription (in memory), to see the paid screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Taken only after start-up work has settled, so it is the instance that work used.
     */
    private SettingsStore store;

    /** The app's own start-up tasks (its "init" thread) finish and their billing answers arrive. */
    @Before
    public void awaitStartup() throws InterruptedException {
        // Each thread whose name ends in "-init" is joined for up to ten seconds. Idling
        // afterwards runs the callbacks those threads posted to the main looper.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().endsWith("-init")) {
                thread.join(10_000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        store = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * A subscription record stamped with the current time.
     */
    private static SubscriptionInfo paid() {
        return new SubscriptionInfo("obrazkowo_subscription", LocalDateTime.now(), "token", true);
    }

    private Fragment startScreen() {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity.class)).setup().get();
        // Idling lets navigation settle on its start page before the nav host is asked for its
        // current page.
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void startupCheckClearsTheSubscription() {
        store.state.updateSubscriptionInfo(paid());
        // Runs the start-up purchase check directly. Since the billing side reports no purchase,
        // the paid state set just above is dropped.
        new StartupTaskRunnable((ObrazkowoApplication) RuntimeEnvironment.getApplication(), 2).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(store.state.hasSubscription());
        // The cleared state is also persisted, as an empty JSON object under CURRENT_STATE.
        assertEquals("{}", store.prefs.getString("CURRENT_STATE", null));
    }

    @Test
    public void unpaidScreenShowsTheInactivePageWithItsErrorView() {
        // With no subscription, navigation opens the inactive page.
        store.state.updateSubscriptionInfo(null);
        Fragment page = startScreen();
        assertTrue(page instanceof SubscriptionActivity.InactiveSubscriptionFragment);
        View view = page.requireView();
        // With no products from the billing side, the loading view is hidden and the error view is
        // shown.
        assertEquals(View.GONE, view.findViewById(R.id.subscription_product_loading).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.subscription_product_error).getVisibility());
        // Retry asks the store again and gets the same answer.
        view.findViewById(R.id.subscription_product_error_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.subscription_product_error).getVisibility());
        // The product list stays hidden after the retry.
        assertEquals(View.GONE, view.findViewById(R.id.subscription_product_list_view).getVisibility());
    }

    @Test
    public void paidStateShowsTheActivePage() {
        store.state.updateSubscriptionInfo(paid());
        Fragment page = startScreen();
        assertTrue(page instanceof SubscriptionActivity.ActiveSubscriptionFragment);
        View view = page.requireView();
        // The active page shows the auto-renewal-enabled text and hides the disabled one.
        assertEquals(View.VISIBLE, view.findViewById(R.id.subscription_auto_renewal_enabled_text).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.subscription_auto_renewal_disabled_text).getVisibility());
    }
}
