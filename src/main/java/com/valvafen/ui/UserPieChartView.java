/*
 * Builds a pie chart of amounts per user, plus a legend row for each user, inside a vertical
 * layout. setUserList must be called first, because the user list sets how many gradient colors
 * are made and which users get slices and rows. Each buildPieChart call inflates a fresh chart
 * layout and appends it to this view, so several calls stack charts. The type argument only picks
 * the income or payout color gradient.
 */
package com.valvafen.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.valvafen.R;
import com.valvafen.logic.UserLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.model.User;
import com.valvafen.ui.PieChartView.Slice;
import com.valvafen.ui.base.BaseCustomView;
import com.valvafen.utils.ColorUtils;
import com.valvafen.utils.ColorUtils.ColorScheme;
import com.valvafen.utils.EmailValidator;
import com.valvafen.utils.TextStyleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserPieChartView extends BaseCustomView {

	public UserPieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UserPieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserPieChartView(Context context) {
		super(context);
	}

	/**
	 * Read by getColors and buildPieChart; null until setUserList is called.
	 */
	private List<User> users;

	public void setUserList(List<User> users) {
		this.users = users;
	}

	@Override
	protected void initView() {
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Sums every value in the map, including ids with no matching user in the list. Such amounts
	 * raise the total but get no slice.
	 */
	private double sumAmounts(Map<Long, Double> userData) {
		double total = 0.00;
		Object[] iterator = userData.keySet().toArray();//将map的key转成数组对象
		for (Object userId : iterator) {
			Double amount = userData.get(userId);
			//遍历得到的数据叠加求实际收入和支出的综合
			total += amount;
		}
		return total;
	}

	/**
	 * Resolves the title string resource, then delegates to buildPieChart.
	 */
	public View buildPieChartByTitleRes(Map<Long, Double> userAmounts,
			int type, int titleRes) {
		String title = getContext().getString(titleRes);
		return buildPieChart(userAmounts, type, title);
	}

	/**
	 * Makes one color per user, graded from the scheme's start color to its end color and used in
	 * list order.
	 */
	public int[] getColors(int type) {
		ColorScheme scheme = this.getColorScheme(type);
		int[] retval = ColorUtils.gradientColors(scheme.startColor, scheme.endColor, users.size());
		return retval;
	}

	public View buildPieChart(Map<Long, Double> userDatas, int type,
			String title) {

        View pieChartLayout = inflateView(R.layout.user_piechart_layout);
		addView(pieChartLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		List<Slice> slices = new ArrayList<Slice>();
		Slice slice = null;
		UserLogic userLogic = LogicFactory.getUserLogic(getContext());
		int i = 0;
		int[] pickerColors = getColors(type);
        MoneyTextView totalView = findMoneyText(pieChartLayout,
                R.id.total);
        PieChartView pieChartView = findPieChart(pieChartLayout,
                R.id.piechart);
        LinearLayout layout = findLayout(pieChartLayout,
                R.id.user_item);
		double total = sumAmounts(userDatas);
		// 注意单位问题
        totalView.setMoneyValue(total);
        TextView titleView = (TextView) pieChartLayout.findViewById(R.id.title);
		titleView.setText(title);
        // The title takes the first gradient color, the same one the first user's slice gets.
        titleView.setTextColor(pickerColors[0]);

        // Every display name is measured at size 10 first, so each legend name column can share
        // the widest width and the amounts line up.
        float maxNameWidth = 0;
		for (User item : users) {
			String userAlias = userLogic.getDisplayName(item);
			float nameWidth = EmailValidator.getTextWidth(
					getContext(), 10, userAlias);
			maxNameWidth = Math.max(maxNameWidth, nameWidth);
		}
		for (User item : users) {
			int color = pickerColors[i++];
			// A user missing from the map is shown with 0 and an empty slice.
			Double amount = userDatas.get(item.getId());
			if (amount == null) {
				amount = 0d;
			}
			slice = new Slice();
			// A zero total gives every slice 0 degrees instead of dividing by zero. Otherwise 25
			// of a total of 100 gives 360 * 25 / 100 = 90 degrees. If the map also holds 40 for an
			// unlisted id, the same user gets 360 * 25 / 140 ≈ 64.3 degrees, and the listed slices
			// add up to less than 360.
			if (total == 0) {
				slice.sweepAngle = 0;
			} else {
				slice.sweepAngle = (float) (360 * amount / total);
			}
			// The slice label uses the raw name, while the legend row shows the display name from
			// UserLogic.
			slice.label = item.getName();
			slice.color = color;
			slices.add(slice);
            View itemLayout = inflateView(R.layout.chart_user_item_layout);
			// 显示颜色块
			View colorView = itemLayout.findViewById(R.id.color);
			colorView.setBackgroundColor(color);

            TextView name = (TextView) itemLayout.findViewById(R.id.name);
            TextView value = (TextView) itemLayout.findViewById(R.id.value);
			name.setWidth((int) maxNameWidth);
			name.setText(userLogic.getDisplayName(item));
			value.setText(MoneyFormat.format(amount));
			TextStyleUtils.apply(value);
			layout.addView(itemLayout, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		// All slices are handed to the chart view at once, after the legend rows are built.
		pieChartView.setArc(slices);

		return pieChartLayout;
	}

	private LinearLayout findLayout(View view, int resId) {
		return (LinearLayout) view.findViewById(resId);
	}

	private PieChartView findPieChart(View view, int resId) {
		return (PieChartView) view.findViewById(R.id.piechart);
	}

	private MoneyTextView findMoneyText(View view, int resId) {
		return (MoneyTextView) view.findViewById(resId);
	}

	// money type 1 is income, everything else payout
	private ColorScheme getColorScheme(int moneyType) {
		if (moneyType == 1) {
			return getIncomeColor();
		} else {
			return getPayoutColor();
		}
	}

	private ColorScheme getIncomeColor() {
		int fromColor = Color.parseColor("#088334");
		int toColor = Color.parseColor("#e6f9d2");
		return createColorScheme(fromColor, toColor);
	}
	
	public static ColorScheme getPayoutColor() {
		int fromColor = Color.parseColor("#ef6103");
		int toColor = Color.parseColor("#faeae0");
		return createColorScheme(fromColor, toColor);
	}

	/**
	 * Returns a scheme whose start and end are the given colors.
	 */
	private static ColorScheme createColorScheme(int fromColor, int toColor) {
		ColorScheme scheme = new ColorUtils.ColorScheme();
		ColorScheme retval = new ColorUtils.ColorScheme();
		scheme = retval;
		scheme.startColor = fromColor;
		scheme.endColor = toColor;
		return retval;
	}
}
