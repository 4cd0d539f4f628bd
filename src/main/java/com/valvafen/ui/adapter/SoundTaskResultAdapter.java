/*
 * Binds bill records into rows on the sound detail screen. Each row shows the tag or name, a
 * colour-coded amount, a date with the weekday, an icon and an optional remark. The constructor
 * casts its context to SoundDetailActivity and stores the screen size, which RemarkClickListener
 * later reads to size its popup. For each row, bindView measures the remark at its unconstrained
 * width and shows the more button only when that width reaches the limit, so a long remark can be
 * opened in full.
 */
package com.valvafen.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseItemAdapter;
import com.pelvavan.tools.supermoney.util.DateUtils;
import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.model.BillRecord;
import com.valvafen.ui.task.SoundDetailActivity;
import com.valvafen.utils.IconResolver;

import java.util.Calendar;
import java.util.List;

public class SoundTaskResultAdapter extends
		BaseItemAdapter {
	/**
	 * Width in pixels at or above which a remark gets a more button. It is set once, in the
	 * constructor.
	 */
	private int remarkMaxWidth;

	SoundDetailActivity activity;
	int screenWidth;
	int screenHeight;

	@Override
	protected Object createHolder(View convertView) {
		return createViewHolder(convertView);
	}

	@Override
	protected void bindView(View convertView, Object holder, int position) {
		bindView(convertView, (SoundTaskResultViewHolder) holder, position);
	}

	public SoundTaskResultAdapter(Context context,
			List<BillRecord> ticketResultList) {
		super(context, R.layout.sound_task_result_item_layout, ticketResultList);
		// The limit scales with the width: a 720 px wide screen gives 225.
		remarkMaxWidth = 100 * DensityUtils.getScreenWidth(context) / 320;
		// The cast throws ClassCastException for any other context, so this adapter can only be
		// built from a SoundDetailActivity.
		activity = (SoundDetailActivity) context;
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Read once here, so RemarkClickListener always uses the size the display had when the
		// adapter was built.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	protected SoundTaskResultViewHolder createViewHolder(View convertView) {
		SoundTaskResultViewHolder holder = new SoundTaskResultViewHolder();
		holder.dateText = findTextView(convertView, R.id.date);
		holder.nameText = findTextView(convertView, R.id.name);
		holder.moneyText = (TextView) convertView.findViewById(R.id.money);
		holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
		holder.userNameText = findTextView(convertView, R.id.user_name);
		holder.remarkText = (TextView) convertView.findViewById(R.id.remark);
		holder.moreButton = findTextView(convertView, R.id.more);
		holder.remarkContainer = convertView.findViewById(R.id.remark_container);
		return holder;
	}

	protected void bindView(View convertView,
			SoundTaskResultViewHolder holder, int position) {
		BillRecord record = (BillRecord) getItem(position);
		double money = record.getMoney();
		String tag = record.getTag();
		// An empty tag falls back to the record name. For example, an empty tag with the name
		// Lunch shows Lunch.
		if (StringUtils.isNotEmpty(tag)) {
			holder.nameText.setText(tag);
		} else {
			holder.nameText.setText(record.getName());
		}
		String remark = record.getRemark();
		if (StringUtils.isNotEmpty(remark)) {
			holder.remarkContainer.setVisibility(View.VISIBLE);
			holder.remarkText.setText(remark);
			// Measuring with UNSPECIFIED specs gives the width the text wants with no limit,
			// independent of the row layout. With a limit of 225, a remark that measures 300 shows
			// the more button and one that measures 120 hides it.
			holder.remarkText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int remarkWidth = holder.remarkText.getMeasuredWidth();
			if (remarkWidth >= remarkMaxWidth) {
				holder.moreButton.setVisibility(View.VISIBLE);
			} else {
				holder.moreButton.setVisibility(View.GONE);
			}
		} else {
			// Recycled rows must be reset here, or a previous record's remark would stay visible.
			holder.remarkContainer.setVisibility(View.GONE);
		}

		String moneyText = MoneyFormat.format(money);
		// 0：支出，1：收入
		if (record.getType() == 0) {
			holder.moneyText.setTextColor(Color.parseColor("#252423"));
		} else if (record.getType() == 1) {
			holder.moneyText.setTextColor(Color.parseColor("#fe6807"));
		}
		holder.moneyText.setText(moneyText);
		bindDate(holder, position);
		// Only the first of the ids resolved from the record name is used for this row's icon.
		int[] icons = IconResolver.getIconIds(getContext(), record.getName());
		holder.iconView.setImageResource(icons[0]);
		// The listener reads the remark from the holder at click time, so it shows the text of the
		// record the row was last bound to.
		holder.moreButton.setOnClickListener(new RemarkClickListener(this, holder));
	}

	private void bindDate(SoundTaskResultViewHolder holder, int position) {
		BillRecord task = (BillRecord) getItem(position);
		long time = task.getOccurTime();
		String dateFormat = formatDateWithWeekday(time);
		holder.dateText.setText(dateFormat);
	}

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, in the default time zone.
	 * That number is passed to DateUtils for the weekday name, which is appended to the
	 * year-month-day pattern.
	 */
	private String formatDateWithWeekday(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		String weekDayName = DateUtils.getWeekdayName(getContext(), week);
		String dateFormat = DateFormat.format("yyyy年M月d日", time)
				+ weekDayName;
		return dateFormat;
	}

	/**
	 * Caches the row's child views so each bind skips the view lookups. RemarkClickListener reads
	 * remarkText from this holder.
	 */
	public class SoundTaskResultViewHolder {
		public TextView userNameText;
		public TextView nameText;
		public TextView remarkText;
		public TextView moneyText;
		public TextView dateText;
		public ImageView iconView;
		public View remarkContainer;
		public TextView moreButton;
		public View unusedView;
	}
}
