/*
 * Builds the location services API client when GoogleApiClient asks for one. It passes the
 * supplied looper, callbacks and client settings straight to a zzaz client tagged
 * "locationServices".
 */
package location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.location.zzaz;

public final class LocationServicesClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client a(Context context, Looper looper, ClientSettings clientsettings, Object obj, GoogleApiClient.ConnectionCallbacks connectioncallbacks, GoogleApiClient.OnConnectionFailedListener onconnectionfailedlistener) {
        // The options object must be NoOptions or null; any other type throws ClassCastException.
        Api.ApiOptions.NoOptions nooptions = (Api.ApiOptions.NoOptions) obj;
        return new zzaz(context, looper, connectioncallbacks, onconnectionfailedlistener, "locationServices", clientsettings);
    }
}
