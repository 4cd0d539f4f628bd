/*
 * Turns the group button index into a category type for SelectCategoryDialog: index 0 gives type 0
 * and any other index gives type 1, so index 2 also gives 1.
 */
package com.valvafen.ui.dlg;

import com.valvafen.ui.view.GroupButtonView;

class GroupSelectListener implements GroupButtonView.OnGroupSelectListener {
    final SelectCategoryDialog dialog;

    GroupSelectListener(SelectCategoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelected(int index) {
        int type = index == 0 ? 0 : 1;
        dialog.setType(type);
    }
}
