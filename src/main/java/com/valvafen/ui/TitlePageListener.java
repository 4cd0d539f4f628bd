/*
 * Keeps RecordTagActivity in step with its pager. On each page selection it moves the nav
 * indicator, sets the title to the tag hint on page 0 or the remark hint on any other page, and
 * hides the soft keyboard. The scroll callbacks are left empty.
 */
package com.valvafen.ui;

import android.support.v4.view.ViewPager;

import com.pelvavan.tools.supermoney.util.CommonUtils;
import com.valvafen.R;
import com.valvafen.ui.view.NavView;

/**
 * ViewPager页面监听器
 *
 */
 class TitlePageListener implements ViewPager.OnPageChangeListener {

    final RecordTagActivity activity;

    final NavView navView;

    TitlePageListener(RecordTagActivity activity, NavView navView) {
        this.activity = activity;
        this.navView = navView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int selectedPage) {
        navView.setIndex(selectedPage);
        if (selectedPage == 0) {
            activity.setTitle(R.string.add_record_tag_hint);
        } else {
            activity.setTitle(R.string.add_record_remark_hint);
        }
        CommonUtils.hideSoftInput(activity);
    }
}
