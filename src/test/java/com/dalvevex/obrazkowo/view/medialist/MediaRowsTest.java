/*
 * Opens the main screen under Robolectric against a local API server and a local site server, then
 * acts on single rows of its list and checks what follows: intents started, toasts, clipboard,
 * cache entries, button state and where the video player sits. Servers are static and shared by
 * all tests; the API base URL goes in as a system property before any activity is built, and each
 * test resets singletons and routes the HTTP client to the sites. Tests find a row by media type
 * with indexOf, scroll to it with row, then tap, click or open its options sheet with
 * tapSheetItem. Waits poll with waitUntil because loading and most button actions finish
 * asynchronously.
 */
package com.dalvevex.obrazkowo.view.medialist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.dalvevex.obrazkowo.TestApp.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevex.obrazkowo.MediaActivity;
import com.dalvevex.obrazkowo.ObrazkowoActivity;
import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.YouTubeActivity;
import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.api.data.TokenGenerateRequest;
import com.dalvevex.obrazkowo.cache.impl.MediaDataCache;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;
import com.dalvevex.obrazkowo.view.element.MediaModalBottomSheet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;
import com.dalvevex.obrazkowo.TestApp;
import app.image.MediaViewHolder;
import scraper.HttpHelper;
import sitestub.SiteRouter;
import sitestub.SiteStub;

