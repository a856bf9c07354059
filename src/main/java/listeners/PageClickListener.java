/*
 * A numbered page button keeps the page it stands for and, when tapped, hands that number to the
 * footer owner's goToPage.
 */
package listeners;

import android.view.View;

import app.medialist.pagination.PaginationController;

/**
 * A numbered page button of the pagination footer.
 */
public final class PageClickListener implements View.OnClickListener {
    public final PaginationController pagination;
    public final int page;

    public PageClickListener(PaginationController pagination, int page) {
        this.pagination = pagination;
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        pagination.owner.goToPage(page);
    }
}
