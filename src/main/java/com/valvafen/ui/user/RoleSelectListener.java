/*
 * Maps the chosen row of the role dialog to a role value for UserProfileActivity.updateRole. Row 0
 * gives role 0 and row 1 gives role 1, and any other row makes no change.
 */
package com.valvafen.ui.user;

import com.valvafen.ui.dlg.CustomListDialog;

class RoleSelectListener implements CustomListDialog.OnItemSelectListener {
    final UserProfileActivity activity;

    RoleSelectListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(CustomListDialog<?> dialog, int which) {
        int role;
        switch (which) {
            case 0:
                role = 0;
                break;
            case 1:
                role = 1;
                break;
            default:
                role = -1;
        }
        if (role != -1) {
            activity.updateRole(role);
        }
    }
}
