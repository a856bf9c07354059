/*
 * Handles the reply to an add-comment request and reaches the media screen through the owning
 * MediaClickListener. A network error or an empty body shows a short toast unless the activity is
 * finishing. A returned comment reloads the list and clears the input. It also moves focus to the
 * comment list, records the comment's creation time and hides the keyboard.
 */
package com.dalvevex.obrazkowo;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.network.ErrorHandlingCallback;
import com.dalvevex.obrazkowo.api.data.CommentData;

public final class AddCommentCallback extends ErrorHandlingCallback {

    public final MediaClickListener owner;

    public AddCommentCallback(MediaClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean isNetworkErrorHandled() {
        final MediaActivity activity = owner.activity;
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.addCommentRequestIssue, Toast.LENGTH_SHORT).show();
        }
        // Returns true even when the activity is finishing and no toast was shown.
        return true;
    }

    @Override
    public void handleSuccess(retrofit2.Response response) {
        final MediaActivity activity = owner.activity;
        final CommentData commentData = (CommentData) response.body();
        //TODO to częsty scenariusz? czy tylko w przypadku problemu po stronie serwera?
        if (commentData == null) {
            if (!activity.isFinishing()) {
                Toast.makeText(activity, R.string.addCommentError, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Reloads with the activity's current mediaId and sortOrder, so the list keeps its sort
        // once the new comment is in.
        activity.loadComments(activity.mediaId, activity.sortOrder);
        activity.addCommentBodyView.setText("");
        activity.addCommentSubmitButton.clearFocus();
        activity.commentListSection.requestFocus();
        // Date.getTime gives milliseconds since the epoch, so savedTimestamp holds the new
        // comment's creation time in that unit.
        activity.savedTimestamp = commentData.getCreateDate().getTime();
        //hide keyboard
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no InputMethodManager the keyboard is simply left as it is; otherwise the content
        // root's window token is used to hide it.
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.findViewById(android.R.id.content).getWindowToken(), 0);
        }
    }
}
