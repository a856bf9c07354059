package dialogcancel;

import android.content.DialogInterface;

/**
 * Cancel button of a dialog: closes it.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
