/*
 * Combines a TabButtonView row with a ViewPager whose pages are the TabContentView objects in
 * contents, which line up by index with the buttons. Tabs are added first, and setupViewPager is
 * called afterwards to build the adapter and select tab 0. Button clicks move the pager through
 * onTabSelected, and page swipes highlight the button through TabPageChangeListener. Refresh
 * requests for hidden pages are recorded in pendingRefresh and run after a delay, through
 * TabViewHandler, once that page is shown.
 */
package com.valvafen.ui.view.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.valvafen.AppLog;
import com.valvafen.R;
import com.valvafen.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class TabView extends LinearLayout implements TabButtonView.OnTabButtonSwitchListener {
    private ViewPager viewPager;

    /**
     * Package-private, like pendingRefresh and tabChangeListener, so that TabPageChangeListener
     * can reach it.
     */
    TabButtonView                      tabButtonView;
    /**
     * Maps a tab index to true while its refresh is deferred; entries are set back to false and
     * are never removed.
     */
    @SuppressLint("UseSparseArrays")
    Map<Integer, Boolean>              pendingRefresh = new HashMap<Integer, Boolean>();
    OnTabChangeListener                tabChangeListener;
    private List<TabContentView>          contents       = new ArrayList<TabContentView>();
    /**
     * Created during construction, so its messages are handled on the thread that built the view.
     */
    private Handler                       refreshHandler = new TabViewHandler(this);

    @Override
    public void onTabSelected(int index) {
        viewPager.setCurrentItem(index);
    }

    public TabView(Context context) {
        super(context);
        initViews();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.tab_view_layout, null));
        tabButtonView = (TabButtonView) findViewById(R.id.group_button);
        tabButtonView.setOnTabButtonSwitchListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    public void addTab(int res,TabContentView contentView) {
        contents.add(contentView);
        tabButtonView.addIconTab(res);
    }

    public void addTabById(int titleRes, TabContentView contentView){
    	addTabWithTitle(getContext().getString(titleRes), contentView);
    }
    
    protected void setTabTitle(int index,String str) {
        tabButtonView.setTabText(index, str);
    }

    protected int addTabWithTitle(String str,TabContentView contentView) {
        contents.add(contentView);
        return tabButtonView.addTextTab(str);
    }

    public TabContentView getTab(int index){
        return contents.get(index);
    }
    
    public TabContentView getCurrTabView(){
        return getTab(getCurrIndex());
    }
    
    public int getCurrIndex(){
        return viewPager.getCurrentItem();
    }

    /**
     * Must run after all tabs are added; with no tabs, selectTab(0) fails when TabButtonView looks
     * up item 0.
     */
    public final void setupViewPager() {
        viewPager.setAdapter(new ViewPagerAdapter<TabContentView>(contents));
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        selectTab(0);
    }

    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
        // setCurrentView calls back into onTabSelected, which sets the same pager item a second
        // time.
        tabButtonView.setCurrentView(index);
    }

    public int getTabCount() {
        return contents.size();
    }

    public void refreshAll() {
        for (int i = 0; i < contents.size(); i++) {
           refreshTab(i);
        }
    }

    /**
     * The handler calls refreshTab 300 ms later with the index boxed in msg.obj; if another page
     * is current by then, refreshTab marks the tab pending again instead of refreshing it.
     */
    final void scheduleLazyRefresh(int toRefresh) {
        Message msg = refreshHandler.obtainMessage();
        msg.obj = toRefresh;
        refreshHandler.sendMessageDelayed(msg, 300L);
        AppLog.info("lazy refresh");
    }
    
    // Refreshes the visible tab right away; other tabs are marked and refreshed once selected.
    public void refreshTab(int index){
        // With tab 1 visible, refreshTab(2) only records 2 in pendingRefresh; selecting page 2
        // later schedules the delayed call that runs its refreshData.
        if (getCurrIndex() == index) {
            contents.get(index).refreshData();
        } else {
            pendingRefresh.put(index, true);
        }
    }

    public interface OnTabChangeListener {
        public void onTabChanged(int index);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }
}
