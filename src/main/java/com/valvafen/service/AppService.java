package com.valvafen.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.pelvavan.tools.framework.PreferenceStore;
import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.TaskLogic;
import com.valvafen.logic.UpdateLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.utils.input.StatsDispatcher;

import java.util.Timer;

/**
 * This service do some utility tasks.
 * 
 *
 */
public class AppService extends Service {
    private StatsLogic cleanupLogic;
    private Timer syncTimer;
    private UpdateLogic updateLogic;
    private BroadcastReceiver versionCheckReceiver;
    /**
     * Package-private so UpdateCheckCallback and AppTimerTask can reach these directly.
     */
    TaskLogic versionNotifier;
    PreferenceStore prefs;
    
    /**
     * Set on the first timer run. Until then, update results are only broadcast and never turned
     * into a version notification.
     */
    boolean timerFired = false;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, so onCreate and
        // the timer run again.
        return START_STICKY;
    }

    public static void startAppService(Context context) {
        Intent newIntent = new Intent(context, AppService.class);
        context.startService(newIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cleanupLogic = LogicProvider.getImportLogic(this);
        prefs = PreferenceStore.getInstance(this);
        versionNotifier = LogicProvider.getDataLogic(this);
        updateLogic = LogicProvider.getUpdateLogic(this);
        versionCheckReceiver = new VersionCheckReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvafen.ACTION_CHECK_VERSION_START");
        // Paired with unregisterReceiver in onDestroy; both must stay in step or the receiver
        // outlives the service.
        registerReceiver(versionCheckReceiver, filter);
        syncTimer = new Timer();
        // first run after 10 seconds, then every 8 hours
        syncTimer.schedule(new AppTimerTask(this), 1000 * 10, 28800000L);
    }

    final void runUtilityTask() {
        StatsDispatcher dispatcher = StatsDispatcher.getInstance(this);
        dispatcher.reportDailyStatus();
    }

    final void runCleanup() {
        cleanupLogic.flush();
    }

    final void checkForUpdates() {
        updateLogic.checkUpdate(new UpdateCheckCallback(this));
    }

    public static void startAndInit(Context context) {
        startAppService(context);
        BroadcastSender.sendCheckVersionStart(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (versionCheckReceiver != null) {
            unregisterReceiver(versionCheckReceiver);
            versionCheckReceiver = null;
        }
        if (syncTimer != null) {
            // cancel() stops future runs; a run already in progress still finishes.
            syncTimer.cancel();
            syncTimer = null;
        }
    }
}
