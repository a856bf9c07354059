/*
 * Tests the rate prompt threshold by writing the stored launch count and install date directly,
 * then running the launch-counting task and draining the main looper. The dialog must stay hidden
 * on day 20 and appear on day 21.
 */
package com.dalvevex.obrazkowo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The rate prompt (RunnableTask 3 counts the launch, 4 shows the dialog when due): due after 10
 * launches and 21 days from install.
 */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    @Test
    public void ratePromptShownWhenDueAndNotBefore() {
        ObrazkowoActivity activity = Robolectric.buildActivity(ObrazkowoActivity.class).setup().get();
        SharedPreferences rate = activity.getSharedPreferences("android_rate_pref_file", 0);
        // Both install dates are measured from this one instant, so the 20- and 21-day offsets are
        // exact.
        long now = System.currentTimeMillis();
        rate.edit().putInt("android_rate_launch_times", 9)
                .putLong("android_rate_install_date", now - TimeUnit.DAYS.toMillis(20)).commit();
        new RunnableTask(activity, 3).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Ten launches, but only 20 days since install.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Only the date moves. The second run lifts the count again, to 11, but now both limits
        // are met.
        rate.edit().putLong("android_rate_install_date", now - TimeUnit.DAYS.toMillis(21)).commit();
        new RunnableTask(activity, 3).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
