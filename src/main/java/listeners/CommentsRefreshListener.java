package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvevex.obrazkowo.MediaActivity;

/**
 * Pull-to-refresh listener. Kind 5 (the only one used) reloads the comments of a MediaActivity
 * with its current sort order and stops the refresh spinner.
 */
public final class CommentsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final Object target;
    public final int kind;

    public CommentsRefreshListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        MediaActivity activity = (MediaActivity) target;
        activity.loadComments(activity.mediaId, activity.sortOrder);
        activity.mediaSwipeRefresh.setRefreshing(false);
    }
}
