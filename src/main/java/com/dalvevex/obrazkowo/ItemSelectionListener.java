package com.dalvevex.obrazkowo;

import android.view.View;
import android.widget.AdapterView;

/**
 * Generic implementation of OnItemSelectedListener for dropdowns/lists.
 */
public final class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * The media activity, preference or popup host the selection applies to.
     */
    public final Object action;
    /**
     * 0 re-sorts comments. (The dropdown preference and popup list roles of other modes are in
     * ItemSelectionListenerRoles, out of the build.)
     */
    public final int mode;

    /**
     * Constructs the main item selection observer.
     *
     * @param action the object the selection applies to.
     * @param mode   specifies how the selection is handled.
     */
    public ItemSelectionListener(Object action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0 -> {
                MediaActivity parentReference = (MediaActivity) action;
                // The position indexes the sort value array, so the spinner entries must keep the
                // same order as that array.
                String sortOrder = parentReference.getResources().getStringArray(R.array.comment_sort_list_values)[position];

                parentReference.loadComments(parentReference.mediaId, sortOrder);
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
