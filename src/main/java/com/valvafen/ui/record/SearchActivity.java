/*
 * Searches the user's records by keyword and lists the matches. start() can pass an initial
 * keyword as an intent extra; initViews() then fills the field and searches at once, and also
 * builds a panel of the 20 top tags that stands in for the list while it has no rows. Each
 * search() reads the field, queries RecordLogicImpl, swaps in a new adapter, hides the keyboard
 * and shows a toast when nothing matched. Each row shows the date, the formatted money and an info
 * line with the keyword coloured through Html.fromHtml, and tapping a row opens that record's
 * detail screen by id.
 */
package com.valvafen.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.HolderAdapter;
import com.pelvavan.tools.supermoney.util.KeyboardUtil;
import com.pelvavan.tools.supermoney.util.MoneyUtil;
import com.pelvavan.tools.supermoney.util.StringUtil;
import com.valvafen.R;
import com.valvafen.bean.Record;
import com.valvafen.bean.RecordTag;
import com.valvafen.logic.impl.RecordLogicImpl;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.view.RecordTagView;

import java.util.List;

/**
 * 关键字搜索界面
 */
public class SearchActivity extends FrameActivity implements AdapterView.OnItemClickListener {

	private static final String KEY_KEYWORD = "keyword";
	
	private ListView listView;
	
	public static void start(Context context, String keyword) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra(KEY_KEYWORD, keyword);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		// The extra is only present when start() was given a keyword, so a plain launch skips the
		// automatic search.
		String keyword = getIntent().getStringExtra(KEY_KEYWORD);
		EditText editText = (EditText) findViewById(R.id.keyword);
		if(StringUtil.isNotEmpty(keyword)) {
			editText.setText(keyword);
			search();
		}
		
		List<RecordTag> recordTags = RecordLogicImpl.getInstance(this).getTopTags(20);
		RecordTagView recordTagView = new RecordTagView(this, recordTags);
		// Tapping a tag only fills the keyword field; the user still presses the search button to
		// run it.
		recordTagView.setListener(new RecordTagView.OnTagClickListener() {
			@Override
			public void onTagClick(RecordTag tag) {
				((EditText)findViewById(R.id.keyword)).setText(tag.getName());
			}
		});
		LinearLayout layout = (LinearLayout) findViewById(R.id.tag_layout);
		layout.addView(recordTagView);
		// ListView shows the tag panel whenever the adapter is missing or has no rows, so it
		// appears before the first search and after a search that found nothing.
		listView.setEmptyView(layout);
	}
	
	final void search() {
		String keywordString = getViewText(R.id.keyword);
		List<Record> results = RecordLogicImpl.getInstance(this).search(keywordString);
		// A new adapter is built for every search so each row can highlight the keyword that
		// produced it.
		listView.setAdapter(new SearchResultAdapter(this, results, keywordString));
		KeyboardUtil.hideKeyboard(this);
		if(results.isEmpty()) {
			ToastUtil.show(this, R.string.search_empty);			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition returns the Record at that row from the current SearchResultAdapter.
		RecordDetailActivity.start(this, ((Record)parent.getItemAtPosition(position)).getId());
	}
	
	/**
	 * newHolder and bindView only cast and delegate to the typed createHolder and bindHolder,
	 * which hold the real row logic.
	 */
	private final class SearchResultAdapter extends HolderAdapter {
		private String keyword;
		
		@Override
		protected Object newHolder(View view) {
			return createHolder(view);
		}

		@Override
		protected void bindView(View view, Object holder, int pos) {
			bindHolder(view, (SearchViewHolder)holder, pos);
		}

		public SearchResultAdapter(Context context, List<Record> objs, String keyword) {
			super(context, R.layout.search_item_layout, objs);
			this.keyword = keyword;
		}

		protected SearchViewHolder createHolder(View view) {
			SearchViewHolder holder = new SearchViewHolder();
			holder.infoText = findTextView(view, R.id.info);
			holder.dateText = findTextView(view, R.id.date);
			holder.moneyText = findTextView(view, R.id.money);
			return holder;
		}

		protected void bindHolder(View rootView, SearchViewHolder holder, int pos) {
			Record record = (Record) getItem(pos);
			holder.dateText.setText(DateFormat.format("yyyy年MM月dd日", record.getTime()));
			holder.moneyText.setText(MoneyUtil.format(record.getMoney()));
			// The info line is type name, optional remark, then optional name, joined by spaces.
			// For type "Food", remark "lunch" and name "noodles" it becomes "Food lunch noodles".
			// With neither remark nor name it becomes "Food ", since the separator is added
			// whenever the builder is non-empty.
			StringBuilder infoBuilder = new StringBuilder();
			String remark = record.getRemark();
			String recordName = record.getName();
			infoBuilder.append(record.getTypeName());
			if(StringUtil.isNotEmpty(remark)) {
				infoBuilder.append(" ").append(remark);
			}
			if(infoBuilder.length() > 0)
				infoBuilder.append(" ");
			if(StringUtil.isNotEmpty(recordName)) {
				infoBuilder.append(recordName);
			}
			// keyword is matched literally, not as a regular expression
			String highlightKeyword = infoBuilder.toString().replace(keyword, "<font color='#ff6100'>" 
					+ keyword + "</font>");
			// For keyword "lunch", the text "Food lunch noodles" becomes "Food <font
			// color='#ff6100'>lunch</font> noodles". Html.fromHtml turns that into styled text, so
			// only the matched word is drawn in orange.
			holder.infoText.setText(Html.fromHtml(highlightKeyword));
		}
		
	}
	
	/**
	 * Caches the three row TextViews so bindHolder can reuse them without looking them up again
	 * for every row.
	 */
	private class SearchViewHolder {
		TextView dateText;
		TextView infoText;
		TextView moneyText;
	}

}
