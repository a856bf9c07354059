/*
 * Opens each screen a media item leads to (comments, fullscreen image, fullscreen video, gallery,
 * YouTube, web view) under Robolectric, using media fetched from the local API server that is
 * started once for the whole class. Media are loaded with the app's own API client and mapped to
 * MediaModel, then passed to the app's click handlers. The intent a handler starts is taken from
 * the shadow application and used to build the target activity, so each screen gets the same
 * extras its real caller sets. Singletons are reset before every test, and background loading is
 * awaited with TestApp.waitUntil.
 */
package com.dalvevex.obrazkowo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dalvevex.obrazkowo.TestApp.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.service.SettingsStore;
import com.dalvevex.obrazkowo.service.VideoCacheManager;
import com.dalvevex.obrazkowo.view.zoomview.ZoomableDraweeView;

import java.time.Duration;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;
import app.media.mapper.MediaMapper;
import media.view.MediaClickHandler;

/**
 * The screens a media item opens, each started with the intent its caller builds, on stubs/api data.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
    /**
     * KOT is the read-only fixture most tests open. The comment-posting test uses PIES instead, so
     * KOT keeps its three comments whichever test runs first.
     */
    private static final String KOT = "c1fb6ad6dd53b9fd132b271a1c3a582d"; // image with 3 comments
    private static final String PIES = "31e5a0906216b384270823cbe5186220"; // image without comments
    /**
     * Media that the click handler routes to YouTubeActivity; the server gives it the title
     * "Kotlet schabowy".
     */
    private static final String YT = "9af0f643a224aa022ee7cacec953e110";
    /**
     * One server is shared by every test in the class. It is created in startApi, before any
     * test's application is built, because startApi sets the app's API URL through a system
     * property.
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
    public void freshAccountHolder() {
        // Robolectric builds a new application for each test, so singletons still bound to the
        // previous test's application are dropped first.
        TestApp.freshSingletons();
    }

    private static MediaModel media(String id) throws Exception {
        // execute() blocks this thread until the server answers. The response body is then mapped
        // to the model that the screens and click handlers take.
        return MediaMapper.toMediaModel(ObrazkowoApi.api.getMediaById(id).execute().body());
    }

    /**
     * A bare, fully set-up Activity that only serves as the starting context for the app's
     * handlers; its own content is never checked.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the screen the app's click handler opens for this media. */
    private static <T extends Activity> T open(MediaModel m, Class<T> screen) {
        // openMedia must report that it handled the media before any started intent is looked for.
        assertTrue(MediaClickHandler.openMedia(m, host()));
        return started(screen);
    }

    private static <T extends Activity> T started(Class<T> screen) {
        // Takes the intent most recently started from the application, checks that it targets the
        // expected screen, and builds that screen with this exact intent, so its extras are the
        // caller's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens MediaActivity the way a list row does and returns only after its comments have
     * arrived.
     */
    private static MediaActivity mediaScreen(String id) throws Exception {
        // the list row's comment button
        new ClickActionListener((KeyEvent.Callback) host(), media(id), 3).onClick(null);
        MediaActivity activity = started(MediaActivity.class);
        // The comment section becomes visible once the comments are loaded, so callers can count
        // rows at once.
        waitUntil(() -> activity.commentListSection.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String firstComment(MediaActivity activity) {
        // Reads the text of the top row only. With an empty list getChildAt returns null, so
        // callers use it only once rows exist.
        return ((TextView) activity.commentList.getChildAt(0).findViewById(R.id.commentContent)).getText().toString();
    }

    @Test
    public void mediaScreenShowsCommentsSortsAndOpensCommentMenu() throws Exception {
        MediaActivity activity = mediaScreen(KOT);
        assertEquals("Kot na klawiaturze", activity.getSupportActionBar().getTitle());
        assertEquals(3, activity.commentList.getChildCount());
        // The header is the commentTitle format filled with the count, 3 for KOT.
        assertEquals(activity.getString(R.string.commentTitle, 3), activity.commentTitleView.getText().toString());
        assertEquals("Hahaha, dobre!", firstComment(activity));
        // logged out: no comment form
        assertFalse(activity.addCommentBodyView.isEnabled());

        // Selecting another sort order reloads the comments.
        activity.commentSortSpinner.setSelection(1); // OLDEST
        // Waits for both the count and the new first row. Between selecting and reloading, the
        // list may be empty or still in the old order.
        waitUntil(() -> activity.commentList.getChildCount() == 3 && firstComment(activity).equals("Mój kot robi to samo."));

        // The top row's more-options view opens a comment menu dialog, which names the comment's
        // author.
        activity.commentList.getChildAt(0).findViewById(R.id.moreOptionsTextView).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals("ola", ((TextView) menu.findViewById(R.id.author)).getText().toString());
        // Copy puts the comment text on the system clipboard and also closes the menu, as the last
        // assertion checks.
        menu.findViewById(R.id.comment_menu_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Mój kot robi to samo.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(menu.isShowing());
    }

    @Test
    public void commentTooShortIsRefusedLongerOneIsAdded() throws Exception {
        // The account type must be the app's own, "com.dalvevex.obrazkowo", and the token type
        // "password". The token is issued by the server for "jan", so the server accepts posts
        // from this user.
        Account account = new Account("jan", "com.dalvevex.obrazkowo");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        accounts.addAccountExplicitly(account, null, null);
        accounts.setAuthToken(account, "password", api.issueToken("jan"));
        // not on KOT: the server is shared by the class's tests, whose order is not fixed
        MediaActivity activity = mediaScreen(PIES);
        // Unlike the logged-out case, the comment form is shown.
        assertTrue(activity.addCommentSubmitButton.isShown());

        // Four characters are refused with an inline error on the field.
        activity.addCommentBodyView.setText("abcd");
        activity.addCommentSubmitButton.performClick();
        assertEquals(activity.getString(R.string.addCommentToShortError), activity.addCommentBodyView.getError().toString());

        activity.addCommentBodyView.setText("Świetne ujęcie");
        activity.addCommentSubmitButton.performClick();
        // PIES starts with no comments, so one row means the new comment arrived.
        waitUntil(() -> activity.commentList.getChildCount() == 1);
        assertEquals("Świetne ujęcie", firstComment(activity));
        // A successful post empties the input field.
        assertEquals("", activity.addCommentBodyView.getText().toString());
    }

    /**
     * Builds a finger MotionEvent from flat x,y pairs: n = xy.length / 2 pointers, with pointer
     * ids 0..n-1. For example, (50, 100, 200, 100) gives two fingers at (50,100) and (200,100). A
     * trailing odd value is dropped by the integer division. Times, meta state, device, edge
     * flags, source and flags are 0, and both precisions are 1.
     */
    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void fullscreenImageZoomsWithTwoFingers() throws Exception {
        FullscreenMediaActivity activity = open(media(KOT), FullscreenMediaActivity.class);
        // The screen shows the media title as its subtitle, with one ad view in its container.
        assertEquals("Kot na klawiaturze", activity.getSupportActionBar().getSubtitle());
        assertEquals(1, activity.adContainer.getChildCount());
        ZoomableDraweeView view = activity.findViewById(R.id.zoomableDraweeView);
        assertNotNull(view.getController());

        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // POINTER_DOWN, with index 1 shifted into the pointer-index bits, marks the second finger
        // landing 50 px from the first.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100));
        // The fingers spread from 50 px apart (100 to 150) to 150 px apart (50 to 200), and the
        // expected scale is 150 / 50 = 3.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 200, 100));
        assertEquals(3f, view.getZoomableController().getScaleFactor(), 0.01f);
        // past the 8x limit: back to 8 once the fingers lift
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 100, 500, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 100, 500, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, 100));
        // Advances the main looper clock by one second, so delayed work after the fingers lift has
        // run before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(8f, view.getZoomableController().getScaleFactor(), 0.01f);
    }

    @Test
    public void fullscreenVideoPlaysThroughProxyAndTogglesStoredSound() throws Exception {
        MediaModel m = media(KOT);
        // Turns the image fixture into a movie whose video URL is the image URL; only the URL
        // matters for the checks below.
        m.setMediaType(MediaModel.MediaType.MOVIE);
        m.setVideoUrl(m.getImageUrl());
        FullscreenVideoActivity activity = open(m, FullscreenVideoActivity.class);
        // The player must load the video through the video cache proxy, so its current item URI
        // equals proxyUrl of the video URL.
        String proxied = VideoCacheManager.getInstance(activity).proxyUrl(m.getVideoUrl());
        assertEquals(proxied, activity.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(0f, activity.player.getVolume(), 0f); // SOUND unset: muted

        // The sound button unmutes the player and stores SOUND as true, so later screens start
        // with sound.
        activity.soundButton.performClick();
        assertEquals(1f, activity.player.getVolume(), 0f);
        assertTrue(SettingsStore.getInstance(activity).prefs.getBoolean("SOUND", false));
    }

    @Test
    public void galleryListsItsImages() throws Exception {
        MediaModel gallery = media(KOT);
        gallery.setMediaType(MediaModel.MediaType.GALLERY);
        // A gallery of two fetched items, KOT and PIES.
        gallery.setGallery(List.of(media(KOT), media(PIES)));
        GalleryActivity activity = open(gallery, GalleryActivity.class);
        // The recycler view is added to rootLayout later, so it is looked up only once it exists.
        waitUntil(() -> activity.rootLayout.findViewById(R.id.media_recycler_view) != null);
        RecyclerView list = activity.rootLayout.findViewById(R.id.media_recycler_view);
        // the slides are laid out as rows, not only held by the adapter
        waitUntil(() -> list.getChildCount() > 0);
    }

    @Test
    public void youTubeScreenStartsPlayerWithBanner() throws Exception {
        YouTubeActivity activity = open(media(YT), YouTubeActivity.class);
        assertEquals("Kotlet schabowy", activity.getSupportActionBar().getTitle());
        assertNotNull(activity.playerView);
        // One ad view is placed in the banner area below the player.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.youtube_space_for_ad)).getChildCount());
    }

    @Test
    public void mediaScreenWithoutMediaShowsTheBareLayout() {
        // Built with no intent extras at all; the screen must still inflate its layout and stay
        // open.
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.mediaImage));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void youTubeScreenWithoutIdClosesCleanly() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubeActivity.class);
        // Set up and then destroyed with no video id; the test requires the screen to finish and
        // the teardown to throw nothing.
        YouTubeActivity activity = Robolectric.buildActivity(YouTubeActivity.class, intent).setup().destroy().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewLoadsSiteAndShowsProgress() {
        // as RoutingCallback opens a link no screen handles
        Bundle bundle = new Bundle();
        // The screen reads the siteUrl and title extras; the empty title leaves the subtitle free
        // for progress.
        bundle.putString("siteUrl", api.baseUrl());
        bundle.putString("title", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtras(bundle);
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.adWebView);
        assertEquals(api.baseUrl(), shadowOf(web).getLastLoadedUrl());
        // Calls the chrome client's progress callback directly with 40; the screen shows it as a
        // percent subtitle.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals("40%", activity.getSupportActionBar().getSubtitle());
        // One ad view sits in adPlace beside the page.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adPlace)).getChildCount());
    }
}
