/*
 * Handles both outcomes of loading the consent form. A successful load shows the form over the
 * stored activity, with a dismissal callback built with variant 1, which marks the form shown
 * whatever the user chose. A failed load logs the error code and message, marks the form shown
 * directly and then consults the ad handler.
 */
package app.consent;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import ads.MultiHandler;

public final class ConsentLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener {

    public final ConsentManager consentManager;

    public final Activity activity;

    public ConsentLoadListener(ConsentManager consentManager, Activity activity) {
        this.consentManager = consentManager;
        this.activity = activity;
    }

    /**
     * error is dereferenced without a check, so a null error would throw here.
     */
    @Override
    public void onConsentFormLoadFailure(FormError error) {
        ConsentManager.logger.log(error.getErrorCode(), error.getMessage());
        // Set even though no form was displayed, so a failed load is treated the same as a
        // completed one.
        this.consentManager.preferences.formShown = true;
        MultiHandler handler = MultiHandler.getInstance(this.activity);
        if (handler.shouldShowAds()) {
            // only acquires and releases the cache lock
            synchronized (handler.getOrCreateAdManager()) {
            }
        }
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        consentForm.show(this.activity, new ConsentResultCallback(this.consentManager, this.activity, 1));
    }
}
