/*
 * Pie chart screen that binds to the sync service when created and starts a sync once connected.
 * The sync listener callbacks drive a spinning refresh icon and a percent label in the title view.
 * When the sync finishes, the screen reloads the pie for the year and month from the intent and
 * shows the outcome in a toast. The binding is released on destroy.
 */
package com.valvafen.ui.record;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.service.SyncListener;
import com.valvafen.service.SyncService;
import com.valvafen.service.SyncServiceConnection;
import com.valvafen.service.aidl.ProgressInfo;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.FrameActivity;

/**
 * 饼图页面
 */
public class PieActivity extends FrameActivity implements SyncListener {
    /**
     * Set by onFailure and cleared by onProgress; while it is true, onSyncClick only shows a
     * toast.
     */
    private boolean syncing = false;
    private SyncServiceConnection syncConnection;
    private Animation refreshAnim;
    private TextView percentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pie_layout);
        bindSyncService();
    }

    @Override
    protected View getTitleView() {
        // percentText and refreshAnim are created here and used by the sync callbacks, which rely
        // on this method having run.
        View view = inflateView(R.layout.pie_right_title_layout);
        view.setOnClickListener(new ManageClickListener(this));
        View syncView = view.findViewById(R.id.sync);
        percentText = (TextView) view.findViewById(R.id.percent);
        refreshAnim = AnimationUtils.loadAnimation(this, R.anim.refresh);
        syncView.setAnimation(refreshAnim);
        return view;
    }

    final void onSyncClick() {
        if (syncing) {
            ToastUtil.showToast(this, R.string.record_sync_syncing);
        } else {
            syncConnection.requestSync(2);
        }
    }

    public void bindSyncService() {
        syncConnection = new SyncServiceConnection();
        syncConnection.addListener(this);
        SyncService.bindSyncService(this, syncConnection);
    }

    /**
     * Nulling the field makes a repeat call do nothing; listeners are cleared before the service
     * is unbound.
     */
    public void unbindSyncService() {
        if (syncConnection != null) {
            syncConnection.clearListeners();
            unbindService(syncConnection);
            syncConnection = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindSyncService();
    }

    @Override
    public void onConnected() {
        // A sync is requested as soon as the service connects.
        onSyncClick();
    }

    @Override
    public void onCodeSent() {
    }

    @Override
    public void onFailure() {
        // Marks the sync as running and shows the percent label starting from 0.
        syncing = true;
        refreshAnim.start();
        percentText.setVisibility(View.VISIBLE);
        percentText.setText(ZERO);
    }

    private static final String ZERO = "0";

    @Override
    public void onProgress(int percent, int result) {
        // Both extras must hold integer strings, or Integer.valueOf throws.
        String year = getIntent().getStringExtra("year");
        String month = getIntent().getStringExtra("month");
        PieView pieView = (PieView) findViewById(R.id.pie);
        pieView.setYearMonth(Integer.valueOf(year), Integer.valueOf(month));
        pieView.refreshData();
        refreshAnim.cancel();
        percentText.setVisibility(View.GONE);
        // Result 0 means success; any other value is shown in the failure message.
        if (result == 0) {
            ToastUtil.showToast(this, R.string.sync_success);
        } else {
            String msg = getString(R.string.sync_failure, result);
            ToastUtil.showToast(this, msg);
        }
        syncing = false;
    }

    @Override
    public void onDetail(ProgressInfo progressInfo) {
        // Shows the raw progress value as text.
        percentText.setText(progressInfo.progress + "");
    }
}
