/*
 * Binds one source's import button to its ImportView, passing along the ImportLogic and Preference
 * captured at bind time, so each button imports only its own source.
 */
package com.valvafen.ui.importdata;

import android.view.View;

import com.valvafen.logic.ImportLogic;
import com.valvafen.model.Preference;

class ImportItemClickListener implements View.OnClickListener {
    final ImportView view;
    final ImportLogic importer;
    final Preference item;

    ImportItemClickListener(ImportView view, ImportLogic importer, Preference item) {
        this.view = view;
        this.importer = importer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        view.performImport(importer, item);
    }
}
