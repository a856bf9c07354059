package com.dalvevex.obrazkowo;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * kind 0 clears the terms checkbox error. Any other kind forwards to the chip's internal listener.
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

                // Any toggle, checked or unchecked, removes the validation error.
                registrationFragment.termsCheckBox.setError(null);
                break;
            }
            default: {
                Chip chip = (Chip)target;

                CompoundButton.OnCheckedChangeListener listener = chip.onCheckedChangeListenerInternal;
                // When the chip has no internal listener, the change is ignored.
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        }
    }
}
