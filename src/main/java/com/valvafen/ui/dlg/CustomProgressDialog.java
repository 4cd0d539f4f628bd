package com.valvafen.ui.dlg;

import android.content.Context;
import android.widget.TextView;

import com.valvafen.R;

/** Progress dialog with a line of text under the bar. */
public class CustomProgressDialog extends BaseCustomProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public void setProgressText(String text) {
        ((TextView) findViewById(R.id.dlg_progress_text)).setText(text);
    }

    /** A closing button; when not enabled it shows greyed out and cannot be pressed. */
    public void setCancelButton(int textId, boolean enabled) {
        addButton(getContext().getText(textId), null).setEnabled(enabled);
    }
}
