package com.dalvevex.obrazkowo;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Lets the keyboard action submit the registration form.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final RegistrationFragment fragment;

    public final View view;

    public EditorActionListener(RegistrationFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers Enter on a hardware keyboard, which reports no action id and comes for
        // both key down and key up; only the key down registers. Returning true consumes the event.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_NULL) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                fragment.register(view.getContext());
            }
            return true;
        }
        return false;
    }
}
