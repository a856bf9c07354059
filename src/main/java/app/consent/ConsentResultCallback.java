/*
 * Runs when a consent form is dismissed. Every variant logs any error, resets the missed-form-view
 * counter to zero and stores the current time as the last GDPR show time. Variant 0 then defers to
 * ConsentManager.updateConsentStatus, which marks the form shown only if ads may be requested.
 * Every other variant marks it shown unconditionally and consults the ad handler itself.
 */
package app.consent;

import android.app.Activity;

import com.dalvevex.obrazkowo.ObrazkowoActivity;
import com.dalvevex.obrazkowo.service.PreferenceKey;
import com.dalvevex.obrazkowo.service.SettingsStore;

import ads.MultiHandler;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import java.time.LocalDateTime;

public final class ConsentResultCallback implements ConsentForm.OnConsentFormDismissedListener {
    /**
     * Selects the dismissal behaviour; ConsentLoadListener passes 1.
     */
    public final int variant;

    public final Activity activity;

    public final ConsentManager consentManager;

    public ConsentResultCallback(ConsentManager consentManager, Activity activity, int variant) {
        this.variant = variant;
        this.consentManager = consentManager;
        this.activity = activity;
    }

    private final void handleCheckedResult(FormError error) {
        SettingsStore settingsStore = this.consentManager.serviceSettings;
        // Variant 0 therefore requires the activity to be an ObrazkowoActivity, or this cast
        // throws ClassCastException.
        ObrazkowoActivity obrazkowoActivity = (ObrazkowoActivity) this.activity;
        // A null error means the form closed without an error; the counter reset and timestamp
        // happen either way.
        if (error != null) {
            ConsentManager.logger.log(error.getErrorCode(), error.getMessage());
        }
        settingsStore.putLongPreference(PreferenceKey.NUMBER_OF_MISSED_GDPR_FORM_VIEWS, 0L);
        settingsStore.setLastGdprShowDateTime(LocalDateTime.now());
        this.consentManager.updateConsentStatus(obrazkowoActivity, this.consentManager.consentInformation);
    }

    public final void onConsentFormDismissed(FormError error) {
        switch (this.variant) {
            case 0:
                handleCheckedResult(error);
                return;
            default:
                SettingsStore settingsStore = this.consentManager.serviceSettings;
                Activity activity = this.activity;
                if (error != null) {
                    ConsentManager.logger.log(error.getErrorCode(), error.getMessage());
                }
                settingsStore.putLongPreference(PreferenceKey.NUMBER_OF_MISSED_GDPR_FORM_VIEWS, 0L);
                settingsStore.setLastGdprShowDateTime(LocalDateTime.now());
                this.consentManager.preferences.formShown = true;
                MultiHandler handler = MultiHandler.getInstance(activity);
                if (handler.shouldShowAds()) {
                    // only acquires and releases the cache lock
                    synchronized (handler.getOrCreateAdManager()) {
                    }
                }
                return;
        }
    }
}
