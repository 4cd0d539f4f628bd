/*
 * Shows one user's bill records and income and payout totals for a chosen month. The user, year
 * and month come from intent extras. onCreate builds the list, the icon and name, and a
 * CalendarDialog whose month picks write year and month back and run onCodeSent again. onCodeSent
 * starts a RecordLoadTask, which reads this activity's fields in the background and then fills the
 * list and title and calls updateTotals and updateDateText.
 */
package com.valvafen.ui.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.valvafen.R;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;
import com.valvafen.model.User2;
import com.valvafen.ui.CalendarDialog;
import com.valvafen.ui.MoneyTextView;
import com.valvafen.ui.StringTypewriter;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.record.RecordDetailActivity;
import com.valvafen.ui.view.UserIconView;

import java.util.Map;

/**
 * 用户详情界面控制类。
 *
 */
@Deprecated
public class UserDetailActivity extends FrameActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Read by RecordLoadTask on each run and overwritten by UserDetailDateListener; month is
     * displayed as month + 1.
     */
    int           year;
    int           month;
    /**
     * onCreate and later methods dereference this, so the launching intent must carry a User2
     * under "user".
     */
    User2         user;
    ListView listView;
    ProfileLogic   userService;
    StatsLogic recordService;
    private CalendarDialog calendarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra sets year and month to 0.
        this.year = getIntent().getIntExtra("year", 0);
        this.month = getIntent().getIntExtra("month", 0);
        this.user = (User2) getIntent().getSerializableExtra("user");

        setContentView(R.layout.user_detail_layout);
        this.userService = LogicProvider.getUserLogic(this);
        this.recordService = LogicProvider.getImportLogic(this);
        this.calendarDialog = new CalendarDialog(this, user.getUserId());
        this.calendarDialog.setMonthListener(new UserDetailDateListener(this));

        // onSuccess must run before onCodeSent, because the task's result sets an adapter on
        // listView, which onSuccess assigns.
        onSuccess();
        onCodeSent();
    }

    @Override
    protected View getTitleView() {
        View view = inflateView(R.layout.user_detail_right_title_layout);
        View addUserView = view.findViewById(R.id.add_user);
        addUserView.setOnClickListener(new InviteClickListener(this));
        return view;
    }

    /**
     * Sets up the list with its empty view and item clicks, then the icon, the name and the month
     * button.
     */
    private void onSuccess() {
        listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setOnItemClickListener(this);

        onFailure();

        TextView name = (TextView) findViewById(R.id.user_name);
        name.setText(user.getDecodeName());

        findViewById(R.id.month).setOnClickListener(this);
    }

    final void onCodeSent() {
        long userId = user.getUserId();
        // Each call starts a new task on the thread pool, so several loads can be running at once.
        new RecordLoadTask(this, userId, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Null items are ignored; a record opens its detail screen by id.
        BillRecord record = (BillRecord) parent.getItemAtPosition(position);
        if (record != null) {
            RecordDetailActivity.start(this, record.getId());
        }
    }

    private void onFailure() {
        UserIconView iconView = (UserIconView) findViewById(R.id.user_icon);
        iconView.setUserIcon(user);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.month: {
                // Opens the calendar at the current year and month; a pick comes back through
                // UserDetailDateListener.
                calendarDialog.showYear(year, month);
            }
            break;
            default:
        }
    }

    final void updateDateText() {
        TextView yearView = (TextView) findViewById(R.id.year_value);
        TextView monthView = (TextView) findViewById(R.id.month_value);

        yearView.setText(getString(R.string.some_year, year));
        monthView.setText(getString(R.string.some_month, month + 1));
    }

    /**
     * Key 1 fills the income view and key 0 the payout view, and a missing key counts as 0. Each
     * total is kept in its view's tag, and the typewriter animation restarts only when the total
     * differs from the tag. For example, reloading a month with income 12.5 twice sets the money
     * value both times but animates only the first time, when the tag is still null.
     */
    void updateTotals(Map<Integer, Double> totals) {
        MoneyTextView incomeView = (MoneyTextView) findViewById(R.id.month_income);
        MoneyTextView payoutView = (MoneyTextView) findViewById(R.id.month_payout);
        Double incomeTotal = totals.get(1);
        Double payoutTotal = totals.get(0);

        incomeTotal = incomeTotal == null ? 0 : incomeTotal;
        payoutTotal = payoutTotal == null ? 0 : payoutTotal;
        final String incomeTotalText = MoneyFormat.format(incomeTotal);
        final String payoutTotalText = MoneyFormat.format(payoutTotal);

        incomeView.setMoneyValue(incomeTotal);
        if (!incomeTotal.equals(incomeView.getTag())) {
            incomeView.setTag(incomeTotal);
            StringTypewriter.start(incomeTotalText, new IncomeTextUpdater(this, incomeView));
        }

        payoutView.setMoneyValue(payoutTotal);
        if (!payoutTotal.equals(payoutView.getTag())) {
            payoutView.setTag(payoutTotal);
            StringTypewriter.start(payoutTotalText, new PayoutTextUpdater(this, payoutView));
        }
    }
}
