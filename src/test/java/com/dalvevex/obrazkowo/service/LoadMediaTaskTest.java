/*
 * Runs LoadMediaTask for each scraped service against a local site server and compares the pages
 * it returns, mostly outside any screen. The site server is started once per class, and before
 * each test the shared HTTP client is routed to it and the sources' stored paging state is
 * emptied. The load helper starts a task, blocks on it, drains the main looper and hands back
 * whatever list the callback received. The summary helper turns each item into a "type text
 * service" string, so one assertion covers a whole page. Most tests check page 1, page 2 and the
 * waiting-room page of a service, one drives the main screen's waiting-room menu item and footer,
 * and the rest check the error toasts and a hash helper.
 */
package com.dalvevex.obrazkowo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dalvevex.obrazkowo.TestApp.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import app.feeds.NineGagSource;
import app.feeds.RepostujSource;
import app.util.AppUtils;

import com.dalvevex.obrazkowo.ObrazkowoActivity;
import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.TestApp;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import scraper.HttpHelper;
import sitestub.SiteRouter;
import sitestub.SiteStub;

/**
 * Scraped services loaded through LoadMediaTask from stubs/sites. The callback here stands in for
 * the main screen's list holder.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMediaTaskTest {
    /**
     * Static so the class-level setup and teardown can start and stop a single server that every
     * test shares.
     */
    private static SiteStub sites;

    @BeforeClass
    public static void startSites() throws Exception {
        sites = new SiteStub(SiteStub.DATA);
    }

    @AfterClass
    public static void stopSites() {
        sites.stop();
    }

    @Before
    public void routeSites() {
        // Each test starts from reset app singletons and a client whose requests go to the local
        // sites, not the network.
        TestApp.freshSingletons();
        HttpHelper.client = SiteRouter.route(HttpHelper.getClient(), sites);
        // Both sources keep static paging state between loads, which page 2 builds on; it is
        // cleared so a page loaded by an earlier test can't steer this test's page 2.
        NineGagSource.cursors.clear();
        RepostujSource.nextPageLinks.clear();
    }

    /**
     * Returns the list the task delivered to its callback, or null if the callback got null or
     * never ran, since the reference starts out empty.
     */
    private static LinkedList<MediaModel> load(ServiceEnum service, int page, boolean waitingRoom) throws Exception {
        AtomicReference<LinkedList<MediaModel>> result = new AtomicReference<>();
        Application app = RuntimeEnvironment.getApplication();
        // The callback ignores the task argument and keeps only the media list, overwriting any
        // earlier value.
        LoadMediaTask task = new LoadMediaTask(app, service, page, waitingRoom, (t, media) -> result.set(media));
        task.execute();
        // Blocks the test thread for at most 20 seconds for the background work; a slower load
        // fails the test with an exception, not a null result.
        task.get(20, TimeUnit.SECONDS);
        // Runs what the task posted to the main thread, such as delivering its result, before the
        // reference is read; skipping this can leave the result unread.
        shadowOf(Looper.getMainLooper()).idle();
        return result.get();
    }

    /**
     * Items with a null service would throw here on name(), which is why shown filters such rows
     * out first.
     */
    private static List<String> summary(List<MediaModel> media) {
        List<String> out = new ArrayList<>();
        for (MediaModel m : media) {
            // The text is the title if there is one, otherwise the description, otherwise the text
            // content; an image titled Poniedziałek from DEMOTYWATORY becomes "IMAGE Poniedziałek
            // DEMOTYWATORY".
            String text = m.getTitle() != null ? m.getTitle() : m.getDescription() != null ? m.getDescription() : m.getTextContent();
            out.add(m.getMediaType() + " " + text + " " + m.getServiceEnum().name());
        }
        return out;
    }

    @Test
    public void anonimowe() throws Exception {
        List<MediaModel> first = load(ServiceEnum.ANONIMOWE, 1, false);
        assertEquals(Arrays.asList("TEXT Wczoraj zgubiłem klucze w lodówce. ANONIMOWE", "TEXT Sąsiad od lat podlewa sztuczne kwiaty. ANONIMOWE"), summary(first));
        // Besides its text, each entry keeps a link to its own page on the site.
        assertEquals("https://anonimowe.pl/1001", first.get(0).getSiteUrl());
        assertEquals(Arrays.asList("TEXT Kot nauczył się otwierać szafę. ANONIMOWE", "TEXT Szef pomylił mnie z kurierem. ANONIMOWE"), summary(load(ServiceEnum.ANONIMOWE, 2, false)));
        // The same page number with waitingRoom set loads a different feed, here a single entry.
        assertEquals(Arrays.asList("TEXT Nowy wpis czeka na akceptację. ANONIMOWE"), summary(load(ServiceEnum.ANONIMOWE, 1, true)));
    }

    @Test
    public void demotywatoryWithGallery() throws Exception {
        List<MediaModel> first = load(ServiceEnum.DEMOTYWATORY, 1, false);
        assertEquals(Arrays.asList("IMAGE Poniedziałek DEMOTYWATORY", "GALLERY Wakacje DEMOTYWATORY"), summary(first));
        // A GALLERY item carries its own list of items, which summary reads the same way as a
        // page.
        assertEquals(Arrays.asList("IMAGE Plaża DEMOTYWATORY", "IMAGE Góry DEMOTYWATORY"), summary(first.get(1).getGallery()));
        assertEquals(Arrays.asList("GIF Kawa DEMOTYWATORY", "MOVIE Film DEMOTYWATORY"), summary(load(ServiceEnum.DEMOTYWATORY, 2, false)));
        assertEquals(Arrays.asList("IMAGE Czeka w poczekalni DEMOTYWATORY", "IMAGE Druga w kolejce DEMOTYWATORY"), summary(load(ServiceEnum.DEMOTYWATORY, 1, true)));
    }

    /** The rows the main screen shows, without ads and the footer. */
    private static List<String> shown(ObrazkowoActivity activity) {
        List<MediaModel> media = new ArrayList<>();
        for (Object row : activity.mediaList.adapter.items) {
            // Every row is cast to MediaModel; ads and the footer are told apart only by having no
            // service.
            if (((MediaModel) row).getServiceEnum() != null) {
                media.add((MediaModel) row);
            }
        }
        return summary(media);
    }

    @Test
    public void mainScreenWaitingRoomItemFlipsTheSiteFeed() throws Exception {
        // The "service" extra picks the feed the main screen opens with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObrazkowoActivity.class).putExtra("service", "DEMOTYWATORY");
        ObrazkowoActivity activity = Robolectric.buildActivity(ObrazkowoActivity.class, intent).setup().get();
        // Waits both for the first load to end and for menu item 41 to exist, since the menu may
        // be filled after the activity is set up.
        waitUntil(() -> !activity.mediaList.swipeRefresh.isRefreshing() && activity.toolbar.getMenu().findItem(41) != null);
        MenuItem waitingRoom = activity.toolbar.getMenu().findItem(41);
        assertTrue(waitingRoom.isVisible());
        assertFalse(waitingRoom.isChecked());

        // The first click turns the waiting room on and reloads the list from it, as the checked
        // item confirms.
        shadowOf(activity).clickMenuItem(41);
        waitUntil(() -> !activity.mediaList.swipeRefresh.isRefreshing());
        assertEquals(Arrays.asList("IMAGE Czeka w poczekalni DEMOTYWATORY", "IMAGE Druga w kolejce DEMOTYWATORY"), shown(activity));
        assertTrue(activity.toolbar.getMenu().findItem(41).isChecked());

        // the footer's next page keeps to the waiting room
        RecyclerView list = activity.mediaList.listView;
        // The footer is the adapter's last row.
        int footer = activity.mediaList.adapter.items.size() - 1;
        list.scrollToPosition(footer);
        // A holder exists only once its position has been laid out, so the test scrolls and waits
        // before looking up the button.
        waitUntil(() -> list.findViewHolderForAdapterPosition(footer) != null);
        list.findViewHolderForAdapterPosition(footer).itemView.findViewById(R.id.listPaginationNextButton).performClick();
        // Waits for both the page number and the end of the refresh, because the page can change
        // before the new rows arrive.
        waitUntil(() -> activity.mediaList.page == 2 && !activity.mediaList.swipeRefresh.isRefreshing());
        assertEquals(Arrays.asList("IMAGE Trzecia w kolejce DEMOTYWATORY"), shown(activity));

        // Clicking again turns the waiting room off; the rows shown are page 1 of the normal feed,
        // not page 2.
        shadowOf(activity).clickMenuItem(41);
        waitUntil(() -> !activity.mediaList.swipeRefresh.isRefreshing());
        assertEquals(Arrays.asList("IMAGE Poniedziałek DEMOTYWATORY", "GALLERY Wakacje DEMOTYWATORY"), shown(activity));
    }

    @Test
    public void repostujFollowsNextLink() throws Exception {
        List<MediaModel> first = load(ServiceEnum.REPOSTUJ, 1, false);
        assertEquals(Arrays.asList("IMAGE Pies na rowerze REPOSTUJ", "MOVIE Skaczący kot REPOSTUJ"), summary(first));
        // A MOVIE entry carries a direct link to its video file.
        assertEquals("https://repostuj.pl/vid/5002.mp4", first.get(1).getVideoUrl());
        assertEquals(Arrays.asList("IMAGE Zachód słońca REPOSTUJ"), summary(load(ServiceEnum.REPOSTUJ, 2, false)));
        assertEquals(Arrays.asList("IMAGE Popularny obrazek REPOSTUJ"), summary(load(ServiceEnum.REPOSTUJ, 1, true)));
    }

    @Test
    public void nineGagFollowsCursor() throws Exception {
        List<MediaModel> first = load(ServiceEnum.NINE_GAG, 1, false);
        assertEquals(Arrays.asList("IMAGE Cats & dogs NINE_GAG", "MOVIE Monday again NINE_GAG"), summary(first));
        assertEquals("https://img-9gag-fun.9cache.com/photo/aXy02_460sv.mp4", first.get(1).getVideoUrl());
        assertEquals(Arrays.asList("IMAGE Weekend NINE_GAG"), summary(load(ServiceEnum.NINE_GAG, 2, false)));
        assertEquals(Arrays.asList("IMAGE Trending now NINE_GAG"), summary(load(ServiceEnum.NINE_GAG, 1, true)));
    }

    @Test
    public void meczyki() throws Exception {
        List<MediaModel> first = load(ServiceEnum.MECZYKI, 1, false);
        assertEquals(Arrays.asList("IMAGE Gol w doliczonym czasie MECZYKI", "IMAGE Rzut karny MECZYKI"), summary(first));
        assertEquals("https://www.meczyki.pl/sportbuzz/7001", first.get(0).getSiteUrl());
        assertEquals(Arrays.asList("IMAGE Bramkarz ratuje mecz MECZYKI"), summary(load(ServiceEnum.MECZYKI, 2, false)));
        assertEquals(Arrays.asList("IMAGE Skrót meczu MECZYKI"), summary(load(ServiceEnum.MECZYKI, 1, true)));
    }

    /**
     * The interceptor answers every request with a 503 and an HTML body, so no request reaches the
     * site server.
     */
    @Test
    public void siteAnsweringAnErrorStatusFailsAsUnavailable() throws Exception {
        HttpHelper.client = HttpHelper.client.newBuilder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(503).message("Service Unavailable")
                .body(ResponseBody.create("<html><body>Przerwa techniczna</body></html>", MediaType.get("text/html"))).build()).build();
        // A 503 gives the callback no list and shows the unavailable message rather than the parse
        // error.
        assertNull(load(ServiceEnum.ANONIMOWE, 1, false));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_error_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryCacheKeysTellApartLinksWithPolishLetters() {
        // Two links that share non-ASCII letters and differ only in their last character must hash
        // to different values.
        assertNotEquals(AppUtils.md5("https://demotywatory.pl/ąę/1"), AppUtils.md5("https://demotywatory.pl/ąę/2"));
    }

    @Test
    public void multiSiteServiceFailsWithItsError() throws Exception {
        // KWEJK gets no list and shows the parse error message.
        assertNull(load(ServiceEnum.KWEJK, 1, false));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_error_parse), ShadowToast.getTextOfLatestToast());
    }
}
