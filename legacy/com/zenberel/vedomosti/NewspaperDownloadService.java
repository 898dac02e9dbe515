/*
 * Runs newspaper downloads as a foreground service and reports their progress in a notification. A
 * start request carries a release id; the service loads that newspaper, records it in
 * pendingDownloads, posts a progress notification, registers itself as a listener and starts the
 * download. Progress callbacks update the same notification id. On completion, a normal download
 * gets a "loaded" notification and its entry and listener are dropped, while a push download
 * schedules that notification for 11:00 and keeps its entry until onDestroy. One notification
 * builder is shared by every notification, so each build overwrites the previous settings.
 */
package com.zenberel.vedomosti;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.zenberel.onesignal.NewspaperAlarmReceiver;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.model.Newspaper;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.newspaper.NewspaperDownloadManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import ru.vedomosti.android.R;

public class NewspaperDownloadService extends Service implements NewspaperDownloadManager.DownloadStatusListener
{
    /**
     * Keyed by release id and guarded by synchronized (this); a second start for the same id
     * replaces the earlier entry.
     */
    private Map<String, PendingDownload> pendingDownloads = new HashMap<>();

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManagerCompat notificationManager;

    private class PendingDownload {
        Newspaper newspaper;
        boolean isFromPush;

        public PendingDownload(Newspaper newspaper, boolean isFromPush) {
            this.newspaper = newspaper;
            this.isFromPush = isFromPush;
        }
    }

