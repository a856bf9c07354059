/*
 * Handles short clicks on the pagination controls. Action 0 moves the window back one page and 1
 * moves it forward one page; both redraw and then scroll the strip to the matching edge. Action 2
 * goes to page 1, and any other value jumps to firstPage + 100.
 */
package app.medialist.pagination;

import android.view.View;

public final class ScrollButtonListener implements View.OnClickListener {
    public final int action;
    public final PaginationController pagination;

    public ScrollButtonListener(PaginationController pagination, int action) {
        this.action = action;
        this.pagination = pagination;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                pagination.shiftPages(pagination.firstPage - 1);
                pagination.updateButtons();
                pagination.pagesScrollView.fullScroll(View.FOCUS_LEFT);
                break;
            case 1:
                // Near the end, the window is pinned to the last twelve pages instead of shifting.
                // With pageCount 14 and lastVisiblePage 13 it becomes 3 to 14. Otherwise the
                // computed shift is always 1.
                if (pagination.lastVisiblePage + 1 >= pagination.pageCount) {
                    pagination.lastVisiblePage = pagination.pageCount;
                    pagination.firstPage = pagination.lastVisiblePage - 11;
                } else {
                    int pagesShift = pagination.lastVisiblePage + 1 - pagination.lastVisiblePage;
                    pagination.lastVisiblePage += pagesShift;
                    pagination.firstPage += pagesShift;
                }
                pagination.updateButtons();
                pagination.pagesScrollView.fullScroll(View.FOCUS_RIGHT);
                break;
            case 2:
                pagination.owner.goToPage(1);
                break;
            default:
                pagination.owner.goToPage(pagination.firstPage + 100);
                break;
        }
    }
}
