/*
 * Title-bar share handler whose onClick only calls shareBill(true), starting BillActivity's
 * timeline share path.
 */
package com.valvafen.ui.bill;

import android.view.View;

/**
 * 分享到朋友圈
 */
class ShareClickListener implements View.OnClickListener {
    final BillActivity activity;

    ShareClickListener(BillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareBill(true);
    }
}
