/*
 * Holds app-wide consent state: one lazily created manager wraps the consent preferences, the
 * settings store and the UMP consent information. The form listeners and callbacks call
 * updateConsentStatus when a form or info update finishes. The update-failure path also calls
 * applyGdprConsent to pass a fixed GDPR consent to the MBridge and InMobi SDKs. The static logger
 * is shared by those listeners and callbacks for error reporting.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;

import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.dalvevex.obrazkowo.ObrazkowoActivity;
import com.dalvevex.obrazkowo.service.SettingsStore;

import ads.MultiHandler;

import registry.Registry;

import logging.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConsentManager {

    public static final Logger logger;

    public static ConsentManager instance;

    public final ConsentPreferences preferences;

    public final SettingsStore serviceSettings;

    public final ConsentInformation consentInformation;

    static {
        // reading the field forces Registry to be initialized first
        ArrayList registryItems = Registry.entries;
        logger = new Logger(ConsentManager.class);
    }

    /**
     * Every dependency is resolved from the application context, so the singleton keeps no
     * reference to the activity that first asked for it.
     */
    public ConsentManager(Context context) {
        this.preferences = ConsentPreferences.getInstance(context.getApplicationContext());
        this.serviceSettings = SettingsStore.getInstance(context.getApplicationContext());
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context.getApplicationContext());
    }

    /**
     * The first call creates the instance; later calls return it and ignore their context
     * argument.
     */
    public static synchronized ConsentManager getInstance(Context context) {
        ConsentManager manager;
        synchronized (ConsentManager.class) {
            if (instance == null) {
                instance = new ConsentManager(context);
            }
            manager = instance;
        }
        return manager;
    }

    /**
     * Sets the MBridge consent status to 1 and sends InMobi a JSON object with
     * gdpr_consent_available true and gdpr "1". If put throws, the exception is logged and the
     * InMobi update still runs with whatever fields were added.
     */
    public static void applyGdprConsent(ObrazkowoActivity activity) {
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(activity, 1);
        JSONObject consentObject = new JSONObject();
        try {
            consentObject.put("gdpr_consent_available", true);
            consentObject.put("gdpr", "1");
        } catch (JSONException e) {
            logger.logError(e, new Object[]{"SCIN_KP_20251004202029"});
        }
        InMobiConsent.updateGDPRConsent(consentObject);
    }

    /**
     * Nothing happens unless consentInfo.canRequestAds() returns true, and then the form is marked shown.
     */
    public final void updateConsentStatus(Activity activity, ConsentInformation consentInfo) {
        if (consentInfo.canRequestAds()) {
            this.preferences.formShown = true;
            MultiHandler handler = MultiHandler.getInstance(activity);
            if (handler.shouldShowAds()) {
                // only acquires and releases the cache lock
                synchronized (handler.getOrCreateAdManager()) {
                }
            }
        }
    }
}
