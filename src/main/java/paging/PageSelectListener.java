/*
 * Handles page jumps of the main media list. It reaches the list through the adapter's activity,
 * stores the chosen page and loads it for the list's current service and filter. When the
 * adapter's activity is not an ObrazkowoActivity, the jump does nothing.
 */
package paging;

import com.dalvevex.obrazkowo.ObrazkowoActivity;
import com.dalvevex.obrazkowo.view.medialist.MediaListAdapter;

/**
 * Loads the chosen page of the main list, like the next and previous buttons.
 */
public final class PageSelectListener extends PageNavigator {

    public PageSelectListener(MediaListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void goToPage(int page) {
        if (((MediaListAdapter) adapter).activity instanceof ObrazkowoActivity) {
            ObrazkowoActivity activity = (ObrazkowoActivity) ((MediaListAdapter) adapter).activity;
            // The page is stored before loading, so the list's state already names the page being
            // requested.
            activity.mediaList.page = page;
            activity.mediaList.loadPage(activity.mediaList.service, page, activity.mediaList.filter, true);
        }
    }
}
