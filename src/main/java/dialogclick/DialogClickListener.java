package dialogclick;

import android.content.DialogInterface;

import com.dalvevex.obrazkowo.view.element.MediaModalBottomSheet;

/**
 * Kind 3: the positive button of MediaModalBottomSheet.BlockTagDialogFragment, which hands the
 * confirm to the dialog's TagBlockConfirmListener.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final Object target;

    public final int kind;

    public DialogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((MediaModalBottomSheet.BlockTagDialogFragment) target).confirmListener.onConfirm();
    }
}
