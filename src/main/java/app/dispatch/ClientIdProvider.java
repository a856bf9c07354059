/*
 * Keeps one client id per install in a lazily built singleton: the first getInstance call reads
 * CLIENT_ID from package-named private preferences, or makes and saves a random UUID, and later
 * calls return the cached instance. initFlxClientId only forces that first load.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The install's client id, sent with every API call: made once, kept in the app's preferences.
 */
public final class ClientIdProvider {
    private static ClientIdProvider instance;
    public final String clientId;

    private ClientIdProvider(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Synchronized so two threads racing on first use can't build and save two different ids.
     */
    public static synchronized ClientIdProvider getInstance(Context context) {
        if (instance == null) {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            String clientId = prefs.getString("CLIENT_ID", null);
            if (clientId == null) {
                clientId = UUID.randomUUID().toString();
                prefs.edit().putString("CLIENT_ID", clientId).apply();
            }
            instance = new ClientIdProvider(clientId);
        }
        return instance;
    }

    public static void initFlxClientId(Context context) {
        getInstance(context);
    }
}
