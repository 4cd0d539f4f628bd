/*
 * Fetches the importable sources off the main thread, then on the main thread builds one
 * ImportView per source inside the import_layout container and stores them in the activity's
 * importViews list.
 */
package com.valvafen.ui.importdata;

import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.valvafen.R;
import com.valvafen.model.Preference;

import java.util.ArrayList;
import java.util.List;

class ImportLoadTask extends AsyncTask<Void, Void, List<Preference>> {
    final ImportActivity activity;

    ImportLoadTask(ImportActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<Preference> doInBackground(Void... params) {
        return loadItems(params);
    }

    @Override
    protected void onPostExecute(List<Preference> result) {
        showItems(result);
    }

    protected List<Preference> loadItems(Void... params) {
        return activity.importer.getImportedItems();
    }

    protected void showItems(List<Preference> dataTypes) {
        ViewGroup parentView = (ViewGroup) activity.findViewById(R.id.import_layout);
        // A fresh list replaces any earlier one; ImportActivity's Back and finish checks read it.
        activity.importViews = new ArrayList<>();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        // 10 dp converted to pixels, e.g. density 2.0 gives a 20 px gap below each row; rows match
        // the parent width and wrap their height.
        layoutParams.bottomMargin = (int) (10.0f * DensityUtils.getDensity(activity));
        for (Preference dataType : dataTypes) {
            ImportView importView = new ImportView(activity);
            importView.setImportListener(activity);
            importView.bind(activity.importer, dataType);
            parentView.addView(importView, layoutParams);
            activity.importViews.add(importView);
        }
    }
}
