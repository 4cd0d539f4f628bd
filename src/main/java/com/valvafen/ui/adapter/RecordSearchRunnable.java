/*
 * Opens RecordActivity with the keyword and path when the keyword is non-null and differs from one
 * fixed message text; otherwise it opens RecordActivity with no extras.
 */
package com.valvafen.ui.adapter;

import android.content.Intent;

import com.valvafen.ui.record.RecordActivity;

class RecordSearchRunnable implements Runnable {

    final RecordSearchClickListener holder;

    RecordSearchRunnable(RecordSearchClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.keyword != null && !holder.keyword.equals("没有账单信息哦")) {
            RecordActivity.start(holder.activity, holder.keyword, holder.path);
        } else {

            Intent intent = new Intent(holder.activity, RecordActivity.class);
            holder.activity.startActivity(intent);

        }
    }

}
