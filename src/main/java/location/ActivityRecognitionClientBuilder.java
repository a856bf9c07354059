/*
 * Builds the activity recognition API client when GoogleApiClient asks for one, returning a zzaz
 * client tagged "activity_recognition".
 */
package location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.location.zzaz;

public final class ActivityRecognitionClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client a(Context context, Looper looper, ClientSettings clientsettings, Object obj, GoogleApiClient.ConnectionCallbacks connectioncallbacks, GoogleApiClient.OnConnectionFailedListener onconnectionfailedlistener) {
        // The options object must be NoOptions or null; any other type throws ClassCastException
        // here.
        Api.ApiOptions.NoOptions nooptions = (Api.ApiOptions.NoOptions) obj;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);

        // The settings passed on come from a new GoogleApiClient.Builder for the same context
        // rather than from the clientsettings parameter.
        ClientSettings builtSettings = builder.b();
        return new zzaz(context, looper, connectioncallbacks, onconnectionfailedlistener, "activity_recognition", builtSettings);
    }
}
