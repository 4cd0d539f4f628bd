/*
 * Family home tab that loads per-user statistics and draws member entries, four pie charts and an
 * add-user entry. refresh runs LoadHomeTask on the thread pool, handing it the content and loading
 * views. loadStatistics fills users and the four per-user sum maps, and renderMembers and
 * renderChart read those fields, so the data must be loaded before they run; reloadUsers refreshes
 * only the user list and redraws the members. init also shows the count of new records when a user
 * is logged in. Record type 0 pairs with payout titles and 1 with income titles.
 */
package com.valvafen.ui.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvafen.AppSettings;
import com.valvafen.R;
import com.valvafen.logic.RecordLogic;
import com.valvafen.logic.UserLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.model.User;
import com.valvafen.ui.FamilyDetailActivity;
import com.valvafen.ui.UserIconView;
import com.valvafen.ui.UserPieChartView;
import com.valvafen.ui.guide.MaskGuideActivity;
import com.valvafen.ui.invite.InviteActivity;
import com.valvafen.utils.TextStyles;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TabHomeView extends TabContentView implements View.OnClickListener {
	private List<User> users;
	/**
	 * The four sum maps are keyed by user id.
	 */
	private Map<Long, Double> totalPayoutMap;

	private Map<Long, Double> totalIncomeMap;
	private Map<Long, Double> monthIncomeMap;
	private Map<Long, Double> monthPayoutMap;

	private UserLogic userLogic;
	private RecordLogic recordLogic;
	AppSettings settings;

	public TabHomeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TabHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabHomeView(Context context) {
		super(context);
	}

	@Override
	public void refresh() {
		View loadingView = findViewById(R.id.loading);
		View contentView = findViewById(R.id.data_box);
		LoadHomeTask task = new LoadHomeTask(this, contentView, loadingView);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void init() {
		super.init();
		inflate(getContext(), R.layout.tab_home_layout, this);
		userLogic = LogicFactory.getUserLogic(getContext());
		settings = AppSettings.getInstance(getContext());
		recordLogic = LogicFactory.getRecordLogic(getContext());
		// refresh only starts the asynchronous load; showNewRecordCount runs straight after,
		// without waiting for it.
		refresh();
		showNewRecordCount();
	}

	private void showNewRecordCount() {
		// With no one logged in, the count view is left exactly as inflated.
		if (userLogic.isLoggedIn()) {
			int count = recordLogic.getNewRecordCount();
			TextView newView = (TextView) findViewById(R.id.new_add_count);
			// The click listener is attached whether or not any new records exist.
			newView.setOnClickListener(new NewRecordClickListener(this));
			if (count > 0) {
				newView.setVisibility(View.VISIBLE);
				newView.setText(formatString(R.string.record_new_count, count));
			} else {
				newView.setVisibility(View.GONE);
			}
		}
	}

	final void renderMembers() {
		Context context = getContext();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		ViewGroup personsGroup = (ViewGroup) findViewById(R.id.persons);
		// Clearing first keeps repeated renders from stacking duplicate member entries.
		personsGroup.removeAllViews();
		Map<Long, Integer> userRecordCountMap = recordLogic.getUserMonthRecordCounts();
		for (User user : users) {
			View userItemView = super.inflateView(R.layout.family_member_item_layout);
			// year and month are taken when the list is rendered, and the listener keeps that
			// month.
			userItemView.setOnClickListener(new MemberClickListener(this, context, user, year, month));
			TextView countView = (TextView) userItemView.findViewById(R.id.count);
			UserIconView iconView = (UserIconView) userItemView.findViewById(R.id.icon);
			Integer count = userRecordCountMap.get(user.getId());
			// A user with no records this month is absent from the map and shown with 0.
			if (count == null) {
				count = 0;
			}
			countView.setText(formatString(R.string.user_month_add_count, count));
			TextStyles.apply(countView);
			iconView.setUser(user);
			personsGroup.addView(userItemView);
		}
		renderAddUser();
	}

	private void renderAddUser() {
		Context context = getContext();
		Resources resources = context.getResources();
		View addUserView = findViewById(R.id.add_user);
		addUserView.setOnClickListener(this);
		// Two or more users hide the add entry; with one or none it is shown and may trigger the
		// guide.
		if (users.size() > 1) {
			addUserView.setVisibility(View.GONE);
		} else {
			TextStyles.apply((TextView)addUserView.findViewById(R.id.add_user_text));
			addUserView.setVisibility(View.VISIBLE);
			ImageView addUserImage = (ImageView) findViewById(R.id.add_user_icon);
			// The large bitmap is only a source for scaling, so it is recycled right after
			// scaleToIconSize has read it; recycling first would break the scale.
			Bitmap addUserBigBitmap = BitmapFactory.decodeResource(resources, R.drawable.ico_add_user_big);
			addUserImage.setImageBitmap(UserIconView.scaleToIconSize(context, addUserBigBitmap));
			addUserBigBitmap.recycle();
			maybeShowGuide();
		}
	}

	private void maybeShowGuide() {
		int userCount = this.userLogic.getUserCount();
		// The guide appears at most once: the flag is set right after launching it, and only when
		// exactly one user exists.
		if (!settings.isMaskGuideShown() && userCount == 1) {
			MaskGuideActivity.showAddUserMask(getContext());
			settings.setMaskGuideShown();
		}
	}

	public void reloadUsers() {
		users = this.userLogic.getUsers();
		renderMembers();
	}

	/**
	 * 生成饼图。
	 * 
	 */
	final void renderChart() {
		UserPieChartView pieChartView = (UserPieChartView) findViewById(R.id.chart);
		// Old charts are removed so each call rebuilds all four from the current maps.
		pieChartView.removeAllViews();
		pieChartView.setUserList(users);
		Calendar calendar = Calendar.getInstance();

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// Charts are built in this order: month payout, month income, total payout, total income,
		// each with its own click listener.
		pieChartView
				.buildPieChartByTitleRes(monthPayoutMap, 0, R.string.month_payout)
				.setOnClickListener(new MonthPayoutClickListener(this, year, month));
		pieChartView
				.buildPieChartByTitleRes(monthIncomeMap, 1, R.string.month_income)
				.setOnClickListener(new MonthIncomeClickListener(this, year, month));
		pieChartView
				.buildPieChartByTitleRes(totalPayoutMap, 0, R.string.total_payout)
				.setOnClickListener(new TotalPayoutClickListener(this));
		pieChartView
				.buildPieChartByTitleRes(totalIncomeMap, 1, R.string.total_income)
				.setOnClickListener(new TotalIncomeClickListener(this));
	}

	private void openDetail(int recordType, int year, int month) {
		Intent intent = new Intent(getContext(), FamilyDetailActivity.class);
		// month is zero-based, as taken from Calendar.
		intent.putExtra("year", year);
		intent.putExtra("month", month);
		intent.putExtra("record_type", recordType);
		getContext().startActivity(intent);
	}

	/**
	 * 加载总收入，总支出等统计数据。
	 * 
	 */
	final void loadStatistics() {
		// Only assigns fields and touches no views; the render methods read these values
		// afterwards.
		this.users = userLogic.getUsers();
		this.totalPayoutMap = this.recordLogic.getTotalSumByUser(0);
		this.totalIncomeMap = this.recordLogic.getTotalSumByUser(1);
		this.monthIncomeMap = this.recordLogic.getMonthSumByUser(1);
		this.monthPayoutMap = this.recordLogic.getMonthSumByUser(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_user:
			inviteUser();
			break;
		default:
			break;
		}
	}

	/**
	 * 开始邀请的流程
	 * 
	 */
	private void inviteUser() {
		// getContext() must be an Activity, or this cast throws ClassCastException.
		InviteActivity.launch((Activity) getContext());
		dataHelper.onInvite();
	}

}
