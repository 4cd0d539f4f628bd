/*
 * Panel showing the month's single largest payout: the icon and name of its user, the record's
 * name and the formatted amount.
 */
package com.valvafen.ui.bill;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.valvafen.R;
import com.valvafen.model.BillRecord;
import com.valvafen.ui.view.UserIconView;
import com.valvafen.utils.FontUtils;

public class MaxPayoutBillView extends BillView {

    public MaxPayoutBillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaxPayoutBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxPayoutBillView(Context context) {
        super(context);
    }

    @Override
    public void loadData(int year, int month) {
        // When getEntryByDate returns null, none of the views are touched, so the layout keeps its
        // inflated defaults.
        BillRecord maxPayoutRecord = service.getEntryByDate(0, year, month);
        if (maxPayoutRecord != null) {
            UserIconView iconView = (UserIconView) findViewById(R.id.icon);
            // getUser() feeds both the icon and the description, so a returned record must carry a
            // user.
            iconView.setUserIcon(maxPayoutRecord.getUser());
            TextView description = (TextView) findViewById(R.id.description);
            description.setText(getContext().getString(R.string.bill_max_description,
                    maxPayoutRecord.getUser().getDecodeName(), maxPayoutRecord.getName()));
            TextView moneyView = (TextView) findViewById(R.id.money);
            FontUtils.applyFuturaFont(moneyView);
            moneyView.setText(MoneyFormat.format(maxPayoutRecord.getMoney()));
        }
    }

    @Override
    protected void init() {
        // Calls super.init() before inflating, like the other panels, so service is set first.
        super.init();
        inflate(getContext(), R.layout.bill_max_payout_item_layout, this);
    }

}
