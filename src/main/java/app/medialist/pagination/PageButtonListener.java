/*
 * Handles the next and previous buttons under the media list; PaginationController passes action 0
 * for next and 1 for previous. Each click first lets the ad handler maybe show an ad. Then, if the
 * adapter's activity is an ObrazkowoActivity, it moves that activity's media list page by one and
 * reloads it with the same service and filter.
 */
package app.medialist.pagination;

import android.view.View;

import com.dalvevex.obrazkowo.ObrazkowoActivity;
import com.dalvevex.obrazkowo.view.medialist.MediaListAdapter;

import androidx.fragment.app.FragmentActivity;

import paging.PageNavigator;

import ads.MultiHandler;

public final class PageButtonListener implements View.OnClickListener {
    public final int action;
    public final PageNavigator owner;

    public PageButtonListener(PageNavigator owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // The owner's adapter is cast without a check, so it must be a MediaListAdapter.
                MediaListAdapter listAdapter = (MediaListAdapter) owner.adapter;
                MultiHandler multiHandler = MultiHandler.getInstance(listAdapter.activity);
                multiHandler.maybeShowAd(listAdapter.activity);

                FragmentActivity baseActivity = listAdapter.activity;
                if (baseActivity instanceof ObrazkowoActivity) {
                    ObrazkowoActivity obrazkowoActivity = (ObrazkowoActivity) baseActivity;
                    // The pre-increment updates the stored page before loadPage reads it, so the
                    // list's page field always equals the page being loaded.
                    obrazkowoActivity.mediaList.loadPage(obrazkowoActivity.mediaList.service,
                            ++obrazkowoActivity.mediaList.page, obrazkowoActivity.mediaList.filter, true);
                }
                break;
            default:
                MediaListAdapter listAdapter1 = (MediaListAdapter) owner.adapter;
                MultiHandler multiHandler1 = MultiHandler.getInstance(listAdapter1.activity);
                multiHandler1.maybeShowAd(listAdapter1.activity);
                FragmentActivity baseActivity1 = listAdapter1.activity;
                if (baseActivity1 instanceof ObrazkowoActivity) {
                    ObrazkowoActivity activity = (ObrazkowoActivity) baseActivity1;
                    // Page 1 is the floor: a click on page 1 may still show an ad but loads
                    // nothing.
                    if (activity.mediaList.page > 1) {
                        activity.mediaList.loadPage(activity.mediaList.service,
                                --activity.mediaList.page, activity.mediaList.filter, true);
                    }
                }
                break;
        }
    }


}
