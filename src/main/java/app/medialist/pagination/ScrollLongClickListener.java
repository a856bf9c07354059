/*
 * Long presses on the scroll arrows move the page window by ten pages instead of one. Action 0
 * goes back through shiftPages, which snaps to 2 to 13 once the target is 3 or less; any other
 * action goes forward.
 */
package app.medialist.pagination;

import android.view.View;

public final class ScrollLongClickListener implements View.OnLongClickListener {
    public final int action;
    public final PaginationController pagination;

    public ScrollLongClickListener(PaginationController pagination, int action) {
        this.action = action;
        this.pagination = pagination;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (action) {
            case 0:
                pagination.shiftPages(pagination.firstPage - 10);
                pagination.updateButtons();
                pagination.pagesScrollView.fullScroll(View.FOCUS_LEFT);
                break;
            default:
                // A jump that would reach or pass pageCount pins the window to the last twelve
                // pages: pageCount 30 with lastVisiblePage 25 gives 19 to 30.
                if (pagination.lastVisiblePage + 10 >= pagination.pageCount) {
                    pagination.lastVisiblePage = pagination.pageCount;
                    pagination.firstPage = pagination.lastVisiblePage - 11;
                } else {
                    int pagesShift = pagination.lastVisiblePage + 10 - pagination.lastVisiblePage;
                    pagination.lastVisiblePage += pagesShift;
                    pagination.firstPage += pagesShift;
                }
                pagination.updateButtons();
                pagination.pagesScrollView.fullScroll(View.FOCUS_RIGHT);
                break;
        }
        // Returning true consumes the long press, so the arrow's short-click listener does not
        // also fire.
        return true;
    }
}
