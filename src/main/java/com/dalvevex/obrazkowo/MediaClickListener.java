package com.dalvevex.obrazkowo;

import android.view.View;

import org.apache.commons.lang3.StringUtils;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.api.data.CommentData;

/**
 * Universal View.OnClickListener implementation for MediaActivity UI interactions.
 */
public final class MediaClickListener implements View.OnClickListener {
    /**
     * Reference to the host MediaActivity.
     */
    public final MediaActivity activity;
    /**
     * 0 retries loading comments, and any other value submits the comment typed in the input.
     */
    public final int mode;

    /**
     * Constructs the MediaClickListener.
     *
     * @param activity the host MediaActivity.
     * @param mode specifies the recipient action.
     */
    public MediaClickListener(MediaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Executes the specific UI interaction based on the assigned mode.
     *
     * @param v the view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0 -> {
                // Reload the comment list with the current sort order
                activity.loadComments(activity.mediaId, activity.sortOrder);
                // The error view is hidden as soon as the reload starts.
                activity.commentRefreshErrorView.setVisibility(View.GONE);
            }
            default -> {
                String content = activity.addCommentBodyView.getText().toString();

                // Add the comment
                if (StringUtils.isBlank(content) || content.length() < 5) {
                    // Blank text or text under 5 characters, such as the 4-character "abcd", only
                    // shows an error on the input, and no request is sent.
                    activity.addCommentBodyView.setError(
                            activity.getString(R.string.addCommentToShortError));
                } else {
                    CommentData commentData = new CommentData();
                    // Only the content goes in the body; the media id is passed separately to
                    // postComment.
                    commentData.setContent(content);

                    // Request the addition of the comment
                    ObrazkowoApi.api
                            .postComment(ObrazkowoApi.authHeader, activity.mediaId, commentData)
                            .enqueue(new AddCommentCallback(this));
                }
            }
        }

    }
}
