package com.valvafen.ui.common;

import com.valvafen.logic.impl.ThirdPartyDataLogicImpl;

/**
 * Shows the count of records that other apps hold for import as the badge of the import row.
 */
class ThirdDataListener implements ThirdPartyDataLogicImpl.CheckCallback {
    /** SettingActivity's ITEM_IMPORT. */
    private static final int ITEM_IMPORT = 2;
    private final SettingActivity activity;

    ThirdDataListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int count) {
        SettingActivity.SettingAdapter adapter = activity.settingAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            SettingActivity.SettingItem item = (SettingActivity.SettingItem) adapter.getItem(i);
            if (item.type == ITEM_IMPORT) {
                item.count = count;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
