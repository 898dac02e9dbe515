// Stand-in for OneSignal 3.x (com.onesignal:OneSignal): not served; only the fields the app reads.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
