/*
 * Lays tag names out like wrapped text. Each Account2 note becomes a clickable text item, and
 * items are packed left to right into horizontally centred rows; a new row starts when the next
 * item would not fit the measured width. Layout waits for the first measure with a positive width
 * and is redone by setTags. A tap reports the note through OnTagSelectListener.onClick and a long
 * press through onTagAdded.
 */
package com.valvafen.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.valvafen.R;
import com.valvafen.model.Account2;

import java.util.List;

public class RecordTagView extends LinearLayout implements View.OnClickListener,
		View.OnLongClickListener {

	private boolean laidOut = false;
	private LayoutInflater inflater;
	private List<Account2> tags;
	private OnTagSelectListener listener;

	public RecordTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordTagView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	public RecordTagView(Context context, List<Account2> tags) {
		super(context);
		this.tags = tags;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Lays out once, on the first spec with a positive width, since rows need the measured
		// width. Rows that setTags laid out before it are replaced. Later changes go through setTags.
		if (MeasureSpec.getSize(widthMeasureSpec) > 0 && !laidOut) {
			this.setOrientation(VERTICAL);
			this.setGravity(Gravity.CENTER_HORIZONTAL);
			laidOut = true;
			removeAllViews();
			layoutTags();
			// Measures again so the rows just added get their sizes in this pass.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setTags(List<Account2> tagList) {
		removeAllViews();
		this.tags = tagList;
		layoutTags();
	}

	/**
	 * Each item's width is estimated as its text's margins and padding plus the note's width at 12
	 * × density px. With 300 px available and items of 120 px, the first two share a row (240 px
	 * used). The third starts a new row, since only 60 px remain.
	 */
	private void layoutTags() {
		float density = DensityUtils.getDensity(getContext());
		Paint paint = new Paint();
		paint.setTextSize(density * 12);
		LinearLayout row = null;
		// A null list (no suggestions) lays out no rows.
		if (tags == null) {
			return;
		}
		float measuredWidth = getMeasuredWidth();
		float widthUsed = 0;
		for (Account2 tag : tags) {
			if (row == null) {
				row = addRow();
			}
			View item = inflateItem(R.layout.record_tag_item_layout);
			TextView text = (TextView) item.findViewById(R.id.text);
			text.setOnClickListener(this);
			text.setOnLongClickListener(this);
			// The cast expects the item layout to give the text view LinearLayout params.
			LayoutParams params = (LayoutParams) text.getLayoutParams();
			float anamicWidth = params.leftMargin + params.rightMargin
					+ (text.getPaddingRight() + text.getPaddingLeft()
							+ paint.measureText(tag.getNote()));
			text.setText(tag.getNote());
			if (measuredWidth - widthUsed < anamicWidth) {
				row = addRow();
				widthUsed = anamicWidth;
			} else {
				widthUsed += anamicWidth;
			}
			row.addView(item);
		}
	}

	private LinearLayout addRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		return row;

	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			String tag = ((TextView) v).getText().toString();
			listener.onClick(tag);
		}
	}

	/**
	 * Returning false leaves the long press unconsumed, so on release the click handler also runs
	 * and the same tag reaches onClick too.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (listener != null) {
			String tag = ((TextView) v).getText().toString();
			listener.onTagAdded(tag);
		}
		return false;
	}

	public void setListener(OnTagSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * The inflater is created on first use and then reused; items are inflated without a parent
	 * and attached by the caller.
	 */
	private View inflateItem(int resId) {
		if (inflater == null) {
			inflater = LayoutInflater.from(getContext());
		}
		return inflater.inflate(resId, null);
	}

	/**
	 * onClick gets a tapped tag's name, onTagAdded a long-pressed one's.
	 */
	public static interface OnTagSelectListener {

		void onClick(String tag);

		void onTagAdded(String tag);

	}

}
