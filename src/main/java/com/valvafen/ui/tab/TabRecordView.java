/*
 * Lists one month's records with its income and payout totals. init fetches RecordLogic, inflates
 * the layout, sets year and month to today, hands this view to the calendar dialog's
 * DateChangeListener, sets up the list with a RecordAdapter and starts a load; refresh only
 * reloads. Loading runs LoadRecordTask on the thread pool while the empty text shows a loading
 * message. getRecordList, setSumView and updateDateTitle are package-private for the task and
 * listener classes that receive this view. Tapping a row opens the record's detail screen by its
 * record id.
 */
package com.valvafen.ui.tab;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.logic.RecordLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.model.Record;
import com.valvafen.ui.CalendarDialog;
import com.valvafen.ui.MoneyTextView;
import com.valvafen.ui.RecordDetailActivity;
import com.valvafen.ui.adapter.RecordAdapter;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TabRecordView extends TabContentView implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	RecordAdapter adapter;
	CalendarDialog calendarDialog;
	/**
	 * month is zero-based as Calendar.MONTH returns it; updateDateTitle adds one for display.
	 */
	int year, month;
	RecordLogic recordLogic;
	
	public TabRecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TabRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabRecordView(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		super.init();
		recordLogic = LogicFactory.getRecordLogic(getContext());
		inflate(getContext(), R.layout.tab_record_layout, this);
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		calendarDialog = new CalendarDialog(getContext());
		calendarDialog.setOnDateSelectListener(new DateChangeListener(this));
		findViewById(R.id.month).setOnClickListener(this);
		// initList runs before loadData, so the list and its adapter exist before loading starts.
		initList();
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.month:
			calendarDialog.show(year, month);
			break;
		}
	}
	
	@Override
	public void refresh() {
		loadData();
	}
	
	/**
	 * 获取某年某月的记录列表。
	 */
	final List<Record> getRecordList() {
		// Reads the current year and month fields, so changing them and calling loadData shows
		// another month.
		return recordLogic.getRecords(year, month);
	}
	
	/**
	 * 设置收入总支出。
	 */
	final void setSumView(Map<Integer, Double> sumTypeMap) {
		MoneyTextView incomeView = (MoneyTextView) findViewById(R.id.month_income);
		MoneyTextView payoutView = (MoneyTextView) findViewById(R.id.month_payout);
		// key 1 is income, key 0 is payout
		Double income = sumTypeMap.get(1);
		Double payout = sumTypeMap.get(0);
		// A missing key becomes zero, so a month with no income shows 0.
		if (income == null) {
			income = 0D;
		}
		if (payout == null){
			payout = 0D;
		}
		incomeView.setMoneyValue(income);
		incomeView.setMoneyValue(income);
		payoutView.setMoneyValue(payout);
	}
	
	/**
	 * 异步加载数据。
	 * 
	 */
	final void loadData() {
		TextView emptyView = (TextView) findViewById(R.id.empty_text);
		emptyView.setText(R.string.loading_text);
		new LoadRecordTask(this, emptyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void initList() {
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(findViewById(R.id.empty));
		adapter = new RecordAdapter(getContext());
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition reads from the adapter, and the cast requires the adapter to hold
		// Record items.
		Record record = (Record) parent.getItemAtPosition(position);
		String recordId = record.getRecordId();
		// getContext() must be an Activity for this cast.
		RecordDetailActivity.start((Activity) getContext(), recordId);
	}
	
	/**
	 * 更新日期标题。
	 * 
	 */
	final void updateDateTitle() {
		// Converts the zero-based month for display: 11 becomes 12.
		int month2 = this.month + 1;
		TextView yearTextView = (TextView) findViewById(R.id.year_value);
		TextView monthTextView = (TextView) findViewById(R.id.month_value);
		Context context = this.getContext();
		yearTextView.setText(context.getString(R.string.some_year, year));
		monthTextView.setText(context.getString(R.string.some_month, month2));
	}

}
