package listeners;

import androidx.preference.Preference;

import com.dalvevex.obrazkowo.service.SettingsStore;

/**
 * Kind 9: the orientation switch. The value goes to the package-named preferences
 * (SettingsStore.prefs), where BaseActivity reads IS_ORIENTATION_ENABLED.
 */
public final class SettingChangeListener implements Preference.OnPreferenceChangeListener {

    public final SettingsStore store;

    public final int kind;

    public SettingChangeListener(SettingsStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        store.prefs.edit().putBoolean("IS_ORIENTATION_ENABLED", (Boolean) newValue).apply();
        return true;
    }
}
