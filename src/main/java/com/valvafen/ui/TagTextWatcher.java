/*
 * Shows the given view while the watched text is non-empty by StringUtils.isNotEmpty, and hides it
 * once empty, checking after every change; the other two callbacks do nothing. RecordTagActivity
 * passes its delete button, so clearing is offered only when there is text.
 */
package com.valvafen.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.pelvavan.tools.supermoney.util.StringUtils;

/**
 * Tag文本框监听器
 *
 */
 class TagTextWatcher implements TextWatcher {

    final RecordTagActivity.TagPageView parent;

    final View tipView;

    TagTextWatcher(RecordTagActivity.TagPageView parent, View tipView) {
        this.parent = parent;
        this.tipView = tipView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (StringUtils.isNotEmpty(s.toString())) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }
}
