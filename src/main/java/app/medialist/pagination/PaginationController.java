/*
 * Builds and refreshes the row of numbered page buttons under the media list. The constructor
 * inflates a fixed set of buttons once and wires next, previous and the two scroll arrows. After
 * that, the state lives in the public fields firstPage, lastVisiblePage, pageCount and
 * currentPage. The listener classes change these directly and then call updateButtons to redraw.
 * The window shows twelve pages and starts at page 2, since page 1 has its own button.
 */
package app.medialist.pagination;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import com.dalvevex.obrazkowo.R;

import listeners.PageClickListener;

import paging.PageNavigator;

public final class PaginationController {
    private static final int PAGE_RANGE = 12;
    private static final String ELLIPSIS = "...";
    private static final String SPACED_ELLIPSIS = "   ...";

    public final PageNavigator owner;
    public final Button nextButton;
    public final Button previousButton;
    public final ViewGroup pagesContainer;
    public final HorizontalScrollView pagesScrollView;
    public final Button scrollLeftButton;
    public final Button scrollRightButton;
    public final View pagesRow;

    /**
     * The listeners keep lastVisiblePage eleven above firstPage, so the window covers twelve
     * pages; it starts as 2 to 13.
     */
    public int firstPage = 2;
    public int lastVisiblePage = firstPage + PAGE_RANGE - 1;
    /**
     * Until a real count is set, this near-maximum value keeps next and the right arrow enabled as
     * if pages were unlimited.
     */
    public int pageCount = Integer.MAX_VALUE - 1;
    public int currentPage = 1;
    public Button firstPageButton;

    /**
     * When visible is false only the page row is hidden; when hidden is true the previous button
     * is hidden too.
     */
    public boolean visible = true;
    public boolean hidden = false;

    public PaginationController(View rootView, PageNavigator owner) {
        this.owner = owner;

        nextButton = rootView.findViewById(R.id.listPaginationNextButton);
        nextButton.setOnClickListener(new PageButtonListener(owner, 0));

        previousButton = rootView.findViewById(R.id.listPaginationPreviousButton);
        previousButton.setOnClickListener(new PageButtonListener(owner, 1));

        pagesContainer = rootView.findViewById(R.id.listPaginationPages);

        // first button for page 1, twelve numbered buttons and a last one for the jump ahead
        for (int i = 0; i < PAGE_RANGE + 2; i++) {
            Button pageButton = (Button) LayoutInflater.from(pagesContainer.getContext())
                    .inflate(R.layout.media_paging_number, pagesContainer, false);

            if (i == 0) {
                firstPageButton = pageButton;
            }

            pagesContainer.addView(pageButton);
        }

        pagesScrollView = rootView.findViewById(R.id.listPaginationPagesScrollView);
        pagesRow = rootView.findViewById(R.id.listPaginationPagesContainer);

        scrollLeftButton = rootView.findViewById(R.id.listPaginationScrollLeftButton);
        scrollLeftButton.setOnClickListener(new ScrollButtonListener(this, 0));
        scrollLeftButton.setOnLongClickListener(new ScrollLongClickListener(this, 0));

        scrollRightButton = rootView.findViewById(R.id.listPaginationScrollRightButton);
        scrollRightButton.setOnClickListener(new ScrollButtonListener(this, 1));
        scrollRightButton.setOnLongClickListener(new ScrollLongClickListener(this, 1));
    }

    /**
     * Moves the window to start at targetFirstPage and moves lastVisiblePage by the same amount.
     * Any target of 3 or less snaps back to 2 to 13. Example: with a window of 20 to 31 and a
     * target of 10, the shift is 10 and the window becomes 10 to 21.
     */
    public void shiftPages(int targetFirstPage) {
        if (targetFirstPage <= 3) {
            firstPage = 2;
            lastVisiblePage = firstPage + PAGE_RANGE - 1;
        } else {
            int shift = firstPage - targetFirstPage;
            firstPage -= shift;
            lastVisiblePage -= shift;
        }
    }

    public void updateButtons() {
        // Next and previous are set before the early return, so they stay current even while the
        // page row is hidden.
        nextButton.setEnabled(currentPage < pageCount);
        previousButton.setEnabled(currentPage > 1);

        previousButton.setVisibility(hidden ? View.GONE : View.VISIBLE);

        if (!visible || hidden) {
            pagesRow.setVisibility(View.GONE);
            return;
        }

        pagesRow.setVisibility(View.VISIBLE);

        scrollLeftButton.setEnabled(firstPage > 2);
        scrollRightButton.setEnabled(lastVisiblePage < pageCount);

        // The first button reads "1" when the window starts right after it, and "1   ..." when
        // pages are skipped, for example when firstPage is 5.
        String firstPageText = (firstPage == 2) ? "1" : "1" + SPACED_ELLIPSIS;
        firstPageButton.setText(firstPageText);
        firstPageButton.setEnabled(1 != currentPage);
        firstPageButton.setOnClickListener(new ScrollButtonListener(this, 2));
        firstPageButton.setVisibility(View.VISIBLE);

        int pageNumber = firstPage;
        // Children 1 to 12 show pages from firstPage on. A button past lastVisiblePage is hidden
        // and disabled, and the current page's button is disabled. Listeners are made again on
        // each refresh, so they carry the current numbers.
        for (int i = 1; i < PAGE_RANGE + 1; i++) {
            Button pageButton = (Button) pagesContainer.getChildAt(i);

            if (pageNumber > lastVisiblePage) {
                pageButton.setVisibility(View.GONE);
                pageButton.setText(String.valueOf(pageNumber));
                pageButton.setEnabled(false);
            } else {
                pageButton.setVisibility(View.VISIBLE);
                pageButton.setText(String.valueOf(pageNumber));
                pageButton.setEnabled(pageNumber != currentPage);
                pageButton.setOnClickListener(new PageClickListener(this, pageNumber));
            }

            pageNumber++;
        }

        Button lastPageButton = (Button) pagesContainer.getChildAt(pagesContainer.getChildCount() - 1);
        // The last child offers a jump to 100 pages past firstPage, showing "...  102" when
        // firstPage is 2. It is hidden when that page would exceed pageCount.
        int nextPageGroup = firstPage + 100;

        if (nextPageGroup <= pageCount) {
            lastPageButton.setText(ELLIPSIS + "  " + nextPageGroup);
            lastPageButton.setOnClickListener(new ScrollButtonListener(this, 3));
            lastPageButton.setVisibility(View.VISIBLE);
        } else {
            lastPageButton.setVisibility(View.GONE);
        }
    }
}
