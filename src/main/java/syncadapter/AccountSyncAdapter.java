package syncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;

import java.io.IOException;

/**
 * The account sync (authority com.dalvevex.obrazkowo.accountsync.provider), requested right after
 * login: it asks the server for the current session with the stored token. A session the server
 * no longer knows answers 401, and AuthInterceptor then drops the account.
 */
public class AccountSyncAdapter extends AbstractThreadedSyncAdapter {

    public AccountSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        try {
            ObrazkowoApi.api.getCurrentSession().execute();
        } catch (IOException e) {
            syncResult.stats.numIoExceptions++;
        }
    }
}
