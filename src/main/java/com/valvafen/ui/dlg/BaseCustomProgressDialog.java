package com.valvafen.ui.dlg;

import android.content.Context;
import android.widget.ProgressBar;

import com.valvafen.R;

/** A message above a horizontal progress bar. */
public class BaseCustomProgressDialog extends CustomDialog {

    private final ProgressBar bar;

    public BaseCustomProgressDialog(Context context) {
        super(context);
        setContentLayout(R.layout.dlg_progress);
        bar = (ProgressBar) findViewById(R.id.dlg_progress);
    }

    public void setMax(int max) {
        bar.setMax(max);
    }

    public void setProgress(int progress) {
        bar.setProgress(progress);
    }
}
