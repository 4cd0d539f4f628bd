/*
 * Handles an alarm broadcast. It reads the alarm time from the intent, fetches the alarms stored
 * for that time from AlarmStore and removes them from the store. It then starts the activity class
 * named in the intent and passes it the time and the alarm list.
 */
package com.valvafen.alarm.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.valvafen.alarm.AlarmStore;
import com.valvafen.alarm.model.Alarm;

import java.util.ArrayList;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("AlarmReceiver", "AlarmReceiver received... ");
        AlarmStore alarmStore = AlarmStore.getInstance(context);
        // A missing time extra gives 0, and that value is passed on to the store lookup.
        long alarmTime = intent.getLongExtra("extra_key_alarm_time", 0);
        // The cast to ArrayList lets the list travel in the intent through the Serializable
        // overload of putExtra.
        ArrayList<Alarm> alarms = (ArrayList<Alarm>) alarmStore.getAlarms(alarmTime);

        // The alarms leave the store before the activity opens, so from here on they exist only in
        // the extra.
        alarmStore.removeAlarms(alarms);
        // 启动AlarmActivity
        String className = intent.getStringExtra("alarm_activity_class_name");
        openAlarmActivity(context, alarmTime, alarms, className);

    }

    private void openAlarmActivity(Context context, long alarmTime, ArrayList<Alarm> alarms, String className) {
        if (className != null) {// 启动用户指定的AlarmActivity
            Intent realStartIntent = new Intent();
            realStartIntent.setClassName(context.getPackageName(), className);
            realStartIntent.putExtra("extra_key_alarm_time", alarmTime);
            // NEW_TASK is required because a receiver's context is not an activity.
            realStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            realStartIntent.putExtra("extra_key_alarms", alarms);
            context.startActivity(realStartIntent);
        } else {
            // With no class name, no activity is started and a long toast shows the null name
            // instead.
            Toast.makeText(context, "clazz=" + className, Toast.LENGTH_LONG).show();
        }
    }
}
