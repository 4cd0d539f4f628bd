/*
 * Splits a category list into pages of 15, each page a GridView with its own CategoryGridAdapter,
 * and hosts the pages in a ViewPager with a NavLayout page indicator. The selection is kept as a
 * page and position-in-page pair in currentPage and currentPosition. updateSelection pushes that
 * pair into every page's adapter and gives all other pages -1. setAdapter must run before setType,
 * getCurrentItem or setSelection, since those read pageViews.
 */
package com.valvafen.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.valvafen.R;
import com.valvafen.model.Category;
import com.valvafen.ui.adapter.CategoryGridAdapter;
import com.valvafen.ui.adapter.ViewPagerAdapter;
import com.valvafen.ui.base.BaseCustomView;

import java.util.ArrayList;
import java.util.List;

public class CategoryView extends BaseCustomView {
    /**
     * Both the paging in setAdapter and pageOf/positionInPage use this, so changing it changes
     * both together.
     */
    private static final int PAGE_SIZE = 15;
    private List<View> pageViews = new ArrayList<View>();
    /**
     * Page that holds the selection; with currentPosition it forms the selected item.
     */
    int currentPage = 0;
    int currentPosition = 0;
    /**
     * Package-private and set only through setCategoryActionListener.
     */
    CategoryActionListener actionListener;

    public CategoryView(Context context) {
        super(context);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initLayout() {
        // Inflates into this view, so the later findViewById calls for nav, view_pager and
        // gridview resolve inside it.
        inflate(getContext(), R.layout.category_layout, this);
    }

    public void setAdapter(List<Category> categories) {
        Context context = getContext();
        // Rebuilding resets the selection to the first item of the first page.
        currentPage = 0;
        currentPosition = 0;
        pageViews.clear();
        NavLayout navLayout = (NavLayout) findViewById(R.id.nav);
        // Ceiling division: 32 categories gives 32/15 = 2 with remainder 2, so 3 pages; 30 gives
        // exactly 2; an empty list gives 0 pages.
        int totalPage = categories.size() / PAGE_SIZE;
        if ((categories.size() % PAGE_SIZE) > 0) {
            totalPage += 1;
        }
        int fromIndex = 0;
        for (int i = 0; i < totalPage; i++) {
            int toIndex = fromIndex + PAGE_SIZE;
            // Only the last page is clamped: for 32 items the third page is subList(30, 32).
            if (toIndex > categories.size()) {
                toIndex = categories.size();
            }
            // The adapter gets a view backed by the caller's list, not a copy.
            List<Category> pageCategories = categories.subList(fromIndex, toIndex);
            View pageView = inflateView(R.layout.category_gridview_layout);
            GridView gridView = (GridView) pageView.findViewById(R.id.gridview);
            gridView.setAdapter(new CategoryGridAdapter(context, pageCategories));
            fromIndex += PAGE_SIZE;
            //每页setTag，用以区分是哪一页
            gridView.setTag(i);
            gridView.setOnItemClickListener(new GridItemClickListener(this, gridView));
            pageViews.add(pageView);
        }
        // Must follow the loop, because it reads the page tags set above; it highlights position 0
        // of page 0.
        updateSelection();
        navLayout.setup(0, totalPage);

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter<>(pageViews);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this, navLayout));
    }

    public void setType(int type) {
        for (View view : pageViews) {
            CategoryGridAdapter gridAdapter = (CategoryGridAdapter) ((GridView) view.findViewById(R.id.gridview)).getAdapter();
            gridAdapter.setType(type);
        }
    }

    public Category getCurrentItem() {
        // With an empty category list pageViews is empty, so get(0) throws
        // IndexOutOfBoundsException.
        GridView gridView = (GridView) pageViews.get(currentPage).findViewById(R.id.gridview);
        CategoryGridAdapter gridAdapter = (CategoryGridAdapter) gridView.getAdapter();
        return gridAdapter.getSelectedItem();
    }

    public int pageOf(int pos) {
        // Flat index 32 lies on page 32/15 = 2.
        return pos / PAGE_SIZE;
    }

    public int positionInPage(int pos) {
        // Flat index 32 is at position 32%15 = 2 within its page.
        return pos % PAGE_SIZE;
    }

    /**
     * @param page     指定选中项所在的页
     * @param position 指定选中项在页中的位置
     */
    public void setSelection(int page, int position) {
        // The pager scrolls only when the page changes: setSelection(1, 3) from page 0 moves to
        // page 1, but a selection on the same page only updates the highlight.
        int lastPage = currentPage;
        currentPage = page;
        currentPosition = position;
        updateSelection();
        if (lastPage != currentPage) {
            ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
            viewPager.setCurrentItem(currentPage);
        }
    }

    final void updateSelection() {
        for (View view : pageViews) {
            GridView gridView = (GridView) view.findViewById(R.id.gridview);
            // The tag set in setAdapter holds the page index, boxed as an Integer.
            int gridIndex = (Integer) gridView.getTag();
            CategoryGridAdapter gridAdapter = (CategoryGridAdapter) gridView.getAdapter();
            if (gridIndex == currentPage) {
                gridAdapter.setSelectedPosition(currentPosition);
            } else {
                // Clearing the other pages with -1 keeps a single highlighted item across all
                // pages.
                gridAdapter.setSelectedPosition(-1);
            }
        }
    }

    public void setCategoryActionListener(CategoryActionListener actionListener) {
        this.actionListener = actionListener;
    }

    interface CategoryActionListener {
        void onCategoryClick(Category category);

        void onCategoryLongClick(Category category);
    }
}
