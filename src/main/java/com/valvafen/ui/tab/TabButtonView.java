/*
 * Builds a horizontal bar of equal-width tab items, each inflated from a layout, tagged with its
 * position and colored through an indicator view and, for text items, a label. Items are appended
 * with addIconTab, addTextTab or addTextTabRes, and the position they return is the index every
 * other method takes. A click reads the tag back and goes through setCurrentView, which highlights
 * the new item, restores the old one and then notifies the registered TabSwitchListener. The
 * selected position is kept in currentIndex.
 */
package com.valvafen.ui.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvafen.R;

import java.util.ArrayList;
import java.util.List;

public class TabButtonView extends LinearLayout implements OnClickListener{
	private static final int SELECTED_COLOR = Color.parseColor("#fe6807");
	private static final int NORMAL_COLOR = Color.parseColor("#5b5d69");
	private static final int BACKGROUND_COLOR = Color.parseColor("#5b5d69");
	
	/**
	 * A view's position in this list equals its tag and the index returned to callers, because
	 * each add reads the size before appending.
	 */
	private List<View> tabViews = new ArrayList<View>();
	/**
	 * -1 means nothing is selected yet, so the first setCurrentView has no previous item to
	 * restore.
	 */
	private int currentIndex = -1;
	private TabSwitchListener switchListener;

	public TabButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
		setBackgroundColor(BACKGROUND_COLOR);
	}

	private View createTextItemView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.group_button_item_layout, null);
	}
	
	private View createIconItemView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.group_icon_button_item_layout, null);
	}
	
	/**
	 * 添加一个新的带图标的分组
	 * 
	 * @return 分组的索引
	 */
	public int addIconTab(int resid) {
		// Reading the size before the add gives 0 for the first tab, 1 for the second, and so on.
		int index = tabViews.size();
		View view = createIconItemView();
		view.setTag(index);
		// onClick casts the tag back to Integer, so the tag must stay this index.
		view.setOnClickListener(this);
		tabViews.add(view);
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		imageView.setImageResource(resid);
		// getIndicator looks the view up in tabViews, so this must come after the add above.
		getIndicator(index).setBackgroundColor(NORMAL_COLOR);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// MATCH_PARENT width with weight 1 in a horizontal bar splits the width equally; with
		// three tabs each gets a third.
		param.weight = 1.0f;
		addView(view, param);
		return index;
	}
	
	/**
	 * 添加一个新的带文本的分组
	 * 
	 * @return 分组的索引
	 */
	public int addTextTab(String text) {
		int index = tabViews.size();
		View view = createTextItemView();
		view.setTag(index);
		view.setOnClickListener(this);
		tabViews.add(view);
		// getTextView also reads from tabViews, so the view has to be added first.
		TextView textView = getTextView(index);
		textView.setText(text);
		textView.setTextColor(NORMAL_COLOR);
		getIndicator(index).setBackgroundColor(NORMAL_COLOR);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		param.weight = 1.0f;
		addView(view, param);
		return index;
	}
	
	public int addTextTabRes(int resid) {
		return addTextTab(getContext().getString(resid));
	}
	
	public void setTabTextRes(int index, int resid) {
		setTabText(index, getContext().getString(resid));
	}
	
	/**
	 * 获取分组的TextView
	 */
	private TextView getTextView(int index) {
		View view = tabViews.get(index);
		// findViewById returns null when the item has no element with this id, which
		// setCurrentView checks for.
		TextView textView = view != null ?(TextView)view.findViewById(R.id.text) : null;
		return textView;
	}
	
	/**
	 * 获取分组的指示器
	 */
	private View getIndicator(int index) {
		View view = tabViews.get(index);
		return view != null ? view.findViewById(R.id.curr) : null;
	}
	
	/**
	 * 更改分组的文本
	 */
	public void setTabText(int index, String text) {
		TextView textView = getTextView(index);
		// Precondition: index must name an item whose layout contains the text element, since the
		// result is used without a null check.
		textView.setText(text);
	}
	
	/**
	 * 设置当前的视图，会出发TabSwitchListener事件
	 */
	public void setCurrentView(int index) {
		// Selecting the current tab again does nothing, and the listener is not called.
		if (currentIndex != index) {
			TextView textView = getTextView(index);
			if (textView != null) {
				textView.setTextColor(SELECTED_COLOR);
			}
			// The indicator is recolored for icon and text tabs alike; an index outside the list
			// makes tabViews.get throw.
			getIndicator(index).setBackgroundColor(SELECTED_COLOR);
			if (currentIndex > -1) {
				getIndicator(currentIndex).setBackgroundColor(NORMAL_COLOR);
				TextView tempTextView =	getTextView(currentIndex);
				if (tempTextView != null) {
					tempTextView.setTextColor(NORMAL_COLOR);
				}
			}
			// currentIndex is updated before the listener runs, so a listener that selects the
			// same index again causes no second call.
			currentIndex = index;
			if (switchListener != null) {
				switchListener.onTabSelected(index);
			}
		}
	}

	@Override
	public void onClick(View v) {
		setCurrentView((Integer) v.getTag());
	}
	
	/**
	 * 注册分组切换监听器。
	 */
	public void setOnTabButtonSwitchListener(TabSwitchListener listener) {
		this.switchListener = listener;
	}

	public interface TabSwitchListener {
		public void onTabSelected(int index);
	}

}
