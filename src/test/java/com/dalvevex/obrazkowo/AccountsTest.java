/*
 * Runs the account screens as real activities against a local stub API shared by the class.
 * Network results arrive asynchronously, so each test polls with waitUntil for a visible sign: a
 * re-enabled button, a finishing activity or a hidden loading view. Then it checks toasts, field
 * errors and what AccountManager holds. storeAccount creates a signed-in state directly, without
 * going through the login screen. Singletons are reset before each test because every test gets
 * its own application.
 */
package com.dalvevex.obrazkowo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dalvevex.obrazkowo.TestApp.waitUntil;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.api.data.TokenGenerateRequest;
import com.dalvevex.obrazkowo.preference.password.UserPasswordChangeActivity;
import com.dalvevex.obrazkowo.preference.password.UserPasswordRequestActivity;
import com.dalvevex.obrazkowo.service.sync.AccountSyncService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

/**
 * Login, registration, activation, password reset and change, the session rule and the profile,
 * through the app's screens against stubs/api.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Account type shared by storeAccount and the assertions. Tokens are stored under the
     * "password" token type, the same one the activation test reads back.
     */
    private static final String TYPE = "com.dalvevex.obrazkowo";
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
        // Each test has its own application and AccountManager; the holder keeps the first one.
        TestApp.freshSingletons();
    }

    private static AccountManager accounts() {
        return AccountManager.get(RuntimeEnvironment.getApplication());
    }

    /**
     * Adds the account with no password and no user data, then sets its token, which is what the
     * screens treat as being signed in.
     */
    private static Account storeAccount(String name, String token) {
        Account account = new Account(name, TYPE);
        accounts().addAccountExplicitly(account, null, null);
        accounts().setAuthToken(account, "password", token);
        return account;
    }

    private static SigningActivity signing(Intent intent) {
        return Robolectric.buildActivity(SigningActivity.class, intent).setup().get();
    }

    private static LoginFragment loginTab(SigningActivity activity) throws InterruptedException {
        // Pager fragments are found by the tags "f0" and "f1" and may be attached only after
        // setup, hence the wait.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        return (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
    }

    @Test
    public void loginRefusedByServerStoresNothing() throws Exception {
        LoginFragment login = loginTab(signing(new Intent(RuntimeEnvironment.getApplication(), SigningActivity.class)));
        login.loginField.setText("nowy");
        login.passwordField.setText("zlehaslo");
        login.signInButton.performClick();
        // A re-enabled button is the sign that the login request has finished.
        waitUntil(() -> login.signInButton.isEnabled());

        assertEquals("Wrong login or password", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, accounts().getAccountsByType(TYPE).length);
        assertFalse(login.requireActivity().isFinishing());
    }

    @Test
    public void registrationWithTakenLoginMarksTheField() throws Exception {
        SigningActivity activity = signing(new Intent(RuntimeEnvironment.getApplication(), SigningActivity.class));
        activity.viewPager.setCurrentItem(1, false);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("f1") != null);
        RegistrationFragment registration = (RegistrationFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        registration.loginField.setText("nowy");
        registration.emailField.setText("inny@mail.example");
        registration.passwordField.setText("haslo123");
        registration.passwordConfirmField.setText("haslo123");
        registration.termsCheckBox.setChecked(true);
        registration.signUpButton.performClick();
        // The button stays disabled while the registration request runs, which is why the test
        // then waits for it to come back.
        assertFalse(registration.signUpButton.isEnabled());
        waitUntil(() -> registration.signUpButton.isEnabled());

        // getError returns a CharSequence; String.valueOf turns null into "null", so a missing
        // error fails with a readable message.
        assertEquals("This login is already taken", String.valueOf(registration.loginField.getError()));
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void activationLinkThenLoginStoresAccountTokenAndSync() throws Exception {
        // The extra RoutingActivity puts for a /registration/activate?code= link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SigningActivity.class);
        intent.putExtra("activationCode", "aktywuj-nowy");
        LoginFragment login = loginTab(signing(intent));
        // Waits for the activation request that the extra triggers on start.
        waitUntil(() -> login.signInButton.isEnabled());
        assertEquals(login.getString(R.string.r_success_activation), ShadowToast.getTextOfLatestToast());

        login.loginField.setText("nowy");
        login.passwordField.setText("nowy1234");
        login.signInButton.performClick();
        waitUntil(() -> login.requireActivity().isFinishing());

        Account[] stored = accounts().getAccountsByType(TYPE);
        assertEquals(1, stored.length);
        assertEquals("nowy", stored[0].name);
        assertNotNull(accounts().peekAuthToken(stored[0], "password"));
        // The successful login also turns on automatic sync for the account on this authority.
        assertTrue(ContentResolver.getSyncAutomatically(stored[0], "com.dalvevex.obrazkowo.accountsync.provider"));
    }

    @Test
    public void passwordResetRequestThenChangeByTheLink() throws Exception {
        UserPasswordRequestActivity request = Robolectric.buildActivity(UserPasswordRequestActivity.class).setup().get();
        request.emailField.setText("ola@mail.example");
        request.requestButton.performClick();
        waitUntil(request::isFinishing);
        assertEquals(request.getString(R.string.password_reset_requested), ShadowToast.getTextOfLatestToast());

        String link = api.lastMailLink("ola@mail.example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPasswordChangeActivity.class);
        // Takes everything after "code=" (5 characters) up to the end of the link, so the code
        // must be the link's last parameter.
        intent.putExtra("code", link.substring(link.indexOf("code=") + 5));
        UserPasswordChangeActivity change = Robolectric.buildActivity(UserPasswordChangeActivity.class, intent).setup().get();
        // Opened with a reset code, the screen hides the current-password field.
        assertEquals(View.GONE, change.currentPasswordField.getVisibility());
        change.newPasswordField.setText("nowehaslo");
        change.confirmPasswordField.setText("nowehaslo");
        change.saveButton.performClick();
        waitUntil(change::isFinishing);

        TokenGenerateRequest login = new TokenGenerateRequest();
        login.setUsername("ola");
        login.setPassword("nowehaslo");
        // Confirms the new password by requesting a token from the API directly, not through any
        // screen.
        assertTrue(ObrazkowoApi.api.createToken(login).execute().isSuccessful());
    }

    @Test
    public void logoutFromSettingsDropsTheAccount() {
        // issueToken gives a token the stub accepts, so settings open as a valid session.
        storeAccount("jan", api.issueToken("jan"));
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container_view);
        fragment.findPreference("SETTINGS_ACCOUNT_LOGOUT").performClick();

        assertEquals(0, accounts().getAccountsByType(TYPE).length);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void sessionRefusedByServerDropsTheAccount() throws Exception {
        // The stub does not know this token, so loading the profile gets a session refusal.
        storeAccount("jan", "token-the-server-forgot");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        intent.putExtra("username", "jan");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // Loading finishes either way; the assertions then tell refusal from success.
        waitUntil(() -> profile.loadingView.getVisibility() == View.GONE);

        assertEquals(0, accounts().getAccountsByType(TYPE).length);
        assertEquals(profile.getString(R.string.error_session_expired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountSyncDropsAForgottenSession() {
        Account account = storeAccount("jan", "token-the-server-forgot");
        Robolectric.buildService(AccountSyncService.class).create();
        // Calling onPerformSync directly runs one sync on the test thread, with a null provider
        // client and a fresh SyncResult.
        AccountSyncService.syncAdapter.onPerformSync(account, new Bundle(), "com.dalvevex.obrazkowo.accountsync.provider", null, new SyncResult());

        assertEquals(0, accounts().getAccountsByType(TYPE).length);
    }

    @Test
    public void profileShowsNameAndAccountAge() throws Exception {
        // Signs in as one user while the intent opens a different user's profile.
        storeAccount("ola", api.issueToken("ola"));
        // The intent ClickActionListener builds for a user name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        intent.putExtra("username", "jan");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        waitUntil(() -> profile.loadingView.getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, profile.contentView.getVisibility());
        assertEquals("jan", profile.usernameView.getText().toString());
        assertEquals("1 year ago", profile.createdAgoView.getText().toString());
    }
}
