/*
 * When the consent info update fails, logs the error and turns off the consent-required check. It
 * then lets updateConsentStatus mark the form shown if ads can already be requested, and finally
 * applies the fixed GDPR consent to the ad SDKs through applyGdprConsent.
 */
package app.consent;

import com.dalvevex.obrazkowo.ObrazkowoActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    public final ConsentManager consentManager;

    public final ObrazkowoActivity activity;

    public ConsentUpdateFailureListener(ConsentManager consentManager, ObrazkowoActivity obrazkowoActivity) {
        this.consentManager = consentManager;
        this.activity = obrazkowoActivity;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        ConsentManager.logger.log(error.getErrorCode(), error.getMessage());
        this.consentManager.preferences.enabled = false;
        this.consentManager.updateConsentStatus(this.activity, this.consentManager.consentInformation);
        ConsentManager.applyGdprConsent(this.activity);
    }
}
