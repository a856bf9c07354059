/*
 * Checkbox listener: with kind 0, every change, checked or unchecked, removes the error shown on
 * the RegistrationFragment's terms checkbox, so target must be that fragment; any other kind does
 * nothing.
 */
package com.dalvevex.obrazkowo;

import android.widget.CompoundButton;

/**
 * kind 0 clears the terms checkbox error.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;

    public final Object target;

    public CheckedChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                RegistrationFragment registrationFragment = (RegistrationFragment)target;

                registrationFragment.termsCheckBox.setError(null);
                break;
            }
        }
    }
}
