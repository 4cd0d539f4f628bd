/*
 * Lists bill records, either all of them or those matching a keyword from the launch intent, and
 * opens a record's detail on tap. Without a keyword RecordAdapter shows everything. With a
 * keyword, the search box is filled and SearchResultAdapter shows the matches, highlighting the
 * keyword and adding a header for each day. The activity also binds the sync service at creation,
 * requests a sync when it connects, reloads on each progress report and unbinds in onDestroy.
 */
package com.valvafen.ui.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseItemAdapter;
import com.pelvavan.tools.supermoney.util.CommonUtils;
import com.pelvavan.tools.supermoney.util.DateUtils;
import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.logic.impl.request.StorageCredentials;
import com.valvafen.model.BillRecord;
import com.valvafen.service.SyncListener;
import com.valvafen.service.SyncService;
import com.valvafen.service.SyncServiceConnection;
import com.valvafen.service.aidl.ProgressInfo;
import com.valvafen.ui.DraggableListView;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.adapter.RecordAdapter;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.task.WriteRecordDetailActivity;
import com.valvafen.utils.IconResolver;
import com.handmark.pulltorefresh.library.ILoadingLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordActivity extends FrameActivity implements AdapterView.OnItemClickListener, SyncListener {
	/**
	 * Holds the current list contents, replaced by every loadRecords call and read afterwards to
	 * decide whether to show empty feedback.
	 */
	private List<BillRecord> records; // 列表数据源
	private boolean syncing = false;

	private RecordAdapter recordAdapter;
	private SearchResultAdapter searchAdapter;

	private DraggableListView listView;

	/**
	 * Keyword from the launch intent; onActivityResult and onProgress reload with this value, not
	 * with text typed into the search box later.
	 */
	private String keyword;
	
	private Object lock;
	private ApiService requestLogic;
	/**
	 * Non-null from bindSync until unbindSync, which nulls it so that a second call does nothing.
	 */
	private SyncServiceConnection syncConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		requestLogic = LogicProvider.getSettingLogic(this);
		bindSync();
		initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads with the stored keyword if any of the three conditions holds, whatever the data
		// intent carries.
		if (resultCode == RESULT_OK || requestCode == 18 || resultCode == 15) {
			loadRecords(keyword);
		}
	}
	

	private void initViews() {
		listView = (DraggableListView) findViewById(R.id.list);
		
		// getLoadingLayoutProxy(true, false) covers the pull-from-start header and (false, true)
		// the end footer; all their labels are blanked, so neither end shows text while pulling.
		ILoadingLayout topLayout = listView.getLoadingLayoutProxy(true, false);
		topLayout.setLastUpdatedLabel("");
		topLayout.setPullLabel("");
		topLayout.setRefreshingLabel("");
		topLayout.setReleaseLabel("");

		ILoadingLayout bottomLayout = listView.getLoadingLayoutProxy(false, true);
		bottomLayout.setLastUpdatedLabel("");
		bottomLayout.setPullLabel("");
		bottomLayout.setRefreshingLabel("");
		bottomLayout.setReleaseLabel("");
		
		listView.setOnItemClickListener(this);

		View searchView = findViewById(R.id.search);
		searchView.setOnClickListener(new RecordClickListener(this));

		keyword = getIntent().getStringExtra("keyword");

		EditText editText = (EditText) findViewById(R.id.keyword);
		View loadingView = findViewById(R.id.loading);
		View noResultView = findViewById(R.id.empty_text);
		// Records load synchronously, so the spinner is hidden on every path.
		loadingView.setVisibility(View.GONE);

		// Without a keyword the full list loads, and the empty text shows when it has no rows.
		// With a keyword the search box is prefilled, and doSearch reports an empty result by
		// toast.
		if (!StringUtils.isNotEmpty(keyword)) {
			loadRecords(keyword);

			if (records.size() == 0) {
				noResultView.setVisibility(View.VISIBLE);
				listView.setEmptyView(findViewById(R.id.empty));
			} else {
				noResultView.setVisibility(View.GONE);
			}
		} else {
			editText.setText(keyword);
			doSearch();
		} 
	}

	/**
	 * Searches for the current text of the search box, hides the keyboard and shows a toast when
	 * nothing matches; the keyword field is left unchanged.
	 */
	final void doSearch() {
		String keyword = getEditTextString(R.id.keyword);
		loadRecords(keyword);

		CommonUtils.hideSoftInput(this);

		if (records.isEmpty()) {
			ToastUtil.showToast(this, R.string.search_empty);
		} 
	}

	/**
	 * A null keyword lists every record from the DAO, and any other keyword runs a keyword search.
	 * Each adapter is created and attached on its first use only; later calls just swap in the new
	 * items.
	 */
	private void loadRecords(String keyword) {
		if (keyword == null) {
			records = DAOManager.getRecordDAO(this).listAll();
			
			if (recordAdapter == null) {
				recordAdapter = new RecordAdapter(this, records);
				listView.setAdapter(recordAdapter);
			} else {
				recordAdapter.replaceItems(records);
			}
			
		} else {
			records = LogicProvider.getImportLogic(this).listEntriesByKeyword(keyword);
			
			if (searchAdapter == null) {
				searchAdapter = new SearchResultAdapter(this, records, keyword);
				listView.setAdapter(searchAdapter);
			} else {
				// The keyword is updated before the items so the rebuilt rows highlight the new
				// term.
				searchAdapter.keyword = keyword;
				searchAdapter.replaceItems(records);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BillRecord record = (BillRecord) parent.getItemAtPosition(position);

		String uid = record.getUid();
		int dataType = record.getDataType();

		StorageCredentials request = new StorageCredentials();
		request.value = uid;
		
		// Records of data type 0 open their detail screen directly with the uid. Others first go
		// through uploadTicketRequest, and RecordResultListener handles the reply.
		if (dataType == 0) {
			WriteRecordDetailActivity.start(this, request.value);
		} else {
			sendRequest(request);
		}
	}
	
	private void sendRequest(StorageCredentials request) {
		// 发送凭证
		RequestListener callback = new RecordResultListener(this);
		requestLogic.uploadTicketRequest(request, callback);
	}

	/**
	 * Row adapter for keyword results. Each row shows money colored by type, the name, tag and
	 * remark with the keyword highlighted, the category icon, and a date header when the day
	 * changes.
	 */
	private final class SearchResultAdapter extends BaseItemAdapter {
		private Context context;
		private String keyword;

		@Override
		protected Object createHolder(View convertView) {
			return createViewHolder(convertView);
		}

		@Override
		protected void bindView(View convertView, Object holder, int position) {
			bindItem(convertView, (SearchResultHolder) holder, position);
		}

		public SearchResultAdapter(Context context, List<BillRecord> records, String keyword) {
			super(context, R.layout.search_item_layout, records);
			this.keyword = keyword;
			this.context = context;
		}

		protected SearchResultHolder createViewHolder(View convertView) {
			SearchResultHolder holder = new SearchResultHolder();
			holder.info = findTextView(convertView, R.id.info);
			holder.date = findTextView(convertView, R.id.date);
			holder.money = findTextView(convertView, R.id.money);
			holder.icon = findImageView(convertView, R.id.icon);
			return holder;
		}

		@SuppressLint("ResourceAsColor")
		protected void bindItem(View convertView, SearchResultHolder holder, int position) {
			BillRecord item = (BillRecord) getItem(position);
			bindDate(holder, position);

			// Type 0 and type 1 get different money colors; other types set none here.
			if (item.getType() == 0) {
				holder.money.setTextColor(Color.parseColor("#252423"));
			} else if (item.getType() == 1) {
				holder.money.setTextColor(Color.parseColor("#fe6807"));
			}
			
			holder.money.setText(MoneyFormat.formatMoney(item.getMoney()));
			// The text is name, tag and remark joined by spaces: name "Food", tag "lunch" and
			// remark "team" give "Food lunch team", and with an empty tag "Food team".
			StringBuilder contentSB = new StringBuilder();
			String tag = item.getTag();
			String remark = item.getRemark();
			
			contentSB.append(item.getName());
			
			if (StringUtils.isNotEmpty(tag)) {
				contentSB.append(" ");
				contentSB.append(tag);
			}
			
			if (contentSB.length() > 0) {
				contentSB.append(" ");
			}
			
			if (StringUtils.isNotEmpty(remark)) {
				contentSB.append(remark);
			}
			String replacement = "<font color='#ff6100'>" + keyword + "</font>";
			
			// 关键字按原文匹配，不作正则解释
			String newContent = contentSB.toString().replace(keyword, replacement);
			holder.info.setText(Html.fromHtml(newContent));
			
			int[] icons = IconResolver.getIconIds(context, item.getName());
			holder.icon.setImageResource(icons[0]);
		}

		/**
		 * The date header shows only on the first row or when a row's day differs from the row
		 * above: rows on days A, A, B get headers on rows 0 and 2.
		 */
		private void bindDate(SearchResultHolder holder, int position) {
			BillRecord item = (BillRecord) getItem(position);
			long date = item.getOccurTime();
			boolean show = false;

			if (position == 0) {
				show = true;
			} else {
				int lastPosition = position - 1;
				BillRecord item2 = (BillRecord) getItem(lastPosition);
				long lastDate = item2.getOccurTime();

				if (!DateUtils.isSameDay(lastDate, date)) {
					show = true;
				}
			}
			if (show) {
				String dateSignal = formatDate(new Date(date));
				holder.date.setText(dateSignal);
				holder.date.setVisibility(View.VISIBLE);
			} else {
				holder.date.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The today and yesterday patterns hold no pattern letters, so SimpleDateFormat returns them
	 * as plain text without a date; other days get year, month and day without zero padding.
	 */
	private String formatDate(Date date) {
		long time = date.getTime();
		String result = "yyyy年M月d日";
		if (DateUtils.isToday(time)) {
			result = "今天 ";
		} else if (DateUtils.isYesterday(time)) {
			result = "昨天 ";
		}
		return new SimpleDateFormat(result, Locale.CHINA).format(date);
	}

	private class SearchResultHolder {
		TextView info;
		TextView money;
		TextView date;
		ImageView icon;
	}
	
	public static void start(Context context, String keyword, String from) {
		Intent intent = new Intent(context, RecordActivity.class);
		intent.putExtra("keyword", keyword);
		context.startActivity(intent);
	}

	@Override
	public void onProgress(int total, int current) {
		// Each progress report reloads the list, so it follows changes while the sync runs.
		loadRecords(keyword);
	}

	@Override
	public void onDetail(ProgressInfo info) {
		
	}

	public void bindSync() {
		syncConnection = new SyncServiceConnection();
		// The listener is added before binding so the connection can report onConnected to this
		// activity.
		syncConnection.addListener(this);
		SyncService.bindSyncService(this, syncConnection);
	}

	public void unbindSync() {
		if (syncConnection != null) {
			// Listeners are cleared before unbinding so no callback reaches this activity after
			// onDestroy.
			syncConnection.clearListeners();
			unbindService(syncConnection);
			syncConnection = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindSync();
	}

	@Override
	public void onConnected() {
		// Every time the service connects, a sync is requested.
		startSync();
	}

	@Override
	public void onCodeSent() {
		
	}

	@Override
	public void onFailure() {
		
	}
	
	private void startSync() {
		// While syncing is set, a toast is shown instead of a second request; otherwise the
		// connection is asked for a sync with task flag 2.
		if (syncing) {
			ToastUtil.showToast(this, R.string.record_sync_syncing);
		} else {
			int taskFlag = 2;
			syncConnection.requestSync(taskFlag);
		}
	}

}