    /**
     * Only the release id is passed, so the service reloads the newspaper itself.
     */
    public static void startDownload(Newspaper newspaper)
    {
        Intent intent = new Intent(VDApplication.getInstance(), NewspaperDownloadService.class);
        intent.putExtra("INTENT_PARAM_NEWSPAPER", newspaper.getNewsreleaseId());
        VDApplication.getInstance().startService(intent);

        Log.d("Newspaper download service is started on: " + Thread.currentThread().getName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean isFromPush = false;
        Newspaper newspaper;
        String newspaperReleaseId = intent.getStringExtra("INTENT_PARAM_NEWSPAPER");
        // The push path stores the release date carried by the push on the newspaper and saves it
        // before downloading.
        if (intent.getBooleanExtra("INTENT_PARAM_NEWSPAPER_BY_SERVICE_PUSH", false)) {
            isFromPush = true;
            newspaper = Newspaper.getInstance(newspaperReleaseId);
            String newspaperDate = intent.getStringExtra("INTENT_PARAM_NEWSPAPER_DATE");
            newspaper.setPublishedAt(newspaperDate);
            newspaper.save();
        } else {
            newspaper = Newspaper.getInstance(newspaperReleaseId);
        }

        if (newspaper == null)
        {
            throw new RuntimeException("Failed to load newspaper with newspaperId '" + newspaperReleaseId + "'");
        }

        synchronized (this)
        {
            pendingDownloads.put(newspaperReleaseId, new PendingDownload(newspaper, isFromPush));
        }

        // The builder is created once and reused, so the loaded notification has to reset the
        // progress bar set here.
        if (notificationBuilder == null)
        {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        // This must be set before the listener is registered, because onDownloadProgress and
        // onDownloadComplete use it.
        notificationManager = NotificationManagerCompat.from(VDApplication.getInstance());
        Log.d("Download Service - start foreground");
        // The newspaper's row id is the notification id, and getNotificationId returns the same
        // value, so progress updates replace this notification instead of adding new ones.
        startForeground(newspaper.getId(), buildProgressNotification(newspaperReleaseId, 0));

        // Registering before download() lets progress and completion callbacks reach this service
        // from the start.
        NewspaperDownloadManager.addListener(newspaper, this);
        NewspaperDownloadManager.download(newspaper);

        // START_NOT_STICKY means the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * This is like startDownload, but it also carries the push flag and the release date, which
     * onStartCommand saves on the newspaper.
     */
    public static void startDownloadFromPush(String newspaperId, String newspaperReleaseDate)
    {
        Intent intent = new Intent(VDApplication.getInstance(), NewspaperDownloadService.class);
        intent.putExtra("INTENT_PARAM_NEWSPAPER_BY_SERVICE_PUSH", true);
        intent.putExtra("INTENT_PARAM_NEWSPAPER_DATE", newspaperReleaseDate);
        intent.putExtra("INTENT_PARAM_NEWSPAPER", newspaperId);
        VDApplication.getInstance().startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        synchronized (this)
        {
            // Push entries are never removed on completion, so their listeners are released only
            // here.
            for (PendingDownload pendingDownload : pendingDownloads.values())
            {
                NewspaperDownloadManager.removeListener(pendingDownload.newspaper, this);
            }
        }
    }

    @Override
    public void onDownloadProgress(String newspaperId, int progress)
    {
        notificationManager.notify(getNotificationId(newspaperId), buildProgressNotification(newspaperId, progress));
    }

    @Override
    public void onDownloadComplete(String newspaperId, boolean flag)
    {
        Log.d("Download Service - download completed");
        // Passing true removes the progress notification posted by startForeground, and the loaded
        // one is then posted under the same id.
        stopForeground(true);
        synchronized (this)
        {
            final boolean isFromPush = pendingDownloads.get(newspaperId).isFromPush;
            final Notification loadedNotification = buildLoadedNotification(newspaperId);
            if (!isFromPush) {
                notificationManager.notify(getNotificationId(newspaperId), loadedNotification);

                NewspaperDownloadManager.removeListener(pendingDownloads.get(newspaperId).newspaper, NewspaperDownloadService.this);
                pendingDownloads.remove(newspaperId);
            } else {
                // Push-initiated downloads are announced later by an alarm
                scheduleAlarm(loadedNotification, getNotificationTime());
            }
        }
    }

    private int getNotificationId(String newspaperId) {
        // This requires the id to be in pendingDownloads, so it is only called while the entry
        // still exists.
        return pendingDownloads.get(newspaperId).newspaper.getId();
    }

    private Notification buildProgressNotification(String newspaperId, int progress)
    {
        // The bar is indeterminate at 0 and at 100, so 0 shows activity before the first update;
        // setDefaults(0) keeps updates silent.
        return notificationBuilder
                .setContentTitle(getString(R.string.newspaper_release_downloading))
                .setContentText(pendingDownloads.get(newspaperId).newspaper.getTitle())
                .setDefaults(0)
                .setProgress(100, progress, progress == 0 || progress == 100)
                .setSmallIcon(getNotificationIcon())
                .setColor(VDApplication.getInstance().getResources().getColor(R.color.notification))
                .build();
    }

    private int getNotificationIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.icn_notification : R.drawable.ic_launcher;
    }

    private Notification buildLoadedNotification(String newspaperId)
    {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("ACTION_NEWSPAPER_DOWNLOADED");
        intent.putExtra("INTENT_PARAM_NEWSPAPER", newspaperId);
        // setProgress(0, 0, false) removes the bar left by the shared builder, and defaults 5 adds
        // sound and lights. The request code is the newspaper id, so each newspaper gets its own
        // PendingIntent.
        return this.notificationBuilder
                .setContentTitle(this.getString(R.string.newspaper_loaded))
                .setProgress(0, 0, false)
                .setDefaults(5)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, getNotificationId(newspaperId), intent, PendingIntent.FLAG_UPDATE_CURRENT)).build();
    }

    private void scheduleAlarm(Notification notification, Calendar castFrom) {
        Intent intent = new Intent(this, NewspaperAlarmReceiver.class);
        intent.putExtra(NewspaperAlarmReceiver.notificationIdExtra, 1);
        intent.putExtra(NewspaperAlarmReceiver.notificationExtra, notification);
        // Request code 0 with FLAG_UPDATE_CURRENT gives every call the same PendingIntent, so a
        // later alarm replaces an earlier one that has not yet fired.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent , PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.RTC_WAKEUP, castFrom.getTimeInMillis(), pendingIntent);
    }

    // Next 11:00, today if it is not yet past the hour, else tomorrow
    public static Calendar getNotificationTime(){
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // At 11:30 the hour is 11, which is not above 11, so the result is 11:00:00 today. At
        // 12:05 it moves to tomorrow; the lenient GregorianCalendar carries day 366 or 367 into
        // the next year.
        if (calendar.get(Calendar.HOUR_OF_DAY) > 11)
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        calendar.set(Calendar.HOUR_OF_DAY, 11);
        // Milliseconds are not cleared, so the time keeps the current millisecond value.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }
}
