/*
 * Handles 401 and 403 responses by discarding the current account: its auth token of type
 * KEY_PASSWORD is set to null and the account is removed, then activities are notified. Other
 * codes and successful responses do nothing.
 */
package com.dalvevex.obrazkowo;

import android.accounts.Account;
import android.accounts.AccountManager;

import dispatch.TaggedDispatcher;
import app.network.ErrorHandlingCallback;

public final class AccountAuthErrorHandler extends ErrorHandlingCallback {

    @Override
    public void handleSuccess(retrofit2.Response response) {
    }

    @Override
    public void onErrorCode(int code) {
        if (code == 403 || code == 401) {
            final TaggedDispatcher dispatcher = TaggedDispatcher.getInstance();
            // primary must hold an AccountManager, or this cast throws ClassCastException.
            final AccountManager accountManager = (AccountManager) dispatcher.primary;
            final Account currentAccount = dispatcher.getAccount();
            //clean account session data, because currently stored auth values are incorrect
            if (currentAccount != null) {
                accountManager.setAuthToken(currentAccount, AccountManager.KEY_PASSWORD, null);
                accountManager.removeAccountExplicitly(currentAccount);
            }
            // Runs even when no account was found, so activities are notified either way.
            dispatcher.notifyActivities(false, true);
        }
    }
}
