/*
 * Base screen for paged guides. A subclass adds pages with addGuidePage, which also adds one nav
 * dot per page, and then calls setupPager to attach the pager and keep the dots in step with the
 * current page. The register and add-record buttons are wired in onCreate, and a receiver for the
 * login action is registered there and unregistered in onDestroy. A successful add-record result
 * (request code 12) opens LocaleLoginActivity and closes the guide. Loading overlay helpers let
 * subclasses show progress over the pages.
 */
package com.valvafen.ui.guide;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.ui.AddRecordActivity;
import com.valvafen.ui.LocaleLoginActivity;
import com.valvafen.ui.LoginActivity;
import com.valvafen.ui.adapter.ViewPagerAdapter;
import com.valvafen.ui.base.FrameActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FrameActivity implements android.view.View.OnClickListener
{
	/**
	 * A single params object shared by every nav dot: wrap content with 5-pixel margins, filled in
	 * by the static block.
	 */
	private static final LinearLayout.LayoutParams navLayoutParams;
	private BroadcastReceiver loginReceiver;

	/**
	 * Order in this list is both the pager order and the nav dot index, because each addGuidePage
	 * appends one page and one dot.
	 */
	List<View> guidePages = new ArrayList<View>();

	int currentPage = 0;

	@Override
	protected void onCreate(Bundle saveInstance)
	{
		super.onCreate(saveInstance);
		super.setContentView(R.layout.guide_layout);
		setTitleBarVisibility(View.GONE);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.add_record).setOnClickListener(this);
		// Login broadcast
		loginReceiver = new LoginReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.valvafen.ACTION_LOGIN");
		registerReceiver(loginReceiver, intentFilter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The null check and reset make sure the receiver is unregistered at most once.
		if(loginReceiver != null)
		{
			unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.add_record:
			{
				Intent addRecordIntent = new Intent(this, AddRecordActivity.class);
				startActivityForResult(addRecordIntent, 12);
				break;
			}
			case R.id.register:
			{
				LoginActivity.start(this);
				break;
			}
		}
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	protected void onPageScrolled(View leftView, View rightView, int offset, int offsetPixels)
	{}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			switch(requestCode)
			{
				case 12:
				{
					Intent intent = new Intent(this, LocaleLoginActivity.class);
					startActivity(intent);
					finish();
					break;
				}
			}
		}
	}

	protected final View addGuidePage(int pageLayout)
	{
		// Inflated without a parent; the pager adapter adds the view when the page is shown.
		View pageView = LayoutInflater.from(this).inflate(pageLayout, null);
		guidePages.add(pageView);
		addNavDot();
		return pageView;
	}

	protected final void setupPager()
	{
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(guidePages);
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PagePageChangeListener(this));
		// With both indices 0, dot 0 is first set to normal and then to current, so the first page
		// starts highlighted.
		updateNavIndicator(0, 0);
	}

	private void updateNavIndicator(int oldIndex, int newIndex)
	{
		LinearLayout layout = (LinearLayout) findViewById(R.id.nav_layout);
		int count = layout.getChildCount();
		// Indices at or past the dot count are skipped. For example, with 2 dots,
		// updateNavIndicator(1, 2) resets dot 1 and does not touch a third.
		if(oldIndex < count)
		{
			ImageView oldIndicator = (ImageView) layout.getChildAt(oldIndex);
			oldIndicator.setImageResource(R.drawable.fresh_guide_nav_normal);
		}
		if(newIndex < count)
		{
			ImageView newIndicator = (ImageView) layout.getChildAt(newIndex);
			newIndicator.setImageResource(R.drawable.fresh_guide_nav_current);
		}
	}

	/**
	 * Runs once when the class loads, before any instance adds dots.
	 */
	static
	{
		int width = LinearLayout.LayoutParams.WRAP_CONTENT;
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
		navLayoutParams = new LinearLayout.LayoutParams(width, height);
		navLayoutParams.setMargins(5, 5, 5, 5);
	}

	protected void setNavVisible(boolean visible)
	{
		findViewById(R.id.nav_layout).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void addNavDot()
	{
		LinearLayout navLayout = (LinearLayout) findViewById(R.id.nav_layout);
		ImageView indicator = new ImageView(this);
		indicator.setImageResource(R.drawable.fresh_guide_nav_normal);
		navLayout.addView(indicator, navLayoutParams);
	}
	
	protected void showLoading()
	{
		findViewById(R.id.guide_loading_layout).setVisibility(View.VISIBLE);
	}

	protected void setLoadingText(String text)
	{
		TextView loadingTV = (TextView) findViewById(R.id.loading_text);
		loadingTV.setText(text);
	}

	protected void hideLoading()
	{
		findViewById(R.id.guide_loading_layout).setVisibility(View.GONE);
	}

	protected int currentPageIndex()
	{
		// Live position from the pager, so setupPager must have run for currentPageView to index
		// guidePages correctly.
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		return pager.getCurrentItem();
	}

	protected View currentPageView()
	{
		int index = currentPageIndex();
		return guidePages.get(index);
	}
}
