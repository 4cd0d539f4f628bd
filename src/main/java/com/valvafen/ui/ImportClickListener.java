/*
 * Any click on the attached view opens the import screen through ImportActivity.start, passing the
 * home activity and true.
 */
package com.valvafen.ui;

import android.view.View;

import com.valvafen.ui.importdata.ImportActivity;

/**
 * 导入文件数据
 *
 */
 class ImportClickListener implements View.OnClickListener {

    final HomeActivity activity;

    ImportClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        ImportActivity.start(activity, true);
    }
}
