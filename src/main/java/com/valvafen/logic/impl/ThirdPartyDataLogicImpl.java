/*
 * Reports which outside bookkeeping data can be imported and runs the import. CJLCDataHandler
 * supplies availability, the record count and the import itself, while two other packages are only
 * detected by package name through PackageUtils. setImportListener runs CheckThirdDataTask to get
 * the count off the main thread. getImportedItems builds one Preference row per listed source.
 */
package com.valvafen.logic.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.pelvavan.tools.supermoney.util.PackageUtils;
import com.valvafen.R;
import com.valvafen.logic.ImportLogic;
import com.valvafen.logic.thirddata.CJLCDataHandler;
import com.valvafen.logic.thirddata.ThirdDataHandler;
import com.valvafen.model.Preference;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyDataLogicImpl implements ImportLogic {
    private static final String WACAI_PACKAGE_NAME = "com.wacai365";

    private CJLCDataHandler cjlcHandler;
    Context context;

    public interface CheckCallback {
        public void onResult(int count);
    }

    protected ThirdPartyDataLogicImpl(Context context) {
        this.context = context.getApplicationContext();
        cjlcHandler = new CJLCDataHandler(this.context);
    }

    private boolean isMymoneyInstalled() {
        ApplicationInfo ai = PackageUtils.getApplicationInfo(context, "com.mymoney");
        return ai != null;
    }

    private boolean isWacaiInstalled() {
        ApplicationInfo ai = PackageUtils.getApplicationInfo(context, WACAI_PACKAGE_NAME);
        return ai != null;
    }

    @Override
    public boolean hasPendingImport() {
        // Checks run in order and stop at the first true: handler availability, then each
        // installed package. Any one of them is enough.
        if (cjlcHandler.isAvailable() || isMymoneyInstalled() || isWacaiInstalled()) {
            return true;
        }
        return false;
    }

    @Override
    public int getImportCount() {
        return cjlcHandler.getRecordCount();
    }

    @Override
    public void setImportListener(CheckCallback callback) {
        // A null callback starts no task, so no count is computed.
        if (callback != null) {
            CheckThirdDataTask task = new CheckThirdDataTask(this, callback);
            task.execute();
        }
    }

    @Override
    public void importData(int type, ThirdDataHandler.ImportListener listener) {
        // Type 1 goes to the handler's import. Any other type returns without calling the
        // listener.
        switch (type) {
            case 1:
                cjlcHandler.startImport(listener);
                break;

            default:
                break;
        }
    }

    @Override
    public List<Preference> getImportedItems() {
        List<Preference> queryResultItems = new ArrayList<Preference>();

        // The handler row is added only when isAvailable is true, so the list has two or three
        // entries and always ends with the two fixed rows.
        if (cjlcHandler.isAvailable()) {
            Preference item = new Preference();
            item.setIconIndex(1);
            // The record count is stored through setColorIndex, while the two fixed rows get -1
            // there. Icon indices are 1, 3 and 5.
            item.setColorIndex(cjlcHandler.getRecordCount());
            item.setLabel(context.getString(R.string.third_data_name_cjlc));
            queryResultItems.add(item);
        }

        // 添加“随手记”项
        Preference itemSSJ = new Preference();
        itemSSJ.setIconIndex(3);
        itemSSJ.setColorIndex(-1);
        itemSSJ.setLabel(context.getString(R.string.third_data_name_ssj));
        queryResultItems.add(itemSSJ);

        // 添加"挖财"
        Preference itemWC = new Preference();
        itemWC.setIconIndex(5);
        itemWC.setColorIndex(-1);
        itemWC.setLabel(context.getString(R.string.third_data_name_wc));
        queryResultItems.add(itemWC);

        return queryResultItems;
    }
}
