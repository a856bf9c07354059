package app.consent;

import android.app.Activity;

import com.google.android.gms.internal.consent_sdk.zzbc;

import ads.MultiHandler;

import errors.FormError;

import formcallbacks.FormLoadedListener;
import formcallbacks.FormLoadErrorListener;

public final class ConsentLoadListener implements FormLoadedListener, FormLoadErrorListener {

    public final ConsentManager consentManager;

    public final Activity activity;

    public ConsentLoadListener(ConsentManager consentManager, Activity activity) {
        this.consentManager = consentManager;
        this.activity = activity;
    }

    /**
     * result is dereferenced without a check, so a null error would throw here.
     */
    @Override
    public void onFormLoadError(FormError result) {
        ConsentManager.logger.log(result.code, result.message);
        // A form that fails to load still counts as shown.
        this.consentManager.preferences.formShown = true;
        MultiHandler handler = MultiHandler.getInstance(this.activity);
        if (handler.shouldShowAds()) {
            // only acquires and releases the cache lock
            synchronized (handler.getOrCreateCache()) {
            }
        }
    }

    @Override
    public void onFormLoaded(zzbc consentForm) {
        // Variant 1 sends the result to the default branch, which resets the missed-view counter
        // and marks the form shown.
        consentForm.a(this.activity, new ConsentResultCallback(this.consentManager, this.activity, 1));
    }
}
