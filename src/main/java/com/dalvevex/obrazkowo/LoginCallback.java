package com.dalvevex.obrazkowo;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import dispatch.TaggedDispatcher;
import app.network.ErrorHandlingCallback;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalvevex.obrazkowo.api.data.TokenGenerateResponse;

/**
 * The response handler for token generation that manages the login flow upon a successful API
 * call. It updates the application state by creating and storing the {@link Account} and auth tokens.
 */
public final class LoginCallback extends ErrorHandlingCallback {
    public final LoginFragment loginFragment;

    /**
     * Constructor for the login response handler.
     *
     * @param loginFragment the host fragment whose UI state is updated by the callback.
     */
    public LoginCallback(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    /**
     * Restores the sign-in controls and hides the progress bar so the user can try again.
     */
    @Override
    public void onFinished() {
        loginFragment.progressBar.setVisibility(View.INVISIBLE);
        loginFragment.signInButton.setEnabled(true);
        loginFragment.forgotPasswordButton.setEnabled(true);
    }

    @Override
    public void handleSuccess(retrofit2.Response response) {
        // A response that is not successful is ignored here, and no account or token is changed.
        if (response.raw().isSuccessful()) {
            TaggedDispatcher dispatcher = TaggedDispatcher.getInstance();
            TokenGenerateResponse data = (TokenGenerateResponse) response.body();
            String username = data.getUsername();
            String token = data.getToken();
            AccountManager accountManager = (AccountManager) dispatcher.primary;
            Account account = dispatcher.getAccount();
            Account newAccount = new Account(username, "com.dalvevex.obrazkowo");

            // Replace a stored account that belongs to another user
            if (account != null) {
                // Account equality compares name and type, so the same username keeps the stored
                // account and only gets a new token.
                if (!account.equals(newAccount)) {
                    ((AccountManager) dispatcher.primary).removeAccountExplicitly(account);
                    account = newAccount;
                }
            } else {
                account = newAccount;
            }
            // addAccountExplicitly returns false for an account that already exists; that result
            // is ignored, and the token below is stored either way.
            accountManager.addAccountExplicitly(account, null, null);
            accountManager.setAuthToken(account, "password", token);

            // Enable the account sync and request an immediate one
            Bundle syncExtras = new Bundle();
            ContentResolver.setIsSyncable(account, "com.dalvevex.obrazkowo.accountsync.provider", 1);
            ContentResolver.setSyncAutomatically(account, "com.dalvevex.obrazkowo.accountsync.provider", true);
            // "force" and "expedited" are the ContentResolver sync extras for a manual sync that
            // ignores backoff and is run ahead of queued syncs.
            syncExtras.putBoolean("force", true);
            syncExtras.putBoolean("expedited", true);
            ContentResolver.requestSync(account, "com.dalvevex.obrazkowo.accountsync.provider", syncExtras);

            // Runs only after the account, token and sync settings are stored, so anything
            // notified here sees the new account.
            dispatcher.notifyActivities(true, true);

            // Send to Analytics
            Fragment fragment = loginFragment;
            FirebaseAnalytics tracker = FirebaseAnalytics.getInstance(fragment.getContext());
            // The event name "login" and the "method" parameter follow the standard Firebase login
            // event.
            Bundle params = new Bundle();
            params.putString("method", "obrazkowo_app");
            tracker.logEvent("login", params);

            // Finishing the host activity closes the sign-in screen once login has succeeded.
            fragment.requireActivity().finish();
        }
    }
}
