/*
 * Handles preference changes for the settings fragment in two roles chosen by kind. Kind 0 takes
 * the new list value as a service name and passes it to the fragment's saveDefaultService. Any
 * other kind takes a boolean and writes it to both SAVE_LAST_SERVICE and WAITING_ROOM in the
 * store's SharedPreferences. It then enables the list preference only when the switch is off,
 * saving the list's current value again in that case.
 */
package com.dalvevex.obrazkowo;

import android.content.SharedPreferences;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.dalvevex.obrazkowo.service.SettingsStore;


public final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public final int kind;

    public final com.dalvevex.obrazkowo.AppSettingsActivity.MySettingsFragment fragment;

    public final SettingsStore store;

    public final ListPreference preference;

    public PreferenceChangeListener(com.dalvevex.obrazkowo.AppSettingsActivity.MySettingsFragment fragment, SettingsStore store, ListPreference preference, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.store = store;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference changed, Object newValue) {
        switch (kind) {
            case 0: {
                // The new value of a ListPreference arrives as its selected entry value string.
                String defaultServiceName = (String)newValue;

                fragment.saveDefaultService(store, preference, defaultServiceName);
                break;
            }
            default: {
                boolean checked = (Boolean)newValue;

                boolean saveLastService = checked;
                SharedPreferences prefs = store.prefs;
                prefs.edit()
                        .putBoolean("SAVE_LAST_SERVICE", saveLastService)
                        .putBoolean("WAITING_ROOM", saveLastService)
                        .apply();

                // The flag is inverted: with last-service saving on, the fixed default list is
                // disabled; with it off, the list is enabled and its value is stored again.
                checked = !checked;
                preference.setEnabled(checked);
                if (checked) {
                    String defaultService = preference.getValue();
                    fragment.saveDefaultService(store, preference, defaultService);
                }
            }
        }
        // Returning true lets the preference framework also persist the new value.
        return true;
    }
}
