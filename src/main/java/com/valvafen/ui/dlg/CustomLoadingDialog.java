package com.valvafen.ui.dlg;

import android.content.Context;

import com.valvafen.R;

/** A spinner beside the message. */
public class CustomLoadingDialog extends CustomDialog {

    public CustomLoadingDialog(Context context) {
        super(context);
        setContentLayout(R.layout.dlg_loading);
    }
}
