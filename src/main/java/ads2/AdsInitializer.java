package ads2;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.internal.client.zzex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import base.AdConfigBase;
import config.ConfigLoader;

/**
 * Inicjalizator Google Ads z konfiguracją test devices.
 */
public final class AdsInitializer extends AdConfigBase {
    public final Context appContext;
    public boolean initialized = false;
    public static final AdRequest adRequest;
    public static final String[] testDeviceIds;

    static {
        AdRequest.Builder builder = new AdRequest.Builder();
        adRequest = new AdRequest(builder);
        // These ids become the ads SDK's test device list when the constructor runs.
        testDeviceIds = new String[]{
                "B66047BEEF977B99A9DDDCA0A84792AB",
                "22540C4AD7C5C698A06B5BF604AA98BD",
                "F839F1219BB06C909F05EE410F5BA08A",
                "7A0AA1AEE1E2274D238C0C98E84818FE",
                "A039CDD6E76C0EF459A5E9D99FF53BE2"
        };
    }

    public AdsInitializer(Context context, ConfigLoader configLoader) {
        this.appContext = context.getApplicationContext();

        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        List<String> deviceIds = Arrays.asList(testDeviceIds);
        // The builder's list is cleared before the ids are added, so only these ids remain.
        ArrayList testIds = builder.a;
        testIds.clear();
        if (deviceIds != null) {
            testIds.addAll(deviceIds);
        }
        RequestConfiguration config = new RequestConfiguration(builder.a, builder.b);

        zzex service = zzex.d();
        service.getClass();
        // The global request configuration is swapped under the service lock, so other threads see
        // either the old or the new configuration.
        Object lock = service.e;
        synchronized (lock) {
            RequestConfiguration oldConfig = service.g;
            service.g = config;
            if (service.f != null) {
                oldConfig.getClass();
            }
        }

        // The application context is passed to the SDK so it does not keep the caller's Context.
        Context ctx = this.appContext;
        InitializationListener listener = new InitializationListener(this, configLoader);
        // Initialization completes later; initialized becomes true only in InitializationListener.
        MobileAds.a(ctx, listener);
        MobileAds.b();
    }
}
