package com.dalvevex.obrazkowo;

import android.widget.CompoundButton;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;

/**
 * mode 0 drives the report content field, 1 a CheckBoxPreference, and 2 a SwitchPreference. Any
 * other value is treated as a SwitchPreferenceCompat.
 */
public final class CheckedChangeHandler
implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    public CheckedChangeHandler(Object target, int n) {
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
            case 0: {
                ReportActivity reportActivity = (ReportActivity)this.target;
                // The content field is visible and enabled only while checked. Otherwise it is
                // GONE (8) and disabled.
                if (checked) {
                    reportActivity.contentEditText.setVisibility(0);
                } else {
                    reportActivity.contentEditText.setVisibility(8);
                }
                reportActivity.contentEditText.setEnabled(checked);
                return;
            }
            // Case 2 falls out of the switch to the SwitchPreference calls below.
            case 2: 
        }
        ((SwitchPreference)this.target).a(checked);
        ((SwitchPreference)this.target).E(checked);
    }
}
