/*
 * Follows the typewriter animation of the income total and writes each step and the final string
 * to one MoneyTextView. Both callbacks set the text the same way, so the view ends on the final
 * string.
 */
package com.valvafen.ui.user;

import com.valvafen.ui.MoneyTextView;
import com.valvafen.ui.StringTypewriter;

class IncomeTextUpdater implements StringTypewriter.TypewriterListener {
    final UserDetailActivity activity;
    final MoneyTextView      view;

    IncomeTextUpdater(UserDetailActivity activity, MoneyTextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onUpdate(String text) {
        view.setText(text);
    }

    @Override
    public void onFinish(String text) {
        view.setText(text);
    }
}
