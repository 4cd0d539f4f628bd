/*
 * Shows one user's records and monthly totals. onCreate reads the user, year and month from the
 * intent, sets up a month picker and the list, then starts a background statistics task. Tapping
 * the month opens the picker at the current year and month, and tapping a record opens its detail
 * screen. showTotals writes the income and payout amounts and reloads each amount's text only when
 * its value changed.
 */
package com.valvafen.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.valvafen.R;
import com.valvafen.logic.RecordLogic;
import com.valvafen.logic.UserLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.model.Record;
import com.valvafen.model.User;
import com.valvafen.ui.base.FrameActivity;

import java.util.Map;

public class UserDetailActivity extends FrameActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	User user;
	UserLogic userLogic;
	RecordLogic moneyLogic;
	/**
	 * The month is zero-based, since updateYearMonthTitle adds one for display. Both fields
	 * default to 0 when the intent lacks them.
	 */
	int year, month;
	ListView listView;
	private CalendarDialog datePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		year = getIntent().getIntExtra("year", 0);
		month = getIntent().getIntExtra("month", 0);
		// The user extra must be present, because its id is read right away for the calendar
		// dialog.
		user = (User) getIntent().getSerializableExtra("user");
		setContentView(R.layout.user_detail_layout);
		userLogic = LogicFactory.getUserLogic(this);
		moneyLogic = LogicFactory.getRecordLogic(this);
		datePicker = new CalendarDialog(this, user.getId());
		datePicker.setOnDateSelectedListener(new MonthSelectedListener(this));
		initViews();
		loadStatistics();
	}

	@Override
	protected View createTitleView() {
		View rightTitleView = inflateView(R.layout.user_detail_right_title_layout);
		rightTitleView.findViewById(R.id.add_user).setOnClickListener(
				new AddUserClickListener(this));
		return rightTitleView;
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setOnItemClickListener(this);
		bindUserIcon();
		TextView userName = (TextView) findViewById(R.id.user_name);
		userName.setText(user.getName());
		findViewById(R.id.month).setOnClickListener(this);
	}

	final void loadStatistics() {
		long userId = user.getId();
		// Runs on the shared thread-pool executor, so it does not queue behind other AsyncTasks on
		// the default serial executor.
		new UserStatisticsTask(this, userId, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void bindUserIcon() {
		UserIconView userIcon = (UserIconView) findViewById(R.id.user_icon);
		userIcon.setUser(user);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.month:
			datePicker.show(year, month);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only a non-null item opens the record detail screen, keyed by the record's id.
		Record money = (Record) parent.getItemAtPosition(position);
		if (money != null) {
			RecordDetailActivity.start(this, money.getId());
		}
	}

	final void updateYearMonthTitle() {
		TextView textYear = (TextView) findViewById(R.id.year_value);
		TextView textMonth = (TextView) findViewById(R.id.month_value);
		textYear.setText(getString(R.string.some_year, year));
		// The display is one-based, e.g. month 0 shows as 1.
		textMonth.setText(getString(R.string.some_month, month + 1));
	}

	// keys of totalDatas: 1 = income, 0 = payout
	private void showTotals(Map<Integer, Double> totalDatas) {
		MoneyTextView income = (MoneyTextView) findViewById(R.id.month_income);
		MoneyTextView payout = (MoneyTextView) findViewById(R.id.month_payout);
		// A missing key means no total of that type, so it falls back to 0.
		Double incomeTotal = totalDatas.get(1);
		Double payoutTotal = totalDatas.get(0);
		if (incomeTotal == null) {
			incomeTotal = 0D;
		}
		if (payoutTotal == null) {
			payoutTotal = 0D;
		}
		String incomeText = MoneyFormat.format(incomeTotal);
		String payoutText = MoneyFormat.format(payoutTotal);
		income.setMoneyValue(incomeTotal);
		// Each view's tag holds the last total whose text was loaded. For example, two calls with
		// income 12.5 set the value both times but load the formatted text only once. A null tag
		// never equals the Double, so the first call always loads.
		if (!incomeTotal.equals(income.getTag())) {
			income.setTag(incomeTotal);
			moneyTextHelper.load(incomeText, new IncomeTextCallback(
					this, income));
		}
		payout.setMoneyValue(payoutTotal);
		if (!payoutTotal.equals(payout.getTag())) {
			payout.setTag(payoutTotal);
			moneyTextHelper.load(payoutText, new PayoutTextCallback(
					this, payout));
		}
	}
}
