// Library role of CheckedChangeListener.java (every kind but 0: Material Chip's own listener that
// forwards to its internal one; only the library's internals construct it), moved here unchanged.
// This file stays out of the build (see README.md). Kind 0 stays in CheckedChangeListener.java.
package com.dalvevex.obrazkowo;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class CheckedChangeListenerRoles implements CompoundButton.OnCheckedChangeListener {

    public final int kind;

    public final Object target;

    public CheckedChangeListenerRoles(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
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
