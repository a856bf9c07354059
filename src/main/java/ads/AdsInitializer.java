/*
 * Configures the Mobile Ads SDK through the constructor. The static block builds one shared empty
 * AdRequest and a fixed list of test device IDs. The constructor registers those IDs as the
 * request configuration and then starts SDK initialization. Completion arrives later through
 * InitializationListener, which sets the initialized flag; until then the flag stays false.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

import adconfig.AdConfigBase;

/**
 * Inicjalizator Google Ads z konfiguracją test devices.
 */
public final class AdsInitializer extends AdConfigBase {
    public final Context appContext;
    /**
     * Set to true only by InitializationListener once MobileAds reports that initialization is
     * complete.
     */
    public boolean initialized = false;
    public static final AdRequest adRequest;
    public static final String[] testDeviceIds;

    static {
        // Built once when the class loads, with no extras, and shared by every user of this static
        // field.
        adRequest = new AdRequest.Builder().build();
        testDeviceIds = new String[]{
                "B66047BEEF977B99A9DDDCA0A84792AB",
                "22540C4AD7C5C698A06B5BF604AA98BD",
                "F839F1219BB06C909F05EE410F5BA08A",
                "7A0AA1AEE1E2274D238C0C98E84818FE",
                "A039CDD6E76C0EF459A5E9D99FF53BE2"
        };
    }

    public AdsInitializer(Context context) {
        // Keeps the application context rather than the one passed in, so a passed Activity is not
        // retained by this object.
        this.appContext = context.getApplicationContext();

        List<String> deviceIds = Arrays.asList(testDeviceIds);
        RequestConfiguration config = new RequestConfiguration.Builder().setTestDeviceIds(deviceIds).build();
        // The configuration is applied before initialize is called, so it is already in place when
        // initialization starts.
        MobileAds.setRequestConfiguration(config);

        Context ctx = this.appContext;
        InitializationListener listener = new InitializationListener(this);
        MobileAds.initialize(ctx, listener);
    }
}
