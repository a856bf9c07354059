/*
 * Tests the settings screen, the blocked-tags screen, the tag block dialog and the report screen
 * under Robolectric, against the local API server started once for the class. A test logs in by
 * adding an account of the app's type to AccountManager and storing a token issued by the server;
 * tests without login run logged out. Singletons are reset before each test so that they bind to
 * that test's application. Server calls finish off the main thread, so waitFor polls a condition
 * while draining the main looper and fails after ten seconds.
 */
package com.dalvevex.obrazkowo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import apistub.ApiServer;
import app.util.AppUtils;
import blocktabs.BlockedTagsFragment;

import com.dalvevex.obrazkowo.api.data.TagResponse;
import com.dalvevex.obrazkowo.model.MediaModel;
import com.dalvevex.obrazkowo.model.MediaViewModel;
import com.dalvevex.obrazkowo.model.TagViewModel;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;
import com.dalvevex.obrazkowo.preference.block.BlockedActivity;
import com.dalvevex.obrazkowo.view.element.TagBlockClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Settings screen, blocked tags, blocking a tag and reporting a media, against stubs/api. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Shared by every test in the class. It is started before any application exists because
     * startApi sets the app's API URL.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = TestApp.startApi();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshSingletons() {
        // Each test has a new application; the app's singletons must not keep the last one's.
        TestApp.freshSingletons();
    }

    /**
     * Registers the account and stores a token under the "password" type, which the server will
     * accept for this user.
     */
    private static void login(String user) {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account(user, "com.dalvevex.obrazkowo");
        accounts.addAccountExplicitly(account, null, null);
        accounts.setAuthToken(account, "password", server.issueToken(user));
    }

    /**
     * Checks the condition before idling, so a condition that is already true returns at once.
     * Unlike TestApp.waitUntil, it only runs work already due and never moves the looper clock.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static PreferenceFragmentCompat settings(AppSettingsActivity activity) {
        // The settings preferences live in the fragment in settings_container_view; the cast fails
        // if something else is hosted there.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container_view);
    }

    @Test
    public void defaultServiceChosenInSettingsOpensOnMain() {
        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        ListPreference list = settings(activity).findPreference("DEFAULT_SERVICE");
        // The default-service list starts disabled while "save last service" is on.
        assertFalse(list.isEnabled());
        // Turning "save last service" off enables the list; a choice goes through its change listener.
        ((SwitchPreferenceCompat) settings(activity).findPreference("SAVE_LAST_SERVICE")).performClick();
        assertTrue(list.isEnabled());
        // Mimics a user pick: ListPreference stores a value only if its change listener accepts
        // it.
        if (list.callChangeListener("OBRAZKOWO_HIT_WEEK")) {
            list.setValue("OBRAZKOWO_HIT_WEEK");
        }
        // The summary shows the chosen entry's label, not its key.
        assertEquals(activity.getString(R.string.menu_hits_week), list.getSummary().toString());

        ObrazkowoActivity main = Robolectric.buildActivity(ObrazkowoActivity.class).setup().get();
        // A fresh main screen reads the stored default and starts on that service.
        assertEquals(ServiceEnum.OBRAZKOWO_HIT_WEEK, main.mediaList.service);
    }

    @Test
    public void orientationSwitchUnlocksRotation() {
        ActivityController<AppSettingsActivity> controller = Robolectric.buildActivity(AppSettingsActivity.class).setup();
        // Rotation is locked to portrait by default, and the account section is hidden while
        // logged out.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
        // The account section shows only for a logged-in user.
        assertFalse(settings(controller.get()).findPreference("SETTINGS_ACCOUNT").isVisible());

        ((SwitchPreferenceCompat) settings(controller.get()).findPreference("IS_ORIENTATION_ENABLED")).performClick();
        // The activity is paused and resumed before the check, so the check holds whether the
        // switch applies at once or on resume.
        controller.pause().resume();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, controller.get().getRequestedOrientation());
    }

    @Test
    public void tagBlockedThenListedThenUnblocked() throws Exception {
        login("jan");
        BlockedActivity host = Robolectric.buildActivity(BlockedActivity.class).setup().get();
        // The tag is parsed with the app's own Gson, the same way API responses are read.
        TagResponse tag = AppUtils.gson.fromJson("{\"name\":\"koty\",\"friendlyName\":\"Koty\"}", TagResponse.class);
        MediaModel media = new MediaModel("c1fb6ad6dd53b9fd132b271a1c3a582d");
        media.setTags(new ArrayList<>(List.of(tag)));
        MediaViewModel row = new MediaViewModel();
        row.setMedia(media);
        // The row is registered under the tag name in the host's TagViewModel. This is how the
        // block result reaches this media's tag, which the wait below inspects.
        new ViewModelProvider(host).get(TagViewModel.class).addMediaViewModel("koty", row);

        // The click opens a confirmation dialog; its positive button sends the block request.
        new TagBlockClickListener(tag, host).onClick(new View(host));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the server's answer marks the registered media's tag as blocked.
        waitFor(() -> media.getTags().get(0).getUserTag() != null && media.getTags().get(0).getUserTag().isBlocked());

        // A new blocked-tags screen loads the list from the server. Its first page is found under
        // the fragment tag "f0", which may not exist right away.
        BlockedActivity blocked = Robolectric.buildActivity(BlockedActivity.class).setup().get();
        waitFor(() -> blocked.getSupportFragmentManager().findFragmentByTag("f0") != null
                && ((BlockedTagsFragment) blocked.getSupportFragmentManager().findFragmentByTag("f0")).list.getChildCount() == 1);
        BlockedTagsFragment page = (BlockedTagsFragment) blocked.getSupportFragmentManager().findFragmentByTag("f0");
        TextView listed = (TextView) page.list.getChildAt(0);
        assertEquals("Koty", listed.getText().toString());

        // Clicking a listed tag unblocks it and removes its row.
        listed.performClick();
        waitFor(() -> page.list.getChildCount() == 0);
        BlockedActivity reopened = Robolectric.buildActivity(BlockedActivity.class).setup().get();
        // Here the expected count is 0, which an unloaded list already shows, so waiting on it
        // would prove nothing. A fixed pause lets the reload finish first.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((BlockedTagsFragment) reopened.getSupportFragmentManager().findFragmentByTag("f0")).list.getChildCount());
    }

    @Test
    public void blockTagDialogClosesWhenItsScreenIsRecreated() {
        login("jan");
        ActivityController<BlockedActivity> controller = Robolectric.buildActivity(BlockedActivity.class).setup();
        TagResponse tag = AppUtils.gson.fromJson("{\"name\":\"koty\",\"friendlyName\":\"Koty\"}", TagResponse.class);
        new TagBlockClickListener(tag, controller.get()).onClick(new View(controller.get()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The dialog is a fragment tagged with the tag name. After recreation it must not be
        // restored with the new activity.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("BlockTagDialog_koty"));
    }

    /**
     * Opens the report screen for one media through the internalId extra, picks the obscene reason
     * and submits. It returns without waiting for the result.
     */
    private static ReportActivity reportObscene() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("internalId", "c1fb6ad6dd53b9fd132b271a1c3a582d");
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ((RadioButton) activity.findViewById(R.id.report_obscene)).setChecked(true);
        activity.findViewById(R.id.report_button).performClick();
        return activity;
    }

    @Test
    public void reportSent() throws Exception {
        login("ola");
        ReportActivity activity = reportObscene();
        // The screen finishes once the report is accepted.
        waitFor(activity::isFinishing);
        // Reports are shared by the whole class, so only the last one recorded is checked. Its
        // four fields are joined so one assertion covers them all.
        ApiServer.Report report = server.reports().get(server.reports().size() - 1);
        assertEquals("ola MEDIA c1fb6ad6dd53b9fd132b271a1c3a582d OBSCENE",
                report.reporter() + " " + report.reportType() + " " + report.mediaId() + " " + report.reportedFor());
    }

    @Test
    public void reportRefusedWhenLoggedOut() throws Exception {
        // Counted before submitting, so reports from other tests, in any order, don't affect the
        // comparison.
        int before = server.reports().size();
        ReportActivity activity = reportObscene();
        // When logged out, the error is shown on the others radio button and the screen stays
        // open.
        waitFor(() -> activity.othersRadioButton.getError() != null);
        assertFalse(activity.isFinishing());
        assertEquals(before, server.reports().size());
    }
}
