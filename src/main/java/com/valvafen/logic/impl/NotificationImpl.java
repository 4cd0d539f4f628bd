/*
 * Posts system notifications for several app events through one shared showNotification path. Each
 * public setter uses a fixed number as both PendingIntent request code and notification id: 0 for
 * invitations, 1 for the ServerConfig notice, and 2 and 3 for plain messages. A second
 * notification of the same kind therefore replaces the first, and setTaskType can cancel it by
 * that number. buildIntent decides whether a tap opens the target screen directly or goes through
 * LocaleLoginActivity first.
 */
package com.valvafen.logic.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelvavan.tools.supermoney.util.DeviceEnv;
import com.valvafen.AppLog;
import com.valvafen.R;
import com.valvafen.logic.TaskLogic;
import com.valvafen.model.Invitation;
import com.valvafen.model.ServerConfig;
import com.valvafen.model.User2;
import com.valvafen.ui.HomeActivity;
import com.valvafen.ui.LocaleLoginActivity;
import com.valvafen.ui.user.invite.InviteMessageActivity;
import com.valvafen.utils.EmailUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("NewApi")
public class NotificationImpl implements TaskLogic {

	private Context context;
	private NotificationManager notificationManager;

	NotificationImpl(Context context) {
		this.context = context.getApplicationContext();
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void setTask(Invitation invitation) {
		int requestCode = 0;
		User2 sender = invitation.getSender();
		String from = sender.getDecodeName();
		String title = context.getString(R.string.notify_invite, from);
		String msg = sender.getEmail();
		Intent intent = buildIntent(InviteMessageActivity.class);
		showNotification(title, msg, intent, requestCode);
	}

	/**
	 * FLAG_UPDATE_CURRENT with FLAG_CANCEL_CURRENT makes the PendingIntent carry this intent's
	 * extras rather than those of an older one with the same request code. FLAG_ACTIVITY_NEW_TASK
	 * is required because the activity is started from the application context.
	 */
	private void showNotification(String title, String msg, Intent intent,
			int requestCode) {
		Notification notification = new Notification();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT
						| PendingIntent.FLAG_UPDATE_CURRENT);
		notification = new Notification.Builder(context)
				.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
				.setContentTitle(title).setContentText(msg)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.app_icon)
				.setWhen(System.currentTimeMillis()).setOngoing(false)
				.build();
		if (DeviceEnv.isMiui(context)) {
			addMiuiBadge(notification);
		}
		notificationManager.notify(requestCode, notification);
	}

	/**
	 * Uses reflection to read an extraNotification field and call its setMessageCount(1). If
	 * either is absent, the exception is printed and the notification is posted unchanged.
	 */
	private void addMiuiBadge(Notification notification) {
		try {
			Field field = notification.getClass().getDeclaredField(
					"extraNotification");
			Object extraNotification = field.get(notification);
			Method method = extraNotification.getClass().getDeclaredMethod(
					"setMessageCount", int.class);
			method.invoke(extraNotification, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setTaskInfo(ServerConfig config) {
		int requestCode = 1;
		String title = context.getString(R.string.notify_title_new_version,
				config.getUsername());
		String msg = config.getHost();
		Intent intent = buildIntent(HomeActivity.class);
		// putExtra only takes ServerConfig as a Serializable or Parcelable; the opened screen
		// reads it back under the "version" key.
		intent.putExtra("version", config);
		showNotification(title, msg, intent, requestCode);
	}

	@Override
	public void setTaskId(String msg) {
		int requestCode = 2;
		Intent intent = buildIntent(HomeActivity.class);
		String title = context.getString(R.string.app_name);
		showNotification(title, msg, intent, requestCode);
	}

	/**
	 * When EmailUtils.isUnlocked is false, the target class travels as the "class" extra of a
	 * LocaleLoginActivity intent.
	 */
	private Intent buildIntent(Class<? extends Activity> clazz) {
		Intent intent = null;
		if (EmailUtils.isUnlocked(context)) {
			intent = new Intent(context, clazz);
		} else {
			intent = new Intent(context, LocaleLoginActivity.class);
			intent.putExtra("class", clazz);
		}
		return intent;
	}

	@Override
	public void setTaskTitle(String msg) {
		int requestCode = 3;
		Intent intent = buildIntent(HomeActivity.class);
		String title = context.getString(R.string.app_name);
		// Nothing is shown while this app's own task is on top.
		if (!isAppForeground()) {
			showNotification(title, msg, intent, requestCode);
		}
	}

	/**
	 * Compares the package of the top activity from getRunningTasks(1) with this app's package. A
	 * null or empty task list counts as not foreground.
	 */
	private boolean isAppForeground() {
		String packageName = null;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
			packageName = runningTaskInfos.get(0).topActivity.getPackageName();
			AppLog.error(packageName);
		}
		return packageName == null ? false : packageName.equals(context
				.getPackageName());
	}

	@Override
	public void setTaskType(int type) {
		// Numbers 0 to 3 clear the notifications posted by the setters above.
		notificationManager.cancel(type);
	}

}
