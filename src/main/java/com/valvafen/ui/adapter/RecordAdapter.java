/*
 * Binds BillRecord items to rows showing a title, a formatted amount coloured by record type, an
 * icon chosen from the record name, and a date header. A header appears only on a row whose day
 * differs from the row above, so records of one day must sit together for each day to get a single
 * header. The constructor also fetches a ProfileLogic from LogicProvider.
 */
package com.valvafen.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseItemAdapter;
import com.pelvavan.tools.supermoney.util.DateUtils;
import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;
import com.valvafen.ui.MoneyTextView;
import com.valvafen.utils.IconResolver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordAdapter extends BaseItemAdapter {

	private ProfileLogic recordStore;

	public RecordAdapter(Context context) {
		// Starts with an empty, growable list.
		this(context, new ArrayList<BillRecord>());
	}

	public RecordAdapter(Context context, List<BillRecord> list) {
		super(context, R.layout.record_item_layout, list);
		recordStore = LogicProvider.getUserLogic(context);
	}

	protected RecordViewHolder createViewHolder(View view) {

		RecordViewHolder viewHolder = new RecordViewHolder();
		viewHolder.dateView = findTextView(view, R.id.date);
		viewHolder.nameView = findTextView(view, R.id.name);
		viewHolder.moneyView = (MoneyTextView) view.findViewById(R.id.money);
		viewHolder.iconBg = view.findViewById(R.id.icon_bg);
		viewHolder.divider = view.findViewById(R.id.divider);
		viewHolder.userNameView = findTextView(view, R.id.user_name);
		viewHolder.iconView = (ImageView) view.findViewById(R.id.icon);
		viewHolder.remarkView = (TextView) view.findViewById(R.id.remark);
		return viewHolder;
	}

	@SuppressLint("ResourceAsColor")
	protected void bindView(View view, RecordViewHolder viewHolder, int position) {
		BillRecord record = (BillRecord) getItem(position);
		record.getMoney();
		
		// A non-empty tag is shown in place of the record's name.
		String remark = record.getTag();
		if (StringUtils.isNotEmpty(remark)) {
			viewHolder.nameView.setText(remark);
		} else {
			viewHolder.nameView.setText(record.getName());
		}
		viewHolder.moneyView.setText(MoneyFormat.format(record.getMoney()));
		bindDate(viewHolder, position);

		// Type 0 gets the dark colour and type 1 the orange one; other types leave the colour the
		// view already had.
		if (record.getType() == 0) {
			viewHolder.moneyView.setTextColor(Color.parseColor("#252423"));
		} else if (record.getType() == 1) {
			viewHolder.moneyView.setTextColor(Color.parseColor("#fe6807"));
		}

		// Only the first icon of the resolved pair is used here.
		int[] icons = IconResolver.getIconIds(getContext(), record.getName());
		viewHolder.iconView.setImageResource(icons[0]);
	}

	// Shows the date header only on the first record of each day
	private void bindDate(RecordViewHolder viewHolder, int position) {
		long timeInMillis = ((BillRecord) getItem(position)).getOccurTime();
		boolean isDifferentDay = false;
		// The first row has nothing above it, so it always gets a header.
		if (position == 0) {
			isDifferentDay = true;
		} else {
			BillRecord prevRecord = (BillRecord) getItem(position - 1);
			// Only the previous item's time is compared, not every earlier one.
			isDifferentDay = !DateUtils.isSameDay(prevRecord.getOccurTime(), timeInMillis);
		}
		if (isDifferentDay) {
			Date date = new Date(timeInMillis);
			String formattedData = formatDate(date);
			viewHolder.dateView.setText(formattedData);
			viewHolder.dateView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.dateView.setVisibility(View.GONE);
		}
	}

	private String formatDate(Date date) {
		long timeInMillis = date.getTime();
		// The letters y, M and d are filled in and the CJK characters are copied literally, giving
		// year, month and day without zero padding.
		String pattern = "yyyy年M月d日";
		// The today and yesterday labels contain no pattern letters, so SimpleDateFormat returns
		// them as written, trailing space included, with no date.
		if (DateUtils.isToday(timeInMillis)) {
			pattern = "今天 ";
		} else if (DateUtils.isYesterday(timeInMillis)) {
			pattern = "昨天 ";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private String formatDayLabel(long timeInMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		String weekDay = DateUtils.getWeekdayName(getContext(), dayOfWeek);
		// Two-digit day of month, followed by the weekday name DateUtils gives for Calendar's
		// DAY_OF_WEEK value.
		return DateFormat.format("dd日", timeInMillis) + weekDay;
	}

	@Override
	protected Object createHolder(View view) {
		return this.createViewHolder(view);
	}

	@Override
	protected void bindView(View view, Object holder, int position) {
		this.bindView(view, (RecordViewHolder) holder, position);
	}

	/**
	 * Holds a row's views, looked up once in createViewHolder so binding avoids repeated
	 * findViewById calls.
	 */
	public class RecordViewHolder {
		public TextView dateView;
		public TextView nameView;
		public TextView userNameView;
		public TextView remarkView;
		public TextView moneyView;
		public View iconBg;
		public ImageView iconView;
		public View divider;
	}
}
