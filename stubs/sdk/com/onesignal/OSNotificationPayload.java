// Stand-in for OneSignal 3.x (com.onesignal:OneSignal): not served; only the fields the app reads.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationID;
    public String body;
    public JSONObject additionalData;
}
