package com.dalvevex.obrazkowo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.network.ErrorHandlingCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import org.ocpsoft.prettytime.PrettyTime;
import com.dalvevex.obrazkowo.api.data.CommentData;
import com.dalvevex.obrazkowo.api.data.CommentsResponseData;

/**
 * Callback handler that populates the comment list of a {@link MediaActivity}.
 */
public final class CommentsCallback extends ErrorHandlingCallback {
    /**
     * Host activity of the callback.
     */
    public final MediaActivity activity;

    /**
     * Constructor for the comment list callback.
     *
     * @param activity the host MediaActivity.
     */
    public CommentsCallback(MediaActivity activity) {
        this.activity = activity;
    }

    /**
     * Always returns true, so the network error counts as handled once the screen has switched to
     * the retry view.
     */
    @Override
    public boolean isNetworkErrorHandled() {
        // Only show the message while the activity is not finishing
        if (!activity.isFinishing()) {
            // The toast is skipped while the activity is finishing, but the view updates below run
            // either way.
            Toast.makeText(activity, R.string.commentListRequestIssue, Toast.LENGTH_SHORT).show();
        }

        activity.commentProgressIndicator.setVisibility(View.GONE);
        activity.commentListSection.setVisibility(View.GONE);
        activity.commentRefreshErrorView.setVisibility(View.VISIBLE);

        return true;
    }

    @Override
    public void handleSuccess(retrofit2.Response response) {
        CommentsResponseData data = (CommentsResponseData) response.body();
        View scrollToView = null;

        // A null body is treated like a failed load, with an error toast and the retry view.
        if (data != null) {
            // The first request (onCreate) and the spinner's first selection both answer here;
            // each answer replaces the rows, so they are not shown twice.
            activity.commentList.removeAllViews();
            // Fill the list with comment data
            for (CommentData commentData : data.getContent()) {
                PrettyTime prettyTime = MediaActivity.prettyTime;
                // Inflated with no parent, so the row's root layout params are dropped and addView
                // applies the list's defaults.
                RelativeLayout commentRow = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.media_comment, null);

                // Set user image
                SimpleDraweeView userImage = commentRow.findViewById(R.id.userImage);
                // Every row gets the same fixed icon, whoever the author is.
                userImage.setImageURI("https://media.example/resources/images/icon.png");

                // Set content
                TextView content = commentRow.findViewById(R.id.commentContent);
                content.setText(commentData.getContent());

                // Set author
                TextView author = commentRow.findViewById(R.id.commentAuthorName);
                String authorName = commentData.getAuthor();
                author.setText(authorName);
                author.setOnClickListener(new ClickActionListener(activity, authorName, 0));

                // Set time ago
                TextView timeAgo = commentRow.findViewById(R.id.commentTimeAgo);
                timeAgo.setText(prettyTime.format(commentData.getCreateDate()));

                // Set +
                ToggleButton plus = commentRow.findViewById(R.id.commentPlus);
                // The count is used as the text and as both toggle texts, so checking the toggle
                // never changes the label.
                plus.setText(String.valueOf(commentData.getPlusNumber()));
                plus.setTextOff(String.valueOf(commentData.getPlusNumber()));
                plus.setTextOn(String.valueOf(commentData.getPlusNumber()));

                // Set three dots icon
                TextView options = commentRow.findViewById(R.id.moreOptionsTextView);
                options.setOnClickListener(new ClickActionListener(options, commentData, 1));

                // Add the view
                activity.commentList.addView(commentRow);

                // Gets the view that should be scrolled to
                if (activity.savedTimestamp == commentData.getCreateDate()
                        .getTime()) {
                    // When several comments share the saved timestamp, the last one in the list is
                    // the one scrolled to.
                    scrollToView = commentRow;
                }
            }

            // Scroll to the comment matching the saved timestamp
            if (scrollToView != null) {
                // Focus is requested only after all rows are added, so the list can scroll to that
                // row.
                activity.commentList.requestChildFocus(scrollToView, scrollToView);
            }

            // Set number of comments to header
            int numberOfComments = data.getTotalElements();
            // The count comes from getTotalElements, not from the number of rows added above.
            String header = activity.getString(R.string.commentTitle,
                    numberOfComments);
            activity.commentTitleView.setText(header);

            // Show "no comments" view if there are no comments
            if (numberOfComments == 0) {
                // The empty view follows the total count, not the rows added.
                activity.commentEmptyView.setVisibility(View.VISIBLE);
            } else {
                activity.commentEmptyView.setVisibility(View.GONE);
            }

            // Show the comment list
            activity.commentListSection.setVisibility(View.VISIBLE);
            activity.commentRefreshErrorView.setVisibility(View.GONE);
        } else {
            // Only show the message while the activity is not finishing
            if (!activity.isFinishing()) {
                Toast.makeText(activity, R.string.commentListError,
                        Toast.LENGTH_SHORT).show();
            }

            activity.commentListSection.setVisibility(View.GONE);
            activity.commentRefreshErrorView.setVisibility(View.VISIBLE);

        }

        // The progress indicator is hidden on both the success and the null-body path.
        activity.commentProgressIndicator.setVisibility(View.GONE);
    }
}
