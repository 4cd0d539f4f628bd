/*
 * Category picker that lays items out as grid pages in a ViewPager with a page indicator and keeps
 * one selected position on the current page. setAdapter rebuilds every page and resets the
 * selection, setCurrentItem and refreshSelection push the selection into the adapters, and
 * getCurrentItem reads it back. The CategoryActionListener set here is kept for selection and
 * long-press callbacks.
 */
package com.valvafen.ui.record;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.valvafen.R;
import com.valvafen.model.Notification2;
import com.valvafen.ui.adapter.CategoryAdapter;
import com.valvafen.ui.adapter.ViewPagerAdapter;
import com.valvafen.ui.base.BaseCustomView;
import com.valvafen.ui.view.NavView;

import java.util.ArrayList;
import java.util.List;

public class CategoryView extends BaseCustomView {
    /**
     * 分页的尺寸
     */
    private static final int PAGE_SIZE = 15;
    /**
     * One view per page, each holding a grid whose tag is its page index.
     */
    private List<View> pages = new ArrayList<View>();
    /**
     * Selection index within the page at pageIndex; refreshSelection applies it only to that page.
     */
    int selectedPosition = 0;

    public CategoryView(Context context) {
        super(context);
        this.context = context;
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    int pageIndex = 0;
    Context context;

    @Override
    protected void init() {
        inflate(getContext(), R.layout.category_layout, this);
    }

    public void setAdapter(List<Notification2> notes) {
        Context context = getContext();
        // Resets to page 0 and item 0, so a new list always starts with its first item selected.
        pageIndex = 0;
        selectedPosition = 0;
        pages.clear();
        NavView navView = (NavView) findViewById(R.id.nav);
        navView.setVisibility(View.GONE);
        // pageSize equals the list size, so the remainder below is zero for any non-empty list and
        // count is 1: e.g. 20 items form one page of 20.
        int pageSize = notes.size();
        int count = notes.size() % pageSize > 0 ? 2 : 1;
        int start = 0;
        for (int i = 0; i < count; i++) {
            int end = start + pageSize > notes.size() ? notes.size() : start + pageSize;
            List<Notification2> sublist = notes.subList(start, end);
            View view = createChildView(R.layout.category_gridview_layout);
            GridView gridView = (GridView) view.findViewById(R.id.gridview);
            CategoryAdapter adapter = new CategoryAdapter(context, sublist);
            gridView.setAdapter(adapter);
            start += pageSize;
            // refreshSelection uses the page index in this tag to tell the current page apart from
            // the others.
            gridView.setTag(Integer.valueOf(i));
            gridView.setOnItemClickListener(new CategoryItemClickListener(this, gridView));
            pages.add(view);
        }
        refreshSelection();
        navView.setPageInfo(0, count);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pages);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new CategoryPageChangeListener(this, navView));
    }

    public void setType(int type) {
        for (View v : pages) {
            GridView gridView = (GridView) v.findViewById(R.id.gridview);
            CategoryAdapter adapter = (CategoryAdapter) gridView.getAdapter();
            adapter.setType(type);
        }
    }

    /**
     * Looks the grid up by id under this view and returns its adapter's selected item.
     */
    public Notification2 getCurrentItem() {
        GridView gridView = (GridView) findViewById(R.id.gridview);
        CategoryAdapter adapter = (CategoryAdapter) gridView.getAdapter();
        return adapter.getSelectedItem();
    }

    /**
     * Counts whole pages of PAGE_SIZE items by integer division, e.g. 31 items give 2.
     */
    public int pageCount(int itemCount) {
        return itemCount / PAGE_SIZE;
    }

    public void setCurrentItem(int index) {
        selectedPosition = index;
        refreshSelection();
    }

    /**
     * Other pages get -1, so only one grid shows a selection.
     */
    final void refreshSelection() {
        for (View v : pages) {
            GridView gridView = (GridView) v.findViewById(R.id.gridview);
            int page = (Integer) gridView.getTag();
            CategoryAdapter adapter = (CategoryAdapter) gridView.getAdapter();
            if (page == pageIndex) {
                adapter.setSelectedPosition(selectedPosition);
            } else {
                adapter.setSelectedPosition(-1);
            }
        }
    }

    CategoryActionListener categoryListener;

    public void setCategoryActionListener(CategoryActionListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    /**
     * Callbacks for a tapped or a long-pressed category.
     */
    public static interface CategoryActionListener
    {

        public void onCategorySelected(Notification2 note);

        public void onCategoryLongPressed(Notification2 note);
    }

}