/**
 * The rows of the main list loaded from stubs/api (and stubs/sites for a movie): plus, favourite,
 * share, open, options sheet, pagination footer and the inline player.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaRowsTest {
    /**
     * Started in the static initializer, so it is already up when the class-level setup methods
     * run and read its base URL.
     */
    private static final ApiServer api = ApiServer.start();
    private static SiteStub sites;

    @BeforeClass
    public static void pointAppAtStandIn() {
        // Runs once before any test builds an activity, so the app sees this URL on every request
        // it makes.
        System.setProperty("obrazkowo.api.url", api.baseUrl());
    }

    /**
     * JUnit 4 sets no order between several class-level setup methods, and neither of these two
     * depends on the other.
     */
    @BeforeClass
    public static void startSites() throws Exception {
        sites = new SiteStub(SiteStub.DATA);
    }

    /**
     * Runs once after the last test; both servers stop here and nowhere else.
     */
    @AfterClass
    public static void stopServers() {
        api.stop();
        sites.stop();
    }

    @Before
    public void fresh() {
        TestApp.freshSingletons();
        // The last shown service is stored and would open the next test's main screen.
        HttpHelper.client = SiteRouter.route(HttpHelper.getClient(), sites);
    }

    private static MediaListAdapter adapter(ObrazkowoActivity activity) {
        // Every helper goes through this cast, which fails with ClassCastException if the main
        // list uses another adapter type.
        return (MediaListAdapter) activity.mediaList.adapter;
    }

    private static ObrazkowoActivity mainScreen() throws InterruptedException {
        // Built with no intent extras, so the screen opens on whichever service it picks by
        // default.
        ObrazkowoActivity activity = Robolectric.buildActivity(ObrazkowoActivity.class).setup().get();
        // At least two rows means the first page has arrived; tests read rows by index right after
        // this returns.
        waitUntil(() -> adapter(activity).items.size() > 1);
        return activity;
    }

    /**
     * Returns the first row of the type; every row must be a MediaModel, and a missing type fails
     * the test with a message such as "no MOVIE row".
     */
    private static int indexOf(MediaListAdapter adapter, MediaModel.MediaType type) {
        for (int i = 0; i < adapter.items.size(); i++) {
            if (((MediaModel) adapter.items.get(i)).getMediaType() == type) {
                return i;
            }
        }
        throw new AssertionError("no " + type + " row");
    }

    /** Scrolls the list to the first row of the type and returns its holder. */
    private static MediaViewHolder row(ObrazkowoActivity activity, int position) throws InterruptedException {
        RecyclerView list = adapter(activity).recyclerView;
        list.scrollToPosition(position);
        // The holder exists only after the list has laid out the scrolled-to position.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (MediaViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static void tap(View view) {
        // A down and then an up event at the corner go through touch dispatch, so listeners that
        // react to touch events run as well as click listeners, unlike performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Opens the row's options sheet and taps its item of that title. */
    private static void tapSheetItem(ObrazkowoActivity activity, MediaViewHolder row, int title) {
        row.optionsButton.performClick();
        // Draining the main looper lets the sheet fragment be added before it is looked up by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        MediaModalBottomSheet sheet = (MediaModalBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("MediaModalBottomSheet");
        RecyclerView menu = sheet.requireDialog().findViewById(R.id.recycler_view_bottom_sheet);
        // The sheet's list gets no layout pass in the test, so it is measured and laid out by hand
        // on a 1000 by 4000 area; without this it has no child views to search.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 4000);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            android.widget.TextView text = item.findViewById(R.id.mtrl_list_item_text);
            // Items are matched by their shown text; every match is clicked, and if none matches
            // nothing happens and the test fails only at its later assertions.
            if (text != null && text.getText().toString().equals(activity.getString(title))) {
                item.performClick();
            }
        }
    }

    /** The system download manager, refusing requests once told to (as for a path it can't write). */
    @Implements(DownloadManager.class)
    public static class RefusingDownloadManager extends ShadowDownloadManager {
        /**
         * Static and shared by every test that installs this shadow; it only takes effect under a
         * Config that names the class.
         */
        static boolean refuse;

        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            // When set, enqueue throws as the system does for an unwritable path, so the request
            // is never counted and the app's error handling runs.
            if (refuse) {
                throw new SecurityException("Unsupported path");
            }
            return super.enqueue(request);
        }
    }

    @Test
    public void plusTogglesTwiceAndIsCached() throws Exception {
        ObrazkowoActivity activity = mainScreen();
        int position = indexOf(adapter(activity), MediaModel.MediaType.IMAGE);
        MediaModel model = (MediaModel) adapter(activity).items.get(position);
        // The count before the first tap; after it the button must show this plus 1, so 5 becomes
        // "6".
        int plus = model.getPlusNumber();
        MediaViewHolder row = row(activity, position);
        // The current state drawable, compared by identity later to show the background switched
        // with the state.
        Drawable notAdded = row.plusButton.getBackground().getCurrent();

        tap(row.plusButton);
        // Waits for the button to accept taps again as well as to be selected, so the second tap
        // is not sent while the first is still pending.
        waitUntil(() -> row.plusButton.isEnabled() && row.plusButton.isSelected());
        assertEquals(String.valueOf(plus + 1), row.plusButton.getText().toString());
        assertNotSame(notAdded, row.plusButton.getBackground().getCurrent());
        // The plus state is also stored in the media cache under the item's internal id.
        assertTrue(MediaDataCache.getMedia(model.getInternalId()).getData().isPlusAdded());

        tap(row.plusButton);
        waitUntil(() -> row.plusButton.isEnabled() && !row.plusButton.isSelected());
        assertEquals(String.valueOf(plus), row.plusButton.getText().toString());
        // After the second tap the cache entry for the item has code 3.
        assertEquals(3, MediaDataCache.getMedia(model.getInternalId()).getCode());
    }

    @Test
    public void ownRowShowsItsPlusAgainAfterAScrapedFeed() throws Exception {
        ObrazkowoActivity activity = mainScreen();
        // A scraped feed replaces the rows, and binding row 0 puts a scraped item into a holder
        // that the list can reuse later.
        activity.mediaList.loadPage(ServiceEnum.DEMOTYWATORY, 1, false, true);
        waitUntil(() -> ((MediaModel) adapter(activity).items.get(0)).getServiceEnum() == ServiceEnum.DEMOTYWATORY);
        row(activity, 0);
        activity.mediaList.loadPage(ServiceEnum.OBRAZKOWO, 1, false, true);
        waitUntil(() -> ((MediaModel) adapter(activity).items.get(0)).getServiceEnum() == ServiceEnum.OBRAZKOWO);
        int position = indexOf(adapter(activity), MediaModel.MediaType.IMAGE);
        // The OBRAZKOWO row's holder may have shown a scraped item before, yet must show the plus
        // button with the model's count.
        MediaViewHolder row = row(activity, position);

        assertEquals(View.VISIBLE, row.plusButton.getVisibility());
        assertEquals(String.valueOf(((MediaModel) adapter(activity).items.get(position)).getPlusNumber()), row.plusButton.getText().toString());
    }

    @Test
    public void commentButtonShowsTheCountAndOpensTheMedia() throws Exception {
        ObrazkowoActivity activity = mainScreen();
        int position = indexOf(adapter(activity), MediaModel.MediaType.IMAGE);
        MediaModel model = (MediaModel) adapter(activity).items.get(position);
        MediaViewHolder row = row(activity, position);
        View comments = row.itemView.findViewById(R.id.commentButton);

        assertEquals(View.VISIBLE, comments.getVisibility());
        // The button's text is the model's comment count.
        assertEquals(String.valueOf(model.getCommentNumber()), ((android.widget.TextView) comments).getText().toString());
        comments.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), open.getComponent().getClassName());
        // The item goes to the media screen as a string extra that contains its internal id.
        assertTrue(open.getStringExtra("mediaModel").contains(model.getInternalId()));
    }

    @Test
    public void favouriteNeedsLogin() throws Exception {
        ObrazkowoActivity activity = mainScreen();
        int position = indexOf(adapter(activity), MediaModel.MediaType.IMAGE);
        MediaViewHolder row = row(activity, position);

        // With no account on the device, the tap shows the login message and leaves the button
        // unselected.
        tap(row.favouriteButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.media_menu_favourite_login), ShadowToast.getTextOfLatestToast());
        assertFalse(row.favouriteButton.isSelected());
        Drawable notFavourite = row.favouriteButton.getDrawable().getCurrent();

        TokenGenerateRequest login = new TokenGenerateRequest();
        login.setUsername("ola");
        login.setPassword("tajne456");
        // Gets a real token from the local API server so the second tap can succeed against it.
        String token = ObrazkowoApi.api.createToken(login).execute().body().getToken();
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account("ola", "com.dalvevex.obrazkowo");
        // The account type and the "password" token type are the ones the tap looks up when it
        // sends the favourite.
        accounts.addAccountExplicitly(account, null, null);
        accounts.setAuthToken(account, "password", token);

        tap(row.favouriteButton);
        waitUntil(() -> row.favouriteButton.isEnabled() && row.favouriteButton.isSelected());
        assertNotSame(notFavourite, row.favouriteButton.getDrawable().getCurrent());
    }

    @Test
    public void shareSendsTheLinkOfAYouTubeRowAndTheFileOfAnImage() throws Exception {
        ObrazkowoActivity activity = mainScreen();
        int youTube = indexOf(adapter(activity), MediaModel.MediaType.YOU_TUBE);
        String videoId = ((MediaModel) adapter(activity).items.get(youTube)).getYouTubeVideoId();
        // A YouTube row shares text only, so the chooser starts at once without waiting.
        row(activity, youTube).shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the intent that is actually sent in its EXTRA_INTENT extra.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=" + videoId, sent.getStringExtra(Intent.EXTRA_TEXT));

        row(activity, indexOf(adapter(activity), MediaModel.MediaType.IMAGE)).shareButton.performClick();
        // An image is shared as a file, which is prepared first, so the test waits for the chooser
        // to start.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent file = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", file.getType());
        assertNotNull(file.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void tapOpensYouTubeAndSheetCopiesTheLink() throws Exception {
        ObrazkowoActivity activity = mainScreen();
        int position = indexOf(adapter(activity), MediaModel.MediaType.YOU_TUBE);
        MediaModel model = (MediaModel) adapter(activity).items.get(position);
        MediaViewHolder row = row(activity, position);

        row.itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubeActivity.class.getName(), open.getComponent().getClassName());
        // The video id is passed to the YouTube screen under "you_tube_id".
        assertEquals(model.getYouTubeVideoId(), open.getStringExtra("you_tube_id"));

        tapSheetItem(activity, row, R.string.media_menu_copy_url);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is built from the item's internal id, not from its video id.
        assertEquals("https://pictures.example/" + model.getInternalId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    @Config(shadows = RefusingDownloadManager.class)
    public void sheetSavesAnImageAndSaysWhenTheDownloadIsRefused() throws Exception {
        ObrazkowoActivity activity = mainScreen();
        MediaViewHolder row = row(activity, indexOf(adapter(activity), MediaModel.MediaType.IMAGE));
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // the system's download provider, which a device has
        PackageInfo provider = new PackageInfo();
        // A package record for the system's download provider is installed, as on a device; the
        // download request in this test is only made with it present.
        provider.packageName = "com.android.providers.downloads";
        provider.applicationInfo = new ApplicationInfo();
        provider.applicationInfo.packageName = provider.packageName;
        shadowOf(activity.getPackageManager()).installPackage(provider);

        tapSheetItem(activity, row, R.string.media_menu_download);
        // A successful download leaves no toast.
        waitUntil(() -> shadowOf(downloads).getRequestCount() == 1);
        assertNull(ShadowToast.getTextOfLatestToast());

        // From here enqueue throws, and the same menu item must end in the download error message;
        // the flag is not reset afterwards.
        RefusingDownloadManager.refuse = true;
        tapSheetItem(activity, row, R.string.media_menu_download);
        waitUntil(() -> activity.getString(R.string.download_strange_issue).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void footerNextLoadsTheSecondPage() throws Exception {
        ObrazkowoActivity activity = mainScreen();
        // The first row's id is kept to tell when the list has been replaced by the next page.
        String firstId = ((MediaModel) adapter(activity).items.get(0)).getInternalId();
        MediaViewHolder footer = row(activity, indexOf(adapter(activity), MediaModel.MediaType.FOOTER));

        footer.itemView.findViewById(R.id.listPaginationNextButton).performClick();
        // Page 2 counts as loaded only once the first row is a different item.
        waitUntil(() -> adapter(activity).items.size() > 1
                && !firstId.equals(((MediaModel) adapter(activity).items.get(0)).getInternalId()));
        assertEquals(2, activity.mediaList.page);
    }

    @Test
    public void playerMovesIntoTheMovieRowMutedAndLeavesWithIt() throws Exception {
        ObrazkowoActivity activity = mainScreen();
        // REPOSTUJ is loaded because its feed contains a MOVIE row.
        activity.mediaList.loadPage(ServiceEnum.REPOSTUJ, 1, false, true);
        waitUntil(() -> ((MediaModel) adapter(activity).items.get(0)).getServiceEnum() == ServiceEnum.REPOSTUJ);
        int position = indexOf(adapter(activity), MediaModel.MediaType.MOVIE);
        VideoPlayerRecyclerView list = adapter(activity).recyclerView;
        MediaViewHolder row = row(activity, position);

        row.playPauseButton.performClick();
        // Play moves the shared player view into the row's media container.
        assertSame(row.itemView.findViewById(R.id.media_container), list.playerView.getParent());
        // Playback starts muted at volume 0, and the volume button turns it up to 1.
        assertEquals(0f, list.player.getVolume(), 0f);
        row.volumeButton.performClick();
        assertEquals(1f, list.player.getVolume(), 0f);

        // The short list keeps the row on screen; another service replaces the rows.
        activity.mediaList.loadPage(ServiceEnum.OBRAZKOWO, 1, false, true);
        // Replacing the rows resets the playing position to -1 and takes the player view out of
        // the old row.
        waitUntil(() -> list.playingPosition == -1);
        assertNotEquals(row.itemView.findViewById(R.id.media_container), list.playerView.getParent());
    }
}
