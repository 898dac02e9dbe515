/*
 * Returning true from handle claims a push payload and stops further processing of it.
 */
package com.zenberel.onesignal;

import com.onesignal.OSNotificationPayload;

public interface NotificationHandler {
  boolean handle(OSNotificationPayload payload);
}
