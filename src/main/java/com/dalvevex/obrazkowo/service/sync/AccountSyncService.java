/*
 * Creates one sync adapter, kept in a static field and guarded by a static lock so that service
 * creations racing each other build it only once, and gives the system that adapter's binder on
 * each bind.
 */
package com.dalvevex.obrazkowo.service.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import syncadapter.AccountSyncAdapter;

/**
 * Service that creates the shared sync adapter once and returns its binder.
 */
public class AccountSyncService extends Service {

    public static AccountSyncAdapter syncAdapter = null;

    public static final Object syncLock = new Object();

    @Override
    public final void onCreate() {
        synchronized (syncLock) {
            if (syncAdapter == null) {
                syncAdapter = new AccountSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
