/*
 * Shows the current month's bill as three panels and lets the user share a link to it on WeChat.
 * onCreate reads the year and the zero-based month from Calendar once, passes them to each panel's
 * loadData, and keeps them in fields for sharing. A share starts in shareBill, which shows the
 * loading dialog and sends a server request. ShareRequestCallback then calls onCodeSent for a chat
 * share or onFailure for a timeline share. Both build the page URL with onSuccess, and the
 * callback dismisses the dialog.
 */
package com.valvafen.ui.bill;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valvafen.R;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.BillShareRequest;
import com.valvafen.thirdlogin.WeChatApi;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;

import java.util.Calendar;

public class BillActivity extends FrameActivity implements View.OnClickListener {
    /**
     * Year and month are captured in onCreate; month is Calendar's zero-based value, so March is
     * 2.
     */
    private int year;
    private int month;
    /**
     * Package-private so ShareRequestCallback can dismiss it after either server outcome; it is
     * created in onCreate, so shareBill must not run before that.
     */
    CustomDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_layout);
        loadingDialog = DialogHelper.createLoadingDialog((Context) this);
        MaxPayoutBillView maxPayoutBillView = (MaxPayoutBillView) findViewById(R.id.bill1);
        FamilyPayoutBillView familyPayoutBillView = (FamilyPayoutBillView) findViewById(R.id.bill2);
        TopCategoryBillView topCategoryBillView = (TopCategoryBillView) findViewById(R.id.bill3);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        familyPayoutBillView.loadData(year, month);
        topCategoryBillView.loadData(year, month);
        maxPayoutBillView.loadData(year, month);
        findViewById(R.id.share_to_pyq).setOnClickListener(this);
        findViewById(R.id.share_to_wx).setOnClickListener(this);
        // The title adds 1 to show the usual month number: month 2 is displayed as 3.
        setTitle(getString(R.string.bill_title, year, month + 1));
    }

    @Override
    protected View getTitleView() {
        View titleView = inflateView(R.layout.right_title_share_layout);
        View rightView = titleView.findViewById(R.id.share);
        if (rightView != null) {
            // The title-bar share button takes the timeline path, the same as share_to_pyq.
            rightView.setOnClickListener(new ShareClickListener(this));
        }
        return titleView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.share_to_wx:
            shareBill(false);
            break;
        case R.id.share_to_pyq:
            shareBill(true);
            break;
        default:
            break;
        }
    }

    void shareBill(boolean isTimeline) {
        loadingDialog.show();
        loadingDialog.setMessage(R.string.share_bill_loading);
        ApiService service = LogicProvider.getSettingLogic(this);
        BillShareRequest.ShareParams params = new BillShareRequest.ShareParams();
        params.month = month;
        params.year = year;
        // The request carries the zero-based month, and isTimeline rides along in the callback to
        // pick the WeChat target once the server answers.
        service.shareBillByMonth(params, new ShareRequestCallback(this, isTimeline));
    }

    /**
     * Builds the bill page link as base?year=Y&month=M&userUid=ID, using the same zero-based month
     * sent to the server, so a March bill gives month=2.
     */
    private String onSuccess() {
        long userId = LogicProvider.getUserLogic(this).getUserId();
        StringBuilder url = new StringBuilder();
        String queryUrl = "http://app.example" + "/wap/bill";
        url.append(queryUrl);
        url.append("?");
        url.append("year").append("=").append(year);
        url.append("&");
        url.append("month").append("=").append(month);
        url.append("&");
        url.append("userUid").append("=").append(userId);
        return url.toString();
    }
    final void onCodeSent() {
        WeChatApi.getInstance(this).shareToSession(getString(R.string.bill_share_title, year, month + 1), "", onSuccess());
    }

    final void onFailure() {
        WeChatApi.getInstance(this).shareToTimeline(getString(R.string.bill_share_title, year, month + 1), onSuccess());
    }
}
