/*
 * Posts under one fixed id, so a newer points notice replaces the previous one instead of
 * stacking; auto-cancel removes it once tapped.
 */
package com.ALVOLIO.Qhuale.Tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ALVOLIO.Qhuale.R;

/** Shows the points just earned in the status bar. */
public class NotificationHelper {

	private static final String CHANNEL_ID = "points";
	private static final int NOTIFICATION_ID = 1;

	public static void showNotification(Context context, String points) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification needs a channel; creating a channel with the same id again
		// leaves the existing one in place, so it is safe to do on every call.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("+" + points)
				.setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
