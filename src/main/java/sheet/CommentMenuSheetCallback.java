package sheet;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet callback of the comment menu (kind 2, the only one used): closes the dialog once
 * the sheet is dragged fully down.
 */
public final class CommentMenuSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final Dialog dialog;
    public final int kind;

    public CommentMenuSheetCallback(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
