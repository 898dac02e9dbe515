// Stand-in for OneSignal 3.x (com.onesignal:OneSignal): not served. No push service runs here; a push
// is taken as the push service delivers one: started with the payload (extra "json_payload", a JSON
// object of notificationID, title, body and additionalData), the service calls
// onNotificationProcessing and shows the payload itself when that returns false. displayNotification
// posts the title and body of the payload being processed, built through the given extender, as the
// real one does.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    private static int lastNotificationId = 0;

    private OSNotificationPayload payload;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            JSONObject json = new JSONObject(intent.getStringExtra("json_payload"));
            payload = new OSNotificationPayload();
            payload.notificationID = json.optString("notificationID", null);
            payload.title = json.optString("title", null);
            payload.body = json.optString("body", null);
            payload.additionalData = json.optJSONObject("additionalData");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        OSNotificationReceivedResult receivedResult = new OSNotificationReceivedResult();
        receivedResult.payload = payload;
        if (!onNotificationProcessing(receivedResult)) {
            displayNotification(new OverrideSettings());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default")
                .setContentTitle(payload.title)
                .setContentText(payload.body);
        if (overrideSettings.extender != null) {
            builder = overrideSettings.extender.extend(builder);
        }
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = ++lastNotificationId;
        NotificationManagerCompat.from(this).notify(result.androidNotificationId, builder.build());
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
