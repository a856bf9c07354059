/*
 * Builds an account authenticator when the service is created and returns its binder on each bind;
 * Android calls onCreate before onBind, so the authenticator is set whenever its binder is
 * requested.
 */
package com.dalvevex.obrazkowo.service.user;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import account.AccountAuthenticator;

public class AuthenticatorService extends Service {

    public AccountAuthenticator authenticator;

    @Override
    public final void onCreate() {
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        return authenticator.getIBinder();
    }
}
