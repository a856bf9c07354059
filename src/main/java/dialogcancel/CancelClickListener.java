package dialogcancel;

import android.content.DialogInterface;

/**
 * Kind 1: the negative button of the block-tag dialog; it closes the dialog.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
