/*
 * Panel showing how the month's spending splits across family members. loadData reads the entry
 * count and a map of per-user sums from the statistics logic, then totals that map. It fills the
 * two summary lines. It then adds one row per user from the profile logic, showing that user's
 * amount and share of the total.
 */
package com.valvafen.ui.bill;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.valvafen.R;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.User2;
import com.valvafen.ui.HighlightNumberTextView;
import com.valvafen.ui.view.UserIconView;
import com.valvafen.utils.FontUtils;

import java.util.List;
import java.util.Map;

public class FamilyPayoutBillView extends BillView {
    /**
     * Source of the member list; it is set in init after the inherited statistics logic.
     */
    private ProfileLogic familyService;

    public FamilyPayoutBillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FamilyPayoutBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyPayoutBillView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        inflate(getContext(), R.layout.bill_family_payout_layout, this);
        familyService = LogicProvider.getUserLogic(getContext());

    }

    @Override
    public void loadData(int year, int month) {
        Context context = getContext();
        int countByDate = service.countByDate(0, year, month);
        Map<Long, Double> sumByDate = service.sumByDate(0, year, month);
        // The total is computed from the same map the rows read, so every row's share is measured
        // against the same amounts.
        double totalPayout = service.sumAmounts(sumByDate);
        HighlightNumberTextView totalInfoView = (HighlightNumberTextView) findViewById(R.id.total_info);
        totalInfoView.setHighlightNumberText(context.getString(R.string.bill_family_payout_total, countByDate));
        HighlightNumberTextView sumInfoView = (HighlightNumberTextView) findViewById(R.id.money);
        FontUtils.applyFuturaFont(sumInfoView);
        sumInfoView.setHighlightNumberText(getFormattedString(R.string.bill_family_payout_sum,
                new Object[]{MoneyFormat.format(totalPayout)}));
        List<User2> userList = familyService.getUserList();
        ViewGroup memberLayout = (ViewGroup) findViewById(R.id.family_member_layout);
        // Each call appends rows to family_member_layout without removing earlier ones.
        for (User2 u : userList) {
            View item = createChildView(R.layout.family_payout_member_item_layout);
            memberLayout.addView(item);
            // A user missing from the map gets 0, so they still get a row showing 0%.
            Double money = sumByDate.get(u.getUserId());
            if (money == null) {
                money = 0d;
            }
            UserIconView iconView = (UserIconView) item.findViewById(R.id.icon);
            iconView.setUserIcon(u);
            TextView percentView = (TextView) item.findViewById(R.id.percent);
            TextView moneyView = (TextView) item.findViewById(R.id.money);
            FontUtils.applyFuturaFont(moneyView);
            // Share in percent, guarded against a zero total: 50 out of 200 gives 25, and with a
            // total of 0 every row gets 0 instead of dividing by zero.
            double percent = totalPayout == 0 ? 0 : money * 100 / totalPayout;
            setPercentText(context, percentView, percent);
            moneyView.setText(getFormattedString(R.string.bill_member_payout, new Object[]{MoneyFormat.format(money)}));
        }
    }

    /**
     * Formats the percent as money text plus '%' and resizes only the last character, the '%', to
     * 16 dp in pixels; with density 2 it is drawn at 32 px.
     */
    private void setPercentText(Context context, TextView percentView, double percent) {
        String percentString = MoneyFormat.format(percent) + "%";
        SpannableStringBuilder percentSpanString = new SpannableStringBuilder(percentString);
        percentSpanString.setSpan(new AbsoluteSizeSpan((int) (16 * DensityUtils.getDensity(context))),
                percentString.length() - 1, percentString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        percentView.setText(percentSpanString);
    }
}
