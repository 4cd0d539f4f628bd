/*
 * Abstract screen that shows a pie chart of amounts per user above a list of bill records, with
 * subclasses supplying the data through abstract methods. onCreate inflates the list header and
 * then calls loadData. loadData sets the header icon, builds the chart, maps each user id to its
 * chart colour and starts PieChartLoadTask. DetailAdapter reads that colour map when binding rows,
 * so the map must be filled first. Tapping a row opens its record detail, and a successful result
 * for request 15 runs loadData again.
 */
package com.valvafen.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseItemAdapter;
import com.pelvavan.tools.supermoney.util.CommonUtils;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;
import com.valvafen.model.User2;
import com.valvafen.ui.MoneyTextView;
import com.valvafen.ui.record.RecordDetailActivity;
import com.valvafen.ui.view.UserPieChartView;
import com.valvafen.utils.IconResolver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>
 * 图表和列表
 */
public abstract class BasePieChartListActivity extends FrameActivity
		implements AdapterView.OnItemClickListener {
	protected StatsLogic logicService;
	private String monthDayFormat;
	ListView listView;
	private UserPieChartView pieChartView;
	private String yearMonthFormat;
	/**
	 * Maps each user id to that user's chart colour. It is filled in loadData by list position and
	 * read by DetailAdapter for each row's colour strip.
	 */
	private Map<Long, Integer> colorByAccountId = new HashMap<Long, Integer>();
	DetailAdapter detailAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.combine_detail_layout);
		initViews();
		loadData();
	}

	private void initViews() {
		logicService = LogicProvider.getImportLogic(this);
		monthDayFormat = getString(R.string.date_format_month_day);
		yearMonthFormat = getString(R.string.date_format_year_month);
		View listHeaderView = inflateView(R.layout.combine_detail_list_header_layout);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		// The header takes list position 0. For a header added this way, getItemAtPosition returns
		// null, and onItemClick relies on that.
		listView.addHeaderView(listHeaderView);
		pieChartView = (UserPieChartView) listHeaderView.findViewById(R.id.chart);
	}

	/**
	 * Types 0 and 1 choose the payout and income backgrounds, and any other type keeps the current
	 * background. The image uses the second resolved icon id.
	 */
	private void updateIcon(int type, String recordName) {
		View iconBackground = findViewById(R.id.icon_bg);
		ImageView iconImage = (ImageView) findViewById(R.id.icon);
		switch (type) {
			case 0:
				iconBackground.setBackgroundResource(R.drawable.payout_ico_bg);
				break;
			case 1:
				iconBackground.setBackgroundResource(R.drawable.income_ico_bg);
				break;
			default:
				break;
		}
		// 更新图标
		int[] iconIds = IconResolver.getIconIds(this, recordName);
		iconImage.setImageResource(iconIds[1]);
	}

	private void loadData() {
		// 更新图标和图表
		int type = onSuccess();
		String name = onFailure();
		updateIcon(type, name);
		List<User2> accountList = LogicProvider.getUserLogic(this)
				.getUserList();
		pieChartView.setUserList(accountList);
		Map<Long, Double> chartData = getChartData();
		// Old chart views are removed before createChartView, so a reload replaces the chart
		// rather than keeping the previous one.
		pieChartView.removeAllViews();
		pieChartView.createChartView(chartData, type, name).setBackgroundColor(Color.WHITE);
		// 取得各用户在图表中的颜色
		int[] colors = pieChartView.getColorArray(type);
		// Colours are matched to users by index, so getColorArray must return at least as many
		// entries as accountList has users. With three users, colors[0] to colors[2] are used.
		for (int i = 0; i < accountList.size(); i++) {
			User2 account = accountList.get(i);
			this.colorByAccountId.put(account.getUserId(), colors[i]);
		}

		// 加载数据
		PieChartLoadTask loadTask = new PieChartLoadTask(this);
		// THREAD_POOL_EXECUTOR lets this load run in parallel with other AsyncTasks instead of
		// waiting in the default serial queue.
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	protected void onTypeSelected(int type) {
		// 请覆盖此方法
	}

	protected abstract String onFailure();

	protected abstract Map<Long, Double> getChartData();

	protected abstract List<BillRecord> onCodeSent();

	protected abstract int onSuccess();

	class DetailAdapter extends
			BaseItemAdapter {

		@Override
		protected Object createHolder(View convertView) {
			return createViewHolder(convertView);
		}

		@Override
		protected void bindView(View convertView, Object holder, int position) {
			bindView(convertView, (ItemViewHolder) holder, position);
		}

		public DetailAdapter(Context context, List<BillRecord> itemList) {
			super(context, R.layout.combine_detail_item_layout, itemList);
		}

		protected ItemViewHolder createViewHolder(View convertView) {
			ItemViewHolder holder = new ItemViewHolder();
			holder.infoText = findTextView(convertView, R.id.info);
			holder.dateText = findTextView(convertView, R.id.date);
			holder.moneyText = (MoneyTextView) convertView.findViewById(R.id.money);
			holder.colorView = findTextView(convertView, R.id.color);
			return holder;
		}

		/**
		 * Builds the info text from the tag and the remark. The space is added whenever a tag is
		 * present, so tag Food with remark Noodles gives "Food Noodles", a tag alone keeps a
		 * trailing space, and a remark alone has none.
		 */
		protected void bindView(View convertView, ItemViewHolder holder, int position) {
			BillRecord item = (BillRecord) getItem(position);
			long time = item.getOccurTime();
			CharSequence dateType = DateFormat.format(monthDayFormat, time);
			holder.dateText.setText(dateType);
			holder.moneyText.setMoneyValue(item.getMoney());
			StringBuilder infoBuilder = new StringBuilder();
			String tag = item.getTag();
			String remark = item.getRemark();

			if (StringUtils.isNotEmpty(tag)) {
				infoBuilder.append(tag);
			}
			if (infoBuilder.length() > 0) {
				infoBuilder.append(" ");
			}

			if (StringUtils.isNotEmpty(remark)) {
				infoBuilder.append(remark);
			}
			Long userId = item.getUser().getUserId();
			// Every record must have a user whose id is in the loaded user list. Otherwise get
			// returns null and unboxing it into an int throws NullPointerException.
			int encodeAccountColor = colorByAccountId.get(userId);
			holder.colorView.setBackgroundColor(encodeAccountColor);
			holder.infoText.setText(infoBuilder);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BillRecord record = (BillRecord) parent.getItemAtPosition(position);
		// Null here means the header was tapped, so only real records open the detail screen.
		if (record != null) {
			RecordDetailActivity.start(this, record.getUid());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Request 15 with RESULT_OK reloads the icon, the chart and the list. Other codes
				// are ignored.
				case 15:
					loadData();
					break;
				default:
					break;
			}
		}

	}

	protected final void updateDateTitle(int year, int month) {
		TextView dateView = (TextView) findViewById(R.id.date);
		String dateText;
		// Year and month of -1 mean no single month, and the title then spans the first two values
		// of getAllIds, formatted as year-month. The month is zero-based, so month + 1 is passed:
		// month 0 is shown as 1.
		if (year != -1 && month != -1) {
			dateText = getString(R.string.combine_year_month, CommonUtils.padTwoDigits(year),
					CommonUtils.padTwoDigits(month + 1));
		} else {
			long[] allIds = logicService.getAllIds();
			dateText = DateFormat.format(yearMonthFormat, allIds[0]) + "-" + DateFormat.format(yearMonthFormat, allIds[1]);
		}
		dateView.setText(dateText);
	}
	private class ItemViewHolder {
		TextView dateText;
		TextView infoText;
		MoneyTextView moneyText;
		TextView colorView;
	}
}
