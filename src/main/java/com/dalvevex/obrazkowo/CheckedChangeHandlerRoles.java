// Library roles of CheckedChangeHandler.java (modes 1, 2 and the rest: the checked-change listeners
// of AndroidX Preference's CheckBoxPreference, SwitchPreference and SwitchPreferenceCompat; only the
// library's internals construct them), moved here unchanged. This file stays out of the build (see
// README.md). Mode 0 (the report content field) stays in CheckedChangeHandler.java.
package com.dalvevex.obrazkowo;

import android.widget.CompoundButton;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;

public final class CheckedChangeHandlerRoles
implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    public CheckedChangeHandlerRoles(Object target, int n) {
        this.mode = n;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.mode) {
            default: {
                ((SwitchPreferenceCompat)this.target).a(checked);
                ((SwitchPreferenceCompat)this.target).E(checked);
                return;
            }
            case 1: {
                ((CheckBoxPreference)this.target).a(checked);
                ((CheckBoxPreference)this.target).E(checked);
                return;
            }
            // Case 2 falls out of the switch to the SwitchPreference calls below.
            case 2: 
        }
        ((SwitchPreference)this.target).a(checked);
        ((SwitchPreference)this.target).E(checked);
    }
}
