/*
 * Dismiss listener for HomeActivity dialogs whose onDismiss is empty, so closing the dialog runs
 * no extra code.
 */
package com.valvafen.ui;

import android.content.DialogInterface;

/**
 * 对话框关闭监听器
 *
 */
 class HomeDismissListener implements DialogInterface.OnDismissListener {

    final HomeActivity activity;

    HomeDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
