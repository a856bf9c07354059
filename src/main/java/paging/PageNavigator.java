package paging;

import app.image.BaseMediaListAdapter;

/**
 * Owner of the pagination footer: the list adapter it belongs to and the jump to a page.
 */
public abstract class PageNavigator {
    public BaseMediaListAdapter adapter;

    public abstract void goToPage(int page);
}
