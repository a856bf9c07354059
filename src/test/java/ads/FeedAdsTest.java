/*
 * Builds the real feed activity against a local stub server shared by the class, then reads ad
 * rows straight from the adapter. feed waits until the adapter holds more than one row. The first
 * ad row is scrolled into view and its container's child is inspected after idling the main
 * looper. A subscription is then saved and a new feed is built, which should contain no ad rows.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dalvevex.obrazkowo.TestApp.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevex.obrazkowo.ObrazkowoActivity;
import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.cloud.ads.view.AdParentView;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.SubscriptionInfo;
import com.dalvevex.obrazkowo.service.SettingsStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiServer;
import com.dalvevex.obrazkowo.TestApp;
import app.image.MediaViewHolder;

/** Ad rows of the main feed against stubs/api: placeholders when unpaid, none with a subscription. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdsTest {
    /**
     * Started once before all tests and stopped after the last one, so every test in the class
     * talks to the same server.
     */
    private static ApiServer api;

    @BeforeClass
    public static void startApi() {
        api = TestApp.startApi();
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    @Before
    public void freshSingletons() {
        TestApp.freshSingletons();
    }

    private static ObrazkowoActivity feed() throws InterruptedException {
        ObrazkowoActivity activity = Robolectric.buildActivity(ObrazkowoActivity.class).setup().get();
        // Blocks until the adapter holds more than one row, which the test takes as the first page
        // having arrived.
        waitUntil(() -> activity.mediaList.adapter.items.size() > 1);
        return activity;
    }

    private static List<Integer> adRows(ObrazkowoActivity activity) {
        List<Integer> rows = new ArrayList<>();
        // A raw list; each element is cast to MediaModel, so a row of another type would throw
        // ClassCastException.
        List items = activity.mediaList.adapter.items;
        for (int i = 0; i < items.size(); i++) {
            MediaModel.MediaType type = ((MediaModel) items.get(i)).getMediaType();
            if (type == MediaModel.MediaType.AD_SQUARE || type == MediaModel.MediaType.AD_SMART_BANER) {
                rows.add(i);
            }
        }
        return rows;
    }

    @Test
    public void unpaidFeedHasAdRowsWithPlaceholdersAndASubscriberGetsNone() throws Exception {
        ObrazkowoActivity unpaid = feed();
        List<Integer> ads = adRows(unpaid);
        assertTrue(ads.size() > 1);
        RecyclerView list = unpaid.mediaList.adapter.recyclerView;
        int first = ads.get(0);
        list.scrollToPosition(first);
        // The view holder exists only once the row is laid out, so the test waits after scrolling.
        waitUntil(() -> list.findViewHolderForAdapterPosition(first) != null);
        // The ad view is the first child of the holder's ad container.
        AdParentView ad = (AdParentView) ((MediaViewHolder) list.findViewHolderForAdapterPosition(first)).adContainer.getChildAt(0);
        // Runs queued main-thread work so the ad's load result is applied before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ad.mockupView.getVisibility());
        assertEquals(View.GONE, ad.adHolder.adView.getVisibility());
        assertEquals(View.VISIBLE, ad.mockupView.findViewById(R.id.adMockPersonalizationOrSub).getVisibility());

        // Saved through the settings store, so the next feed activity reads the subscription when
        // it builds its rows.
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).state
                .updateSubscriptionInfo(new SubscriptionInfo("obrazkowo_subscription", null, "test-token", true));
        assertTrue(adRows(feed()).isEmpty());
    }
}
