/*
 * Receives category selection and long-press events from a CategoryView on behalf of a
 * SelectCategoryDialog, which is fixed at construction.
 */
package com.valvafen.ui.dlg;

import com.valvafen.model.Notification2;
import com.valvafen.ui.record.CategoryView;

class CategoryListener implements CategoryView.CategoryActionListener {
    final SelectCategoryDialog dialog;

    CategoryListener(SelectCategoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCategorySelected(Notification2 category) {

    }

    @Override
    public void onCategoryLongPressed(Notification2 category) {

    }
}
