package app.medialist.pagination;

import android.content.Context;

import dialog.ThemedDialog;

/**
 * Only passes the context and dialogResId on to ThemedDialog.
 */
public final class CommentActionDialog extends ThemedDialog {
    public CommentActionDialog(Context context, int dialogResId) {
        super(context, dialogResId);
    }
}
