/*
 * Builds pie chart panels that show one amount per user. setUserList must be called before
 * createChart, since the list drives the colours, the slices and the legend rows. createChartView
 * inflates a panel, appends it to this vertical layout, totals the map and gives each user a slice
 * in proportion to their share. Each user also gets a legend row whose colour comes from a
 * gradient. Status 1 picks the green income range, and any other status picks the orange payout
 * range.
 */
package com.valvafen.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.valvafen.R;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.model.User2;
import com.valvafen.ui.MoneyTextView;
import com.valvafen.ui.base.BaseCustomView;
import com.valvafen.ui.record.PieChartView;
import com.valvafen.utils.ColorUtils;
import com.valvafen.utils.ColorUtils.ColorRange;
import com.valvafen.utils.EmailUtils;
import com.valvafen.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class UserPieChartView extends BaseCustomView {

	/**
	 * The list order sets the slice and colour order, and its size sets the number of gradient
	 * steps; getColorArray and createChartView iterate it, so it must be set first.
	 */
	private List<User2> userList;

	public UserPieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UserPieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserPieChartView(Context context) {
		super(context);
	}

	public void setUserList(List<User2> userList) {
		this.userList = userList;
	}

	@Override
	protected void init() {
		setOrientation(VERTICAL);
	}

	/**
	 * Adds up every value in the map; an empty map gives 0.0, which createChartView turns into
	 * all-zero sweeps.
	 */
	private double sumValues(Map<Long, Double> maps) {
		double value = 0.0;
		Object[] ids = maps.keySet().toArray();
		for (Object id : ids) {
			value += maps.get(id);
		}
		return value;
	}

	public View createChart(Map<Long, Double> maps, int status, int title) {
		return createChartView(maps, status, getContext().getString(title));
	}

	/**
	 * Returns as many gradient colours as there are users, taken from the range chosen by status.
	 */
	public int[] getColorArray(int status) {
		ColorRange colorPair = getColorPair(status);
		return ColorUtils.gradient(colorPair.start, colorPair.end, userList.size());
	}

	/**
	 * Each call appends another panel below the earlier ones and does not replace them.
	 */
	public View createChartView(Map<Long, Double> maps, int status, String title) {
		View view = createChildView(R.layout.user_piechart_layout);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		List<PieChartView.Slice> slices = new ArrayList<PieChartView.Slice>();
		ProfileLogic profileLogic = LogicProvider.getUserLogic(getContext());
		int index = 0;
		int[] colors = getColorArray(status);
		// Holds the widest name measured at size 10, so every legend name gets the same column
		// width and the values line up.
		float textWidth = 0;

		MoneyTextView total = findTotalView(view, R.id.total);
		final PieChartView chart = findPieChart(view, R.id.piechart);
		final LinearLayout lyContainer = findLinearLayout(view, R.id.user_item);

		double sum = sumValues(maps);
		total.setMoneyValue(sum);

		TextView titleView = (TextView) view.findViewById(R.id.title);
		titleView.setText(title);
		titleView.setTextColor(colors[0]);

		for (User2 user : userList) {
			String name = profileLogic.getUserName(user);
			textWidth = Math.max(textWidth, EmailUtils.measureTextWidth(getContext(), 10, name));
		}

		for (User2 user : userList) {

			View childView = null;
			TextView nameView = null;
			TextView valueView = null;
			// The index is incremented before use, so colors[index - 1] pairs the n-th user with
			// the n-th colour.
			index++;
			int color = colors[index - 1];

			// create piechart and legend
			Double value = maps.get(user.getUserId());
			// A user missing from the map counts as 0 and still gets a legend row.
			if (value == null) {
				value = 0.0;
			}
			PieChartView.Slice slice = new PieChartView.Slice();
			// Example: values 30 and 90 sum to 120, giving sweeps of 90 and 270 degrees. A zero
			// sum gives every slice 0 instead of dividing by zero.
			if (sum == 0) {
				slice.sweep = 0;
			} else {
				slice.sweep = (float) (360 * value / sum);
			}
			// The slice label comes from the decoded name, while the legend uses profileLogic's
			// name for the same user.
			slice.label = user.getDecodeName();
			slice.color = color;

			slices.add(slice);
			childView = createChildView(R.layout.chart_user_item_layout);
			childView.findViewById(R.id.color).setBackgroundColor(color);
			nameView = (TextView) childView.findViewById(R.id.name);
			valueView = (TextView) childView.findViewById(R.id.value);
			nameView.setWidth((int) textWidth);
			nameView.setText(profileLogic.getUserName(user));
			valueView.setText(MoneyFormat.format(value));
			FontUtils.applyFuturaFont(valueView);
			lyContainer.addView(childView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}

		chart.setArc(slices);
		return view;
	}

	private LinearLayout findLinearLayout(View view, int id) {
		return (LinearLayout) view.findViewById(id);
	}

	private PieChartView findPieChart(View view, int id) {
		return (PieChartView) view.findViewById(R.id.piechart);
	}

	private MoneyTextView findTotalView(View view, int id) {
		return (MoneyTextView) view.findViewById(id);
	}

	/**
	 * Only status 1 selects the income range; any other value falls through to payout.
	 */
	private ColorRange getColorPair(int status) {
		if (status == 1) {
			return getIncomeColor();
		} else {
			return getPayoutColor();
		}
	}

	private ColorRange getIncomeColor() {
		int start = Color.parseColor("#088334");
		int end = Color.parseColor("#e6f9d2");
		return createColorPair(start, end);
	}

	/**
	 * Static, unlike the income range, so it can be used without a view instance.
	 */
	public static ColorRange getPayoutColor() {
		int start = Color.parseColor("#ef6103");
		int end = Color.parseColor("#faeae0");
		return createColorPair(start, end);
	}

	private static ColorRange createColorPair(int start, int end) {
		ColorRange ret = new ColorRange();
		ret = new ColorRange();
		ret.start = start;
		ret.end = end;
		return ret;
	}

}
