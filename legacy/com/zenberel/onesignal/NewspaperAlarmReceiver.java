/*
 * Posts a Notification that arrives ready-made in the broadcast intent. The two public static
 * strings are the extra keys a sender must use for the notification and for its id.
 */
package com.zenberel.onesignal;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NewspaperAlarmReceiver extends BroadcastReceiver {

  public static String notificationIdExtra = "notification-id";
  public static String notificationExtra = "notification";

  @Override
  public void onReceive(Context context, Intent intent) {
    NotificationManager notificationManager =
      (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = intent.getParcelableExtra(notificationExtra);
    // Without the id extra every post uses id 0, so each one replaces the previous.
    int id = intent.getIntExtra(notificationIdExtra, 0);
    notificationManager.notify(id, notification);
  }
}
