/*
 * Builds the settings screen. The activity puts one preference fragment into its container, and
 * the fragment loads the preference tree from XML, wires each entry to listeners and sets
 * visibility from runtime state. The default-service list and the save-last-service switch are
 * linked: the list is enabled only while the stored SAVE_LAST_SERVICE flag is false, and both read
 * the shared SettingsStore preferences. Account entries appear only with a valid account, and
 * exactly one of the two privacy entries is shown, chosen by whether the consent form was shown.
 * saveDefaultService stores a chosen service name and updates the list summary.
 */
package com.dalvevex.obrazkowo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentManager;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import dispatch.TaggedDispatcher;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.consent.ConsentPreferences;
import listeners.SettingChangeListener;
import app.util.AppUtils;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;
import com.dalvevex.obrazkowo.service.SettingsStore;

public class AppSettingsActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace() swaps in a fresh fragment each time onCreate runs, so after a recreation the
        // container still holds a single settings fragment rather than a stacked copy.
        fragmentManager.beginTransaction().replace(R.id.settings_container_view, new MySettingsFragment()).commit();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Menu creation is handed to the BaseActivity helper, and its return value decides whether
        // the menu is shown.
        return createOptionsMenu(menu);
    }

    /**
     * The keys passed to findPreference(...) here must match keys declared in R.xml.preferences.
     */
    public static class MySettingsFragment extends PreferenceFragmentCompat {
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // load preferences from the xml file stored in res/xml/ directory.
            setPreferencesFromResource(R.xml.preferences, rootKey);
            // get settings store
            SettingsStore store = SettingsStore.getInstance(this.getActivity());
            // ListPreference - default service
            ListPreference listPreference = findPreference("DEFAULT_SERVICE");
            // Labels and stored values come from two separate ServiceEnum lists, and
            // ListPreference pairs them by position, so label i must belong to value i.
            listPreference.setEntries(ServiceEnum.getServiceAsString(this.getActivity()).toArray(new String[0]));
            listPreference.setEntryValues(ServiceEnum.getServiceNames(this.getActivity()).toArray(new String[0]));
            if (listPreference.getValue() == null) {
                // With nothing stored yet, the enum ordinal of OBRAZKOWO is used as the entry
                // index, which picks the right entry only while getServiceNames lists services in
                // enum order.
                listPreference.setValueIndex(ServiceEnum.OBRAZKOWO.ordinal());
            }
            // set summary
            listPreference.setSummary(listPreference.getEntry());
            // set on change listener
            listPreference.setOnPreferenceChangeListener(new PreferenceChangeListener(this, store, listPreference, 0));
            // SwitchPreferenceCompat - Save last service
            SwitchPreferenceCompat saveLastService = findPreference("SAVE_LAST_SERVICE");
            // on click listener
            listPreference.setOnPreferenceClickListener(new LinkedPreferenceClickListener(0, saveLastService, listPreference));
            // set enable if not Save last service
            listPreference.setEnabled(!store.prefs.getBoolean("SAVE_LAST_SERVICE", true));
            // The switch and the list's enabled state read the same key with the same default of
            // true, so on a first run the switch is on and the list is disabled.
            saveLastService.setChecked(store.prefs.getBoolean("SAVE_LAST_SERVICE", true));
            // on change listener
            saveLastService.setOnPreferenceChangeListener(new PreferenceChangeListener(this, store, listPreference, 1));
            // SwitchPreferenceCompat - orientation switch
            SwitchPreferenceCompat orientationSwitch = findPreference("IS_ORIENTATION_ENABLED");
            orientationSwitch.setOnPreferenceChangeListener(new SettingChangeListener(store, 9));

            final Preference accountPreference = findPreference("SETTINGS_ACCOUNT");
            // The account section and its three click listeners are set up only when the
            // dispatcher reports a valid account; otherwise the whole section is hidden.
            if (TaggedDispatcher.getInstance().hasValidAccount()) {
                accountPreference.setVisible(true);
                findPreference("SETTINGS_ACCOUNT_PASSWORD_CHANGE").setOnPreferenceClickListener(new PreferenceClickListener(this, 8));
                findPreference("SETTINGS_ACCOUNT_BLOCKED").setOnPreferenceClickListener(new PreferenceClickListener(this, 9));
                findPreference("SETTINGS_ACCOUNT_LOGOUT").setOnPreferenceClickListener(new PreferenceClickListener(this, 0));
            } else {
                accountPreference.setVisible(false);
            }

            // An existing subscriber still sees this entry when the remote flag is off, but never
            // without Play Services; when the condition fails, the entry keeps the visibility
            // declared in the XML.
            if (AppUtils.isGooglePlayServicesAvailable(requireActivity()) &&
                (store.state.hasSubscription() ||
                    FirebaseRemoteConfig.getInstance().getBoolean("subscription_android_enabled"))) {
                final Preference subscriptionsPreference = findPreference("SETTINGS_SUBSCRIPTIONS");
                subscriptionsPreference.setOnPreferenceClickListener(new PreferenceClickListener(this, 1));
                subscriptionsPreference.setVisible(true);
            }

            findPreference("SETTINGS_RECOMMEND_APP_TO_FRIENDS").setOnPreferenceClickListener(new PreferenceClickListener(this, 2));
            findPreference("SETTINGS_OUR_FACEBOOK").setOnPreferenceClickListener(new PreferenceClickListener(this, 3));

            final Preference consentSettings = findPreference("SETTINGS_PRIVACY_AND_COOKIE_SETTINGS");
            final Preference consentLink = findPreference("SETTINGS_PRIVACY_AND_COOKIE_LINK");
            // After the consent form has been shown, the settings entry takes the place of the
            // plain link, so the two are never visible together.
            if (ConsentPreferences.getInstance(requireActivity()).formShown) {
                consentSettings.setVisible(true);
                consentSettings.setOnPreferenceClickListener(new PreferenceClickListener(this, 4));
                consentLink.setVisible(false);
            } else {
                consentSettings.setVisible(false);
                consentLink.setVisible(true);
                consentLink.setOnPreferenceClickListener(new PreferenceClickListener(this, 5));
            }

            findPreference("SETTINGS_TERMS").setOnPreferenceClickListener(new PreferenceClickListener(this, 6));
            findPreference("SETTINGS_CHECK_FOR_UPDATE").setOnPreferenceClickListener(new PreferenceClickListener(this, 7));
            findPreference("SETTINGS_APP_VERSION").setSummary("1.10.36.280");
        }

        /**
         * Stores the selected service name under DEFAULT_SERVICE and shows that service's title as
         * the list summary. An unknown name makes valueOf throw IllegalArgumentException, and then
         * OBRAZKOWO is stored and its title shown instead. For example, a value with no matching
         * constant ends up saved as "OBRAZKOWO".
         */
        public final void saveDefaultService(SettingsStore store, ListPreference listPreference, String value) {
            // mapping service by its title
            String serviceSummary;
            try {
                // This valueOf already throws on an unknown name, so the write below runs only for
                // a valid constant and the fallback branch does the write otherwise.
                serviceSummary = ServiceEnum.valueOf(value).provideTitle(this.requireActivity());
                // saving default service
                ServiceEnum serviceEnum = ServiceEnum.valueOf(value);
                SharedPreferences.Editor edit = store.prefs.edit();
                edit.putString("DEFAULT_SERVICE", serviceEnum.name());
                // apply() writes to disk asynchronously, but later reads of the same preferences
                // see the new value at once.
                edit.apply();
            } catch (IllegalArgumentException e) {
                // if cannot find selected service uses default
                serviceSummary = ServiceEnum.OBRAZKOWO.provideTitle(this.requireActivity());
                SharedPreferences.Editor edit = store.prefs.edit();
                edit.putString("DEFAULT_SERVICE", ServiceEnum.OBRAZKOWO.name());
                edit.apply();
            }
            // set summary based on mapping
            listPreference.setSummary(serviceSummary);
        }
    }
}
