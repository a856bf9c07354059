/*
 * Drives the main activity against a local stub API and compares what it shows with pages fetched
 * straight from the same API. start builds the activity and waits until the refresh indicator
 * stops, which marks a finished load, successful or not. titles keeps only rows with both an
 * internal id and a title. Each test clears singletons and every service's favourite flag first,
 * so drawer order and settings start the same. The routing tests capture intents the router starts
 * and feed them to start or check their targets.
 */
package com.dalvevex.obrazkowo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalvevex.obrazkowo.TestApp.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.api.data.MediaResponse;
import com.dalvevex.obrazkowo.api.data.PageResponse;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;
import com.dalvevex.obrazkowo.service.SettingsStore;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;

import apistub.ApiServer;
import app.obrazkowo.util.ObrazkowoHelper;
import menu.MenuItemModel;

/**
 * The main screen against stubs/api: the feed and its paging, the drawer, and link routing.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * One server for the whole class, started before the first test and stopped after the last.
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
    public void freshProcessState() {
        // Each test has its own application; these singletons and the enum flags live per process.
        TestApp.freshSingletons();
        for (ServiceEnum service : ServiceEnum.values()) {
            // Without this reset, a star set in one test would reorder the drawer in the next.
            service.setFavourtite(false);
        }
    }

    private static ObrazkowoActivity start(Intent intent) throws InterruptedException {
        ObrazkowoActivity activity = Robolectric.buildActivity(ObrazkowoActivity.class, intent).setup().get();
        waitUntil(() -> !activity.mediaList.swipeRefresh.isRefreshing());
        return activity;
    }

    private static ObrazkowoActivity start() throws InterruptedException {
        return start(new Intent(RuntimeEnvironment.getApplication(), ObrazkowoActivity.class));
    }

    /** The titles of the media rows, without ads and the footer. */
    private static List<String> titles(ObrazkowoActivity activity) {
        List<String> titles = new ArrayList<>();
        for (Object row : activity.mediaList.adapter.items) {
            MediaModel model = (MediaModel) row;
            // Filters by fields, not by media type, so any row lacking either value is dropped.
            if (model.getInternalId() != null && model.getTitle() != null) {
                titles.add(model.getTitle());
            }
        }
        return titles;
    }

    private static List<String> serverTitles(Call<PageResponse<MediaResponse>> call) throws Exception {
        List<String> titles = new ArrayList<>();
        // Runs the call synchronously; the non-empty check stops two empty lists from comparing
        // equal and passing.
        call.execute().body().getContent().forEach(m -> titles.add(m.getTitle()));
        assertFalse(titles.isEmpty());
        return titles;
    }

    @Test
    public void feedShowsBestWithAdRowsAndTheFooter() throws Exception {
        ObrazkowoActivity activity = start();

        assertEquals(activity.getString(R.string.menu_best), activity.getTitle().toString());
        assertEquals(serverTitles(ObrazkowoApi.api.getBestMedia(null, 1)), titles(activity));
        List items = activity.mediaList.adapter.items;
        // The first ad row sits at index 1, right after the first media row.
        assertEquals(MediaModel.MediaType.AD_SQUARE, ((MediaModel) items.get(1)).getMediaType());
        assertEquals(MediaModel.MediaType.FOOTER, ((MediaModel) items.get(items.size() - 1)).getMediaType());
        // the waiting-room item is for the scraped sites; the app's server has its own service
        waitUntil(() -> activity.toolbar.getMenu().findItem(41) != null);
        // The item exists in the toolbar menu but is hidden for this service.
        assertFalse(activity.toolbar.getMenu().findItem(41).isVisible());
    }

    @Test
    public void nextPageLoadsAndAFailingPageKeepsTheShownOne() throws Exception {
        ObrazkowoActivity activity = start();

        // The footer's next button stores the new page, then loads it (PageButtonListener).
        activity.mediaList.loadPage(ServiceEnum.OBRAZKOWO, ++activity.mediaList.page, false, true);
        waitUntil(() -> !activity.mediaList.swipeRefresh.isRefreshing());
        assertEquals(serverTitles(ObrazkowoApi.api.getBestMedia(null, 2)), titles(activity));

        // Page 9 comes back as an empty load: the error toast appears, and the field and rows stay
        // on page 2.
        activity.mediaList.loadPage(ServiceEnum.OBRAZKOWO, 9, false, true);
        waitUntil(() -> !activity.mediaList.swipeRefresh.isRefreshing());
        assertEquals(activity.getString(R.string.load_error_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.mediaList.page);
        assertEquals(serverTitles(ObrazkowoApi.api.getBestMedia(null, 2)), titles(activity));
    }

    @Test
    public void drawerRowLoadsItsService() throws Exception {
        ObrazkowoActivity activity = start();
        // Gives the service's adapter position in the drawer, which is then used to reach its view
        // holder.
        int position = ObrazkowoHelper.getMenuItemId(activity.menuAdapter.menuItems, ServiceEnum.OBRAZKOWO_WAITINGROOM);
        activity.menuRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitUntil(() -> !activity.mediaList.swipeRefresh.isRefreshing());

        assertEquals(ServiceEnum.OBRAZKOWO_WAITINGROOM, activity.mediaList.service);
        assertEquals(activity.getString(R.string.menu_waiting), activity.getTitle().toString());
        assertEquals(serverTitles(ObrazkowoApi.api.getWaitingRoomMedia(null, 1)), titles(activity));
    }

    @Test
    public void starredServiceStaysFavouriteAfterARestart() throws Exception {
        ObrazkowoActivity activity = start();
        int position = ObrazkowoHelper.getMenuItemId(activity.menuAdapter.menuItems, ServiceEnum.WIOCHA);
        activity.menuRecyclerView.scrollToPosition(position);
        waitUntil(() -> activity.menuRecyclerView.findViewHolderForAdapterPosition(position) != null);
        // Clicking the star saves the favourite into the settings preference as well as setting
        // the enum flag.
        activity.menuRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.menu_favourite).performClick();
        activity.finish();

        // A new process: the flags are gone, only the saved preference is left.
        ServiceEnum.WIOCHA.setFavourtite(false);
        // Clearing the store makes the restarted activity read favourites back from the saved
        // preference.
        SettingsStore.instance = null;
        ObrazkowoActivity restarted = start();

        // WIOCHA is now the first service after the six of the app's own server.
        assertEquals(ServiceEnum.WIOCHA, restarted.menuAdapter.menuItems.get(6).service);
    }

    @Test
    public void drawerOrderPutsOwnServicesThenFavouritesAndTheAccountGroupFirst() {
        // Sets the flags directly, without the drawer UI, before the menu list is built.
        ServiceEnum.MECZYKI.setFavourtite(true);
        ServiceEnum.OBRAZKOWO_HIT_DAY.setFavourtite(true);
        LinkedList<MenuItemModel> items = ObrazkowoHelper.getInstance(RuntimeEnvironment.getApplication()).buildMenuItems(true);

        // The first top-level item is the account group, and its second child is the favourites
        // entry.
        assertEquals(ServiceEnum.OBRAZKOWO_FAVOURITE, items.get(0).children.get(1).service);
        List<ServiceEnum> services = new ArrayList<>();
        // skip(1) drops the account group, leaving only the service rows.
        items.stream().skip(1).forEach(item -> services.add(item.service));
        // OBRAZKOWO_HIT_DAY is starred, yet it keeps its place among the app's own services.
        // MECZYKI follows them as the starred service.
        assertEquals(List.of(ServiceEnum.OBRAZKOWO, ServiceEnum.OBRAZKOWO_WAITINGROOM, ServiceEnum.OBRAZKOWO_RANDOM,
                ServiceEnum.OBRAZKOWO_HIT_DAY, ServiceEnum.OBRAZKOWO_HIT_WEEK, ServiceEnum.OBRAZKOWO_HIT_MOUTH,
                ServiceEnum.MECZYKI, ServiceEnum.NINE_GAG), services.subList(0, 8));
        // The helper returns 2, while the favourites entry's index inside the group is 1, so the
        // two numbers differ.
        assertEquals(2, ObrazkowoHelper.getMenuItemId(items, ServiceEnum.OBRAZKOWO_FAVOURITE));
    }

    @Test
    public void serviceLinkOpensThatServiceAndPage() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://gallery.example/hit/week?page=2"));
        RoutingActivity router = Robolectric.buildActivity(RoutingActivity.class, link).setup().get();
        // The router has already started the next screen and finished; getNextStartedActivity
        // hands back that queued intent.
        Intent next = shadowOf(router).getNextStartedActivity();
        assertTrue(router.isFinishing());

        // Starting the main activity with the router's intent checks that the service and page
        // travel in its extras.
        ObrazkowoActivity activity = start(next);
        assertEquals(ServiceEnum.OBRAZKOWO_HIT_WEEK, activity.mediaList.service);
        assertEquals(2, activity.mediaList.page);
        assertEquals(serverTitles(ObrazkowoApi.api.getHitWeek(null, 2)), titles(activity));
    }

    @Test
    public void sharedMediaLinkOpensTheAppOnThatMedia() throws Exception {
        // The link that the options sheet shares, as Android hands it to the app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://pictures.example/c1fb6ad6dd53b9fd132b271a1c3a582d"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks that the manifest's link filter sends this browsable link to the router.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(RoutingActivity.class.getName(), target.activityInfo.name);
        RoutingActivity router = Robolectric.buildActivity(RoutingActivity.class, link).setup().get();
        // The router finishes only after its lookup completes, so the test waits for it.
        waitUntil(router::isFinishing);

        // The latest started screen comes first: the media over the main screen.
        Intent media = shadowOf(router).getNextStartedActivity();
        assertEquals(FullscreenMediaActivity.class.getName(), media.getComponent().getClassName());
        assertEquals("Kot na klawiaturze", media.getStringExtra("imageTitle"));
        // The second intent popped is the main screen, which was started before the media screen.
        assertEquals(ObrazkowoActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
    }
}
