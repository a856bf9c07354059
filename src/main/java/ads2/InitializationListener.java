package ads2;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import j$.time.Duration;

import ads.AdManager;
import config.ConfigLoader;

/**
 * Listener inicjalizacji reklam.
 */
public final class InitializationListener implements OnInitializationCompleteListener {
    public final AdsInitializer owner;

    public InitializationListener(AdsInitializer owner, ConfigLoader configLoader) {
        this.owner = owner;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // The flag stays false until the ads SDK calls this completion callback.
        owner.initialized = true;
        Duration ttl = AdManager.CACHE_TTL;
    }
}
