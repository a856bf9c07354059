/*
 * Keeps two in-memory consent flags beside the app's default SharedPreferences file, which holds
 * the IABTCF_ keys of the IAB TCF standard. isConsentRequired reads those keys to decide whether
 * consent still has to be asked. The enabled flag switches that check off, and formShown is
 * written by the consent listeners. One lazily created instance is shared through getInstance.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvevex.obrazkowo.service.SettingsStore;

import org.apache.commons.lang3.StringUtils;

import registry.Registry;

import java.util.ArrayList;

public final class ConsentPreferences {

    public static ConsentPreferences instance;

    /**
     * Cleared by ConsentUpdateFailureListener when the consent info update fails, which makes
     * isConsentRequired return false from then on.
     */
    public boolean enabled = true;

    /**
     * Set to true by the listeners and callbacks once a form was dismissed or failed to load, or
     * once ads may be requested; nothing here resets it, and neither flag is persisted.
     */
    public boolean formShown = false;

    public final SettingsStore serviceSettings;

    public final SharedPreferences prefs;

    static {
        // reading the field forces Registry to be initialized first
        ArrayList registryItems = Registry.entries;
    }

    public ConsentPreferences(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Uses the same file name as Android's default shared preferences, so the IABTCF_ values
        // stored there are the ones read below.
        this.prefs = applicationContext.getSharedPreferences(applicationContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        this.serviceSettings = SettingsStore.getInstance(context.getApplicationContext());
    }

    public static synchronized ConsentPreferences getInstance(Context context) {
        ConsentPreferences consentPreferences;
        synchronized (ConsentPreferences.class) {
            if (instance == null) {
                instance = new ConsentPreferences(context);
            }
            consentPreferences = instance;
        }
        return consentPreferences;
    }

    /**
     * Returns false when disabled, or when IABTCF_gdprApplies is stored as 0; a missing value
     * reads as -1 and counts as applying. After that, it returns false only if the first eleven
     * purpose flags are all "1" and the vendor string is longer than 150 characters with more than
     * 100 "1" characters. Every other case returns true.
     */
    public final boolean isConsentRequired() {
        if (this.enabled) {
            SharedPreferences sharedPreferences = this.prefs;
            if (sharedPreferences.getInt("IABTCF_gdprApplies", -1) != 0) {
                String purposeConsents = sharedPreferences.getString("IABTCF_PurposeConsents", "");
                boolean required = true;
                // Example: purposes "11111111111" and a 200-character vendor string holding 120
                // ones gives a count of 120, so no consent is required; 90 ones, or a
                // 150-character string, keeps it required.
                if (purposeConsents.startsWith("11111111111")) {
                    String vendorConsents = sharedPreferences.getString("IABTCF_VendorConsents", "");
                    if (StringUtils.length(vendorConsents) > 150) {
                        int count = 0;
                        if (!StringUtils.isEmpty(vendorConsents)) {
                            if (!StringUtils.isEmpty("1")) {
                                int lastIndex = -1;
                                while (true) {
                                    // Counts each "1" by restarting indexOf one past the previous
                                    // hit, so every character is examined once.
                                    int index = vendorConsents.indexOf("1", lastIndex + 1);
                                    if (index == -1) {
                                        break;
                                    }
                                    count++;
                                    lastIndex = index;
                                }
                            }
                        }
                        if (count > 100) {
                            required = false;
                        }
                    }
                    if (!required) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }
}
