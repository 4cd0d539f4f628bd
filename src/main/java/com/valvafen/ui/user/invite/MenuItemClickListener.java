/*
 * Handles a pick from InviteActivity's menu dialog. Index 0 opens the invitation message list;
 * index 1 calls onCodeSent to show the exit confirmation. The indices follow the order of
 * R.array.invite_menu_items, and any other index does nothing.
 */
package com.valvafen.ui.user.invite;

import android.content.Context;
import android.content.Intent;

import com.valvafen.ui.dlg.CustomListDialog;

class MenuItemClickListener implements CustomListDialog.OnItemSelectListener {
    final InviteActivity activity;
    final Context context;

    MenuItemClickListener(InviteActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onItemClick(CustomListDialog<?> dialog, int which) {
        switch (which) {
            case 0:
                activity.startActivity(new Intent(context, InviteMessageActivity.class));
                break;
            case 1:
                activity.onCodeSent();
                break;
        }
    }
}
