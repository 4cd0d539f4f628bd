/*
 * Lists importable data sources and runs imports for them. onCreate prepares a non-cancelable
 * progress dialog and starts ImportLoadTask, which fills importViews with one ImportView per
 * source and registers this activity as each view's ImportListener, so onSuccess, onProgress and
 * onFinish drive the dialog. Login-based imports return through onActivityResult with request code
 * 21.
 */
package com.valvafen.ui.importdata;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;

import com.valvafen.R;
import com.valvafen.logic.ImportLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.thirddata.ThirdDataHandler;
import com.valvafen.ui.HomeActivity;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomProgressDialog;

import java.util.List;

public class ImportActivity extends FrameActivity implements ThirdDataHandler.ImportListener {
    ImportLogic importer;
    List<ImportView> importViews;
    private CustomProgressDialog progressDialog;

    /**
     * Launches for result with request code 3 and the auto_import extra set to true.
     */
    public static void start(Activity context, boolean isLogin) {
        Intent intent = new Intent(context, ImportActivity.class);
        intent.putExtra("auto_import", true);
        context.startActivityForResult(intent, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_layout);
        // The result starts as 0 (RESULT_CANCELED) and becomes -1 when an import ends, or on Back
        // after at least one item has been imported.
        setResult(0);
        importer = LogicProvider.getThirdDataLogic(this);
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setTitle(R.string.third_importing_data);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setCancelButton(R.string.btn_cancel, false);
        // Loading runs on the thread-pool executor so getImportedItems stays off the main thread;
        // importViews stays null until the task posts its result.
        onCodeSent();
    }

    private void onCodeSent() {
        ImportLoadTask task = new ImportLoadTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public void onFinish(int accountCount, int categoryCount) {
        // Closes the screen once the listener reports completion; the result becomes -1
        // (RESULT_OK) only if some view is marked imported.
        progressDialog.dismiss();
        if (anyImported()) {
            setResult(-1);
        }
        finish();
    }

    @Override
    public void onSuccess() {
        // Resets the bar to 0 each time the dialog is shown, so a value left from an earlier
        // import does not linger.
        progressDialog.show();
        progressDialog.setProgress(0);
        progressDialog.setMessage(R.string.third_importing_data);
    }

    @Override
    public void onProgress(int progress, String label) {
        progressDialog.setProgress(progress);
        progressDialog.setProgressText(label);
    }

    /**
     * Returns true while any view reports it is importing; the Back handler uses this to keep the
     * screen open.
     */
    private boolean onFailure() {
        for (ImportView importView : this.importViews) {
            if (importView.isImporting()) {
                return true;
            }
        }
        return false;
    }

    private boolean anyImported() {
        for (ImportView importView : this.importViews) {
            if (importView.isImported()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the request code ImportView uses for ThirdImportLoginActivity; a successful login
        // import jumps to HomeActivity at tab index 3 and closes this screen.
        if (resultCode == -1 && requestCode == 21) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("tab_index", 3);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Back; the null check skips the import checks until ImportLoadTask has
        // built the views.
        if (keyCode == 4 && this.importViews != null) {
            if (onFailure()) {
                ToastUtil.showToast(this, R.string.import_exit_hint);
                // The hint is shown and super is not called, so Back does not reach the default
                // handling.
                return false;
            } else if (anyImported()) {
                setResult(-1);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
