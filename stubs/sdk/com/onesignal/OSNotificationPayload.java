// Stand-in for OneSignal 3.x (com.onesignal:OneSignal): not served; only the fields the app reads and the
// stand-in service shows.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;
}
