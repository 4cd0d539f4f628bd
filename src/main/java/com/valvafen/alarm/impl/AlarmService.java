/*
 * Schedules an alarm time as a delayed Handler message inside a started, unbound service.
 * startAlarm is the entry point. Each new start cancels the pending message, so only the most
 * recent time stays scheduled.
 */
package com.valvafen.alarm.impl;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

@SuppressLint("NewApi")
public class AlarmService extends Service {

    /**
     * Message code shared by removeMessages and obtainMessage, so a new start replaces the old
     * message.
     */
    private static final int ALARM_WHAT = 0;

    private Handler handler = new AlarmHandler(this);

    public static void startAlarm(Context context, long alarmTime) {
        Intent intent = new Intent(context, AlarmService.class);
        intent.putExtra("extra_key_alarm_time", alarmTime);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra yields -1, and then no message is posted.
        long alarmTime = intent != null ? intent.getLongExtra("extra_key_alarm_time", -1) : -1;

        if (alarmTime != -1) {
            handler.removeMessages(ALARM_WHAT);
            Message msg = handler.obtainMessage(ALARM_WHAT);
            msg.obj = alarmTime;
            // The delay is the time left until the alarm. For example, alarmTime = now + 60000
            // fires after 60 s. A past time gives a negative delay, which Handler treats as 0.
            handler.sendMessageDelayed(msg, alarmTime - System.currentTimeMillis());
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
