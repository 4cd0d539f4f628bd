/*
 * On click, shows the full text of a ticket row's remark in a popup, sized by the screen width and
 * height stored on the adapter's activity. A new PopupTextHelper is built for every click.
 */
package com.valvafen.ui.task;

import android.view.View;

import com.valvafen.utils.PopupTextHelper;

class RemarkClickListener implements View.OnClickListener {
    final TicketDetailActivity.ResultAdapter detailHolder;
    final TicketDetailActivity.TicketViewHolder rowHolder;

    RemarkClickListener(TicketDetailActivity.ResultAdapter detailHolder, TicketDetailActivity.TicketViewHolder rowHolder) {
        this.detailHolder = detailHolder;
        this.rowHolder = rowHolder;
    }

    @Override
    public void onClick(View v) {
        PopupTextHelper helper = new PopupTextHelper();
        helper.showPopup(detailHolder.activity, rowHolder.remarkText.getText().toString(), detailHolder.activity.screenWidth, detailHolder.activity.screenHeight);
    }
}
