/*
 * Clears the tag text field in place when clicked. In RecordTagActivity the field's TagTextWatcher
 * then sees empty text and hides the delete button.
 */
package com.valvafen.ui;

import android.view.View;
import android.widget.EditText;

/**
 * 清除Tag的点击
 *
 */
class ClearTextListener implements View.OnClickListener {

    final RecordTagActivity.TagPageView parent;

    final EditText editText;

    ClearTextListener(RecordTagActivity.TagPageView parent, EditText editText) {
        this.parent = parent;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.getEditableText().clear();
    }
}
