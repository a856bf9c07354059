package com.dalvevex.obrazkowo;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

/**
 * Kind 0: a click on the default-service list, which is enabled only while the "save last service"
 * switch is off, keeps the switch shown off. Returns false so the list still opens its dialog.
 */
public final class LinkedPreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final int kind;

    public final SwitchPreferenceCompat linkedSwitch;

    public final ListPreference list;

    public LinkedPreferenceClickListener(int kind, SwitchPreferenceCompat linkedSwitch, ListPreference list) {
        this.kind = kind;
        this.linkedSwitch = linkedSwitch;
        this.list = list;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        linkedSwitch.setChecked(!list.isEnabled());
        return false;
    }
}
