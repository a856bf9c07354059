/*
 * Writes TCF keys into the default shared preferences and checks how isConsentRequired answers,
 * using a fresh ConsentPreferences instance.
 */
package app.consent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IAB TCF values the consent SDK writes to the default preferences decide isConsentRequired. */
@RunWith(RobolectricTestRunner.class)
public class ConsentPreferencesTest {
    @Test
    public void consentIsRequiredUntilGdprIsOffOrPurposesAndVendorsAreGranted() {
        // Clears the singleton so the instance reads this test's preferences.
        ConsentPreferences.instance = null;
        ConsentPreferences consent = ConsentPreferences.getInstance(RuntimeEnvironment.getApplication());
        SharedPreferences tcf = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // With no TCF keys written at all, consent is required.
        assertTrue(consent.isConsentRequired());
        tcf.edit().putInt("IABTCF_gdprApplies", 0).commit();
        assertFalse(consent.isConsentRequired());

        tcf.edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "11111111111")
                .putString("IABTCF_VendorConsents", "1".repeat(101) + "0".repeat(50)).commit();
        // 101 leading granted vendor positions pass; the next assertion shows that 100 do not.
        assertFalse(consent.isConsentRequired());
        tcf.edit().putString("IABTCF_VendorConsents", "1".repeat(100) + "0".repeat(51)).commit();
        assertTrue(consent.isConsentRequired());
        tcf.edit().putString("IABTCF_PurposeConsents", "11111111110")
                .putString("IABTCF_VendorConsents", "1".repeat(151)).commit();
        // All 151 vendor positions are granted, but the eleventh purpose is 0, and that alone
        // keeps consent required.
        assertTrue(consent.isConsentRequired());
    }
}
