/*
 * Connects the app to Android's AccountManager as an authenticator. Adding an account, or asking
 * for a token when none is cached, returns a Bundle with an Intent for SigningActivity and the
 * caller's response object. Token requests are answered only from AccountManager's cache through
 * peekAuthToken. Property editing throws, three callbacks return null, and feature checks always
 * report false.
 */
package account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevex.obrazkowo.SigningActivity;

/**
 * The app's account type (com.dalvevex.obrazkowo) in Android's account settings. Adding an
 * account opens the sign-in screen, which stores the account itself (LoginCallback); a token is
 * the one stored at login, and without one the sign-in screen is asked for again.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {
    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Puts the SigningActivity Intent under KEY_INTENT, the key AccountManager reads when an
     * authenticator needs user interaction. The caller's response object is passed to the started
     * activity as an extra.
     */
    private Bundle signInIntent(AccountAuthenticatorResponse response) {
        Intent intent = new Intent(context, SigningActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return signInIntent(response);
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        // peekAuthToken reads only the cached token for this account and token type. It yields
        // null when no token was stored for that pair or the token was invalidated.
        String token = AccountManager.get(context).peekAuthToken(account, authTokenType);
        if (token == null) {
            return signInIntent(response);
        }
        // Name, type and token go back together, the three keys a successful getAuthToken result
        // carries.
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        bundle.putString(AccountManager.KEY_AUTHTOKEN, token);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle bundle = new Bundle();
        // The result is false for every account and every feature list, including an empty one.
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return bundle;
    }
}
