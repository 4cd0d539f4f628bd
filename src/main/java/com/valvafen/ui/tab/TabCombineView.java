/*
 * Shows one month's summary split by record type: income and payout totals plus a list of
 * per-category rows with percentage bars and type headers. init inflates the layout, sets the
 * shown year and month to today, hands this view to the calendar dialog's date listener and the
 * list's click listener, and starts a load; refresh only reloads. Loading runs LoadCombineTask on
 * the thread pool while the empty text shows a loading message. year, month, loadData,
 * updateDateTitle and setSumView are package-private, so the task and listener classes that
 * receive this view can reach them.
 */
package com.valvafen.ui.tab;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseListAdapter;
import com.pelvavan.tools.supermoney.util.DisplayUtils;
import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.valvafen.R;
import com.valvafen.logic.RecordLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.model.CombineItem;
import com.valvafen.ui.CalendarDialog;
import com.valvafen.ui.MoneyTextView;
import com.valvafen.utils.CategoryIcons;
import com.valvafen.utils.TextStyles;
import com.valvafen.utils.TypeUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TabCombineView extends TabContentView implements OnClickListener{
	
	ListView listView;
	RecordLogic recordLogic;
	private CalendarDialog calendarDialog;
	/**
	 * month is zero-based as Calendar.MONTH returns it (January is 0); updateDateTitle adds one
	 * for display.
	 */
	int year, month;

	public TabCombineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TabCombineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabCombineView(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// super.init sets dataHelper before anything here runs.
		super.init();
		// The layout must be inflated before the findViewById calls below and before loadData
		// looks up empty_text.
		inflate(getContext(), R.layout.tab_combine_layout, this);
		Calendar calendar = Calendar.getInstance();
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		calendarDialog = new CalendarDialog(getContext());
		calendarDialog.setOnDateSelectListener(new CombineDateChangeListener(this));
		recordLogic = LogicFactory.getRecordLogic(getContext());
		listView = (ListView) findViewById(R.id.list);
		// ListView shows R.id.empty in place of the list while its adapter is null or has no
		// items.
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setOnItemClickListener(new CombineItemClickListener(this));
		loadData();
		findViewById(R.id.month).setOnClickListener(this);
	}
	
	@Override
	public void refresh() {
		loadData();
	}
	
	/**
	 * 异步加载数据
	 */
	final void loadData() {
		TextView emptyView = (TextView) findViewById(R.id.empty_text);
		emptyView.setText(R.string.loading_text);
		// THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queuing
		// behind them on the default serial executor.
		new LoadCombineTask(this, emptyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * 更新日期的标题
	 */
	final void updateDateTitle() {
		TextView yearTextView = (TextView) findViewById(R.id.year_value);
		TextView monthTextView = (TextView) findViewById(R.id.month_value);
		yearTextView.setText(getContext().getString(R.string.some_year, year));
		// Adds one to the zero-based month, so month 0 is shown as 1.
		monthTextView.setText(getContext().getString(R.string.some_month, month + 1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.month:
			// The dialog opens on the year and month currently shown.
			calendarDialog.show(year, month);
			break;
		}
	}
	
	/**
	 * 设置总支出总收入
	 *
	 */
	final void setSumView(Map<Integer, Double> sumTypeMap) {
		TextView incomeView = (TextView) findViewById(R.id.month_income);
		TextView payoutView = (TextView) findViewById(R.id.month_payout);
		// key 1 is income, key 0 is payout
		Double income = sumTypeMap.get(1);
		Double payout = sumTypeMap.get(0);
		// A missing key becomes zero, so a month with only payout records shows income 0.
		if (income == null) {
			income = 0D;
		}
		if (payout == null){
			payout = 0D;
		}
		incomeView.setText(MoneyFormat.format(income));
		payoutView.setText(MoneyFormat.format(payout));
	}
	
	class CombineAdapter extends BaseListAdapter<CombineItem, ItemHolder> {		
		
		/**
		 * Bar length at 100 percent, in density-independent units; onBindHolder scales it by
		 * screen density.
		 */
		private static final int MAX_BAR_WIDTH = 300;

		public CombineAdapter(Context context, List<CombineItem> dataList) {
			super(context, R.layout.combine_view_item_layout, dataList);
		}
		
		@Override
		protected ItemHolder onCreateHolder(View convertView) {
			return createHolder(convertView);
		}
		
		/**
		 * Looks up each row view once per created row; TextStyles is applied to the amount view
		 * here and not again on rebind.
		 */
		protected ItemHolder createHolder(View convertView) {
			ItemHolder holder = new ItemHolder();
			holder.typeView = findTextView(convertView, R.id.type);
			holder.icon = findImageView(convertView, R.id.icon);
			holder.totalView = (MoneyTextView) convertView.findViewById(R.id.total);
			holder.percentView = findTextView(convertView, R.id.percent);
			holder.iconBg = convertView.findViewById(R.id.icon_bg);
			holder.nameView= findTextView(convertView, R.id.name);
			holder.typeWrapper = convertView.findViewById(R.id.type_wrapper);
			holder.amountView = findTextView(convertView, R.id.total_amount);
			TextStyles.apply(holder.amountView);
			return holder;
		}
		
		@Override
		protected void onBindHolder(View convertView, ItemHolder holder, int position) {
			CombineItem item = getItem(position);
			holder.nameView.setText(item.getCategoryName() + " " + item.getPercent() + "%");
			holder.totalView.setMoneyValue(item.getAmount());
			// Example: 25 percent gives 300 * 25 / 100 = 75, which becomes 150 pixels on a screen
			// with density 2.
			double width = MAX_BAR_WIDTH * item.getPercent()/100d;
			
			holder.percentView.setWidth((int)(width * DisplayUtils.getDensity(getContext())));
			// Type 0 gets the payout bar; every other type gets the income bar.
			if (item.getType() == 0) {
				holder.percentView.setBackgroundResource(R.drawable.combine_progress_payout_bg);
			} else {
				holder.percentView.setBackgroundResource(R.drawable.combine_progress_income_bg);
			}
			int[] iconIds = CategoryIcons.getIcons(getContext(), item.getCategoryName());
			// The second entry of the icon array is the one shown here.
			holder.icon.setImageResource(iconIds[1]);
			// the type header is only shown on the first item of each type
			if (position == 0) {
				holder.typeWrapper.setVisibility(View.VISIBLE);
			} else {
				// Relies on the items being grouped by type: for types 0, 0, 1 the header shows at
				// positions 0 and 2 and is hidden at 1.
				CombineItem prevItem = getItem(position - 1);
				if (prevItem.getType() != item.getType()) {
					holder.typeWrapper.setVisibility(View.VISIBLE);
				} else {
					holder.typeWrapper.setVisibility(View.GONE);
				}
			}
			// The type total is set on every row, but it is seen only where the header is visible.
			holder.amountView.setText(getString(R.string.total, MoneyFormat.format(item.getTypeTotal())));
			if (item.getType() == 0) {
				holder.iconBg.setBackgroundResource(R.drawable.payout_ico_bg);
			} else {
				holder.iconBg.setBackgroundResource(R.drawable.income_ico_bg);
			}
			holder.typeView.setText(TypeUtils.getTypeName(item.getType()));
		}
		
	}
	
	class ItemHolder {
		TextView typeView;
		MoneyTextView totalView;
		TextView nameView;
		TextView percentView;
		View iconBg;
		ImageView icon;
		View typeWrapper;
		TextView amountView;
	}
	
}
