/*
 * Draws a horizontal row of equal-width tab items, each inflated from a text layout or an icon
 * layout, and keeps at most one of them highlighted. The add methods append an item, store its
 * position as the view's tag and register this view as its click handler. A click reads the tag
 * back and passes it to setCurrentView, which recolors the new and old items and then notifies the
 * switch listener. The currentIndex field is the only selection state; it starts at -1, meaning
 * nothing is highlighted yet.
 */
package com.valvafen.ui.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvafen.R;

import java.util.ArrayList;
import java.util.List;

public class TabButtonView extends LinearLayout implements View.OnClickListener {
    private static final int    SELECTED_COLOR          = Color.parseColor("#fe6807");
    private static final int    UNSELECTED_COLOR        = Color.parseColor("#5b5d69");
    private static final int    BACKGROUND_COLOR        = Color.parseColor("#5b5d69");

    /**
     * Told of every selection change made through setCurrentView, whether it came from a click or
     * from code.
     */
    private OnTabButtonSwitchListener switchListener;
    /**
     * Item views in insertion order; a tab's index is its position in this list and is also stored
     * as its tag.
     */
    private List<View>                tabViews = new ArrayList<View>();
    private int                       currentIndex = -1;

    public TabButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setBackgroundColor(BACKGROUND_COLOR);
    }

    private View createTextItemView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.tab_button_item_layout, null);
    }
    
    private View createIconItemView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.tab_icon_button_item_layout, null);
    }

    public int addIconTab(int res){
        // The next free position becomes the tab's index, so the first tab gets 0, the second 1,
        // and so on.
        int index = tabViews.size();
        View view = createIconItemView();
        // onClick later casts this tag to Integer, so the tag must stay the int index.
        view.setTag(index);
        view.setOnClickListener(this);
        tabViews.add(view);
        ImageView icon = (ImageView)view.findViewById(R.id.icon);
        icon.setImageResource(res);
        // New tabs start with the unselected indicator color until setCurrentView picks them.
        getIndicatorView(index).setBackgroundColor(UNSELECTED_COLOR);
        // With width MATCH_PARENT and weight 1 on every item, the row is shared equally, so four
        // tabs each take a quarter of the width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        addView(view, layoutParams);
        return index;
    }
    
    /**
     * Follows the same steps as addIconTab, but also fills the text view and gives it the
     * unselected color.
     */
    public int addTextTab(String text) {
        int index = tabViews.size();
        View view = createTextItemView();
        view.setTag(index);
        view.setOnClickListener(this);
        tabViews.add(view);
        TextView diTextView = getTextView(index);
        diTextView.setText(text);
        diTextView.setTextColor(UNSELECTED_COLOR);
        getIndicatorView(index).setBackgroundColor(UNSELECTED_COLOR);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        addView(view, layoutParams);
        return index;
    }
    
    public int addTextTabById(int strId) {
    	return addTextTab(getContext().getString(strId));
    }
    
    public void setTabTextById(int index,int strId){
    	setTabText(index, getContext().getString(strId));
    }

    // Icon tabs have no text view, so this yields null for them.
    private TextView getTextView(int index) {
        View item = tabViews.get(index);
        return item != null ? (TextView) item.findViewById(R.id.text) : null;
    }

    private View getIndicatorView(int index) {
        View item = tabViews.get(index);
        return item != null ? item.findViewById(R.id.curr) : null;
    }
    public void setTabText(int index, String text) {
        getTextView(index).setText(text);
    }

    /**
     * Does nothing when index is already current, so the listener fires only on a real change;
     * this also ends the loop where TabView moves the pager and the page callback calls back in
     * here with the same index.
     */
    public void setCurrentView(int index) {
        if (this.currentIndex != index) {
            TextView textView = getTextView(index);
            if (textView != null) {
                textView.setTextColor(SELECTED_COLOR);
            }
            // The new item is highlighted before the old one is cleared; while currentIndex is -1
            // there is no old item to clear.
            getIndicatorView(index).setBackgroundColor(SELECTED_COLOR);
            if (this.currentIndex > -1) {
                getIndicatorView(currentIndex).setBackgroundColor(UNSELECTED_COLOR);
                textView = getTextView(this.currentIndex);
                if (textView != null) {
                    textView.setTextColor(UNSELECTED_COLOR);
                }
            }
            // The index is stored before the listener runs, so a listener that calls back with the
            // same index returns at once.
            currentIndex = index;
            if (this.switchListener != null) {
                this.switchListener.onTabSelected(index);
            }
        }
    }

    @Override
    public void onClick(View v) {
        setCurrentView((Integer) v.getTag());
    }

    public interface OnTabButtonSwitchListener {
        void onTabSelected(int index);
    }

    public void setOnTabButtonSwitchListener(OnTabButtonSwitchListener switchListener) {
        this.switchListener = switchListener;
    }
}
