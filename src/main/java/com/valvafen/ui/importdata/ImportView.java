/*
 * Shows one importable source as a row with a message, a record count and an import button. bind
 * fills the texts and wires the button to performImport, which either imports in place with the
 * stored ImportListener or sends the user to login or registration first. ImportActivity reads the
 * importing and imported flags on Back and on finish.
 */
package com.valvafen.ui.importdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.logic.ImportLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.thirddata.ThirdDataHandler;
import com.valvafen.model.Preference;
import com.valvafen.ui.ProgressButtonView;
import com.valvafen.ui.base.BaseCustomView;
import com.valvafen.ui.user.RegisterEmailActivity;

public class ImportView extends BaseCustomView {
    private boolean importing = false;
    private TextView messageView;
    private TextView percentView;
    private boolean imported;
    private ProgressButtonView importButton;
    private ThirdDataHandler.ImportListener importListener;

    public ImportView(Context context) {
        super(context);
    }

    public boolean isImporting() {
        return this.importing;
    }

    public boolean isImported() {
        return this.imported;
    }

    @Override
    protected void init() {
        // Inflates the item layout at full width and wrapped height, then caches its text views
        // and button.
        addView(createChildView(R.layout.import_data_item_layout), new LinearLayout.LayoutParams(-1, -2));
        this.messageView = (TextView) findViewById(R.id.message);
        this.percentView = (TextView) findViewById(R.id.percent);
        this.importButton = (ProgressButtonView) findViewById(R.id.ok);
        this.importButton.setButtonText(R.string.btn_import);
    }

    public void setImportListener(ThirdDataHandler.ImportListener importListener) {
        // The listener stored here is what performImport hands to importData; ImportLoadTask sets
        // it before calling bind.
        this.importListener = importListener;
    }

    public void bind(ImportLogic logic, Preference dataType) {
        // The color index is shown as the record count: 12 is formatted through record_unit, while
        // 0 or a negative value shows "--".
        int percent = dataType.getColorIndex();
        if (percent > 0) {
            this.percentView.setText(getFormattedString(R.string.record_unit, Integer.valueOf(percent)));
        } else {
            this.percentView.setText("--");
        }
        this.messageView.setText(getFormattedString(R.string.third_data_is_import, dataType.getLabel()));
        this.importButton.setOnClickListener(new ImportItemClickListener(this, logic, dataType));
    }

    // Type 1 is imported directly; other sources require a login first.
    final void performImport(ImportLogic logic, Preference dataType) {
        // The icon index carries the source type. Only type 1 is imported in place and marks this
        // view as importing and imported.
        int type = dataType.getIconIndex();
        if (type == 1) {
            this.importing = true;
            this.imported = true;
            logic.importData(type, this.importListener);
            return;
        }
        openLogin(type);
    }

    private void openLogin(int type) {
        // The cast needs the view to sit in an Activity; ImportLoadTask creates it with
        // ImportActivity.
        Activity context = (Activity) getContext();
        if (LogicProvider.getUserLogic(context).isLoggedIn()) {
            Intent intent = new Intent(context, ThirdImportLoginActivity.class);
            intent.putExtra("data_type", type);
            // Request code 21 lets ImportActivity.onActivityResult recognise a successful login
            // import.
            context.startActivityForResult(intent, 21);
            return;
        }
        // Users who are not logged in go to registration instead of the import login.
        RegisterEmailActivity.start(context);
    }
}
