/*
 * Offers every incoming push result to a list of NotificationHandler objects in order; the
 * constructor fills the list with a single NewspaperNotificationHandler. The first handler that
 * returns true ends processing with true. When none does, showNotification runs and the method
 * returns false. showNotification wraps an extender in OverrideSettings; the extender passes the
 * drawable from getNotificationIcon and the system default notification URI to the builder before
 * the settings are handed on.
 */
package com.zenberel.onesignal;

import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.zenberel.utils.Log;

import java.util.ArrayList;
import java.util.List;

import ru.vedomosti.android.R;

public class BackgroundNotificationService extends NotificationExtenderService {
  private List<NotificationHandler> handlers = new ArrayList<>();

  public BackgroundNotificationService() {
    handlers.add(new NewspaperNotificationHandler());
  }

  @Override
  protected boolean a(OSNotificationReceivedResult receivedResult) {
    for (NotificationHandler nh : handlers) {
      if (nh.handle(receivedResult.c)) {
        return true;
      }
    }
    showNotification(receivedResult.c);
    return false;
  }

  private void showNotification(OSNotificationPayload payload) {
    NotificationExtenderService.OverrideSettings overrideSettings = new NotificationExtenderService.OverrideSettings();
    overrideSettings.a = new NotificationCompat.Extender() {
      @Override
      public NotificationCompat.Builder a(NotificationCompat.Builder builder) {
        builder.a(getNotificationIcon());
        builder.a(Settings.System.DEFAULT_NOTIFICATION_URI);
        return builder;
      }
    };
    Log.i("OneSignalExample", "Notification displayed with id: " + a(overrideSettings).a);
  }

  /**
   * Lollipop (API 21) and later get icn_notification; older releases get ic_launcher.
   */
  private int getNotificationIcon() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.icn_notification : R.drawable.ic_launcher;
  }
}
