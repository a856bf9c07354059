/*
 * Receives the Mobile Ads initialization-complete callback and sets the owning AdsInitializer's
 * initialized flag. The status passed in is never inspected, so any completion counts.
 */
package ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Listener inicjalizacji reklam.
 */
public final class InitializationListener implements OnInitializationCompleteListener {
    public final AdsInitializer owner;

    public InitializationListener(AdsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        owner.initialized = true;
    }
}
