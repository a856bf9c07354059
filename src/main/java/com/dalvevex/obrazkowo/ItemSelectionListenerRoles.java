package com.dalvevex.obrazkowo;

import android.view.View;
import android.widget.AdapterView;

import androidx.preference.DropDownPreference;

import popup.DropdownHost;
import popup.PopupListWindow;

/**
 * The library roles merged into ItemSelectionListener: DropDownPreference's spinner selection (1)
 * and ListPopupWindow's selection restore (others). Only those libraries use them; kept out of the
 * build.
 */
final class ItemSelectionListenerRoles implements AdapterView.OnItemSelectedListener {
    /**
     * The media activity, preference or popup host the selection applies to.
     */
    public final Object action;
    /**
     * 0 re-sorts comments, 1 updates a dropdown preference, and any other value restores a popup
     * list selection.
     */
    public final int mode;

    /**
     * Constructs the main item selection observer.
     *
     * @param action the object the selection applies to.
     * @param mode   specifies how the selection is handled.
     */
    ItemSelectionListenerRoles(Object action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 1 -> {
                final DropDownPreference preference = (DropDownPreference) action;
                // Negative positions are ignored.
                if (position >= 0) {
                    String value = preference.U[position].toString();

                    // Nothing is applied when the value equals V.
                    if (!value.equals(preference.V)) {
                        preference.a(value);
                        preference.H(value);
                    }
                }
            }
            default -> {
                // -1 is AdapterView.INVALID_POSITION, so no valid selection leaves the popup list
                // unchanged.
                if (position != -1) {
                    PopupListWindow md = ((DropdownHost) action).dropDownList;

                    // Show the list selection again
                    if (md != null) {
                        md.setListSelectionHidden(false);
                    }
                }
            }
        }
    }

    /**
     * Clearing the selection needs no action in any mode.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
