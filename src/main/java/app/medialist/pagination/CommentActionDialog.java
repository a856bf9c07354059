package app.medialist.pagination;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Only passes the context and dialogResId on to BottomSheetDialog, which reads the theme's
 * enableEdgeToEdge setting itself.
 */
public final class CommentActionDialog extends BottomSheetDialog {
    public CommentActionDialog(Context context, int dialogResId) {
        super(context, dialogResId);
    }
}
