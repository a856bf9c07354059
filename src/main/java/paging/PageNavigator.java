package paging;

import app.image.BaseMediaListItem;

/**
 * Owner of the pagination footer: the list adapter it belongs to and the jump to a page.
 */
public abstract class PageNavigator {
    public BaseMediaListItem adapter;

    public abstract void goToPage(int page);
}
