/*
 * Handles a tap on one option of a comment's bottom-sheet dialog. Action 0 copies the comment's
 * text to the clipboard; any other value opens ReportActivity with the comment's id under the
 * "commentId" extra. The dialog is dismissed after either action.
 */
package app.medialist.pagination;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import com.dalvevex.obrazkowo.ReportActivity;
import com.dalvevex.obrazkowo.api.data.CommentData;

public final class CommentActionListener implements View.OnClickListener {
    public final int action;
    public final CommentActionDialog dialog;
    public final Context context;
    public final CommentData comment;

    public CommentActionListener(CommentActionDialog dialog, Context context, CommentData comment, int action) {
        this.action = action;
        this.dialog = dialog;
        this.context = context;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // Only 0 is tested, so every non-zero action value means report.
        switch (action) {
            case 0:
                String commentText = comment.getContent();
                AppUtils.copyToClipboard(context, commentText);
                dialog.dismiss();
                break;
            default:
                Intent reportIntent = new Intent(context, ReportActivity.class);
                reportIntent.putExtra("commentId", comment.getId());
                context.startActivity(reportIntent);
                dialog.dismiss();
                break;
        }
    }
}
