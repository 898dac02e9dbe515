/*
 * A started foreground Service that downloads releases through NewspaperDownloadManager and shows
 * progress in a notification. Callers use one of two startService forms: by Newspaper, or by id
 * and date for the daily auto-download, which marks the request as a service push. onStartCommand
 * records each request in newspapersDownload keyed by release id, goes foreground, subscribes as a
 * listener and starts the download. Progress callbacks redraw the notification. downloadCompleted
 * either posts a loaded notification at once or, for a push, hands it to an alarm for the next
 * 11:00. Listeners still registered are removed in onDestroy.
 */
package com.zenberel.vedomosti.model.downloader;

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

import com.zenberel.utils.Log;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.VDSettings;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.Newspaper;
import com.zenberel.vedomosti.model.subscriptions.AccessRightsList;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.newspaper.NewspaperDownloadManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import ru.vedomosti.android.R;

public class NewspaperDownloadService extends Service implements NewspaperDownloadManager.DownloadStatusListener {
	public static final String INTENT_PARAM_NEWSPAPER = "INTENT_PARAM_NEWSPAPER";
	public static final String INTENT_PARAM_NEWSPAPER_BY_SERVICE_PUSH = "INTENT_PARAM_NEWSPAPER_BY_SERVICE_PUSH";
	public static final String INTENT_PARAM_NEWSPAPER_DATE = "INTENT_PARAM_NEWSPAPER_DATE";
	public static final String ACTION_NEWSPAPER_DOWNLOADED = "ACTION_NEWSPAPER_DOWNLOADED";
	public static final int REQUEST_CODE = 432;

	/**
	 * Закачивающиеся в настоящий момент газеты по идентификатору.
	 */
	private Map<String, PendingDownload> newspapersDownload = new HashMap<>();

	/**
	 * Set in each onStartCommand and used by the progress and completion callbacks.
	 */
	private NotificationManagerCompat notificationManager;

	/**
	 * byServicePush decides whether the completion notification is posted at once or scheduled
	 * through an alarm.
	 */
	private class PendingDownload {
		Newspaper newspaper;
		boolean byServicePush;

		public PendingDownload(Newspaper newspaper, boolean byServicePush) {
			this.newspaper = newspaper;
			this.byServicePush = byServicePush;
		}
	}

	/**
	 * One builder serves all notifications and is never reset, so the content intent and
	 * auto-cancel set for a completed notification carry into later progress notifications.
	 */
	private NotificationCompat.Builder builder;

	public static void startService(Newspaper newspaper) {
		Intent intent = new Intent(VDApplication.getInstance(), NewspaperDownloadService.class);
		// Only the release id travels; onStartCommand reloads the Newspaper from it.
		intent.putExtra(INTENT_PARAM_NEWSPAPER, newspaper.getNewsreleaseId());
		VDApplication.getInstance().startService(intent);
		Log.i("Newspaper download service is started on: "+Thread.currentThread().getName());
	}

	public static void startService(String newspaperId, String newspaperDate) {
		Intent intent = new Intent(VDApplication.getInstance(), NewspaperDownloadService.class);
		intent.putExtra(INTENT_PARAM_NEWSPAPER_BY_SERVICE_PUSH, true);
		intent.putExtra(INTENT_PARAM_NEWSPAPER_DATE, newspaperDate);
		intent.putExtra(INTENT_PARAM_NEWSPAPER, newspaperId);
		VDApplication.getInstance().startService(intent);
	}

	/**
	 * Проверка возможности закачивания новой газеты.
	 */
	public static boolean shouldAutoDownloadNewspaper() {
		// All three conditions must hold for the daily check to go ahead.
		return VDSettings.getInstance().isLoadNewNewspapers()
				&& AuthorizationManager.getCurrentUser() != null
				&& AccessRightsList.getInstance().getActiveAccessRight() != null;
	}

	public static void stopService() {
		Intent intent = new Intent(VDApplication.getInstance(), NewspaperDownloadService.class);
		VDApplication.getInstance().stopService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

        String newspaperId = intent.getStringExtra(INTENT_PARAM_NEWSPAPER);
		Newspaper newspaper;
		boolean likeServicePush = intent.getBooleanExtra(INTENT_PARAM_NEWSPAPER_BY_SERVICE_PUSH, false);
		if (likeServicePush) {
			// In the push path the published date from the intent overwrites the stored one and is
			// saved before the download starts.
			newspaper = Newspaper.getInstance(newspaperId);
			newspaper.setPublishedAt(intent.getStringExtra(INTENT_PARAM_NEWSPAPER_DATE));
			newspaper.save();
		} else {
			newspaper = Newspaper.getInstance(newspaperId);
		}
		if (newspaper != null) {
			synchronized (this) {
				// A repeated request for the same id replaces the earlier entry. The lock is
				// shared with downloadCompleted and onDestroy.
				newspapersDownload.put(newspaperId, new PendingDownload(newspaper, likeServicePush));
			}

			if (builder == null) {
				builder = new NotificationCompat.Builder(this);
			}

			notificationManager = NotificationManagerCompat.from(VDApplication.getInstance());

			Log.i("Download Service - start foreground");
			// The entry must already be in the map, because getNotification reads the title
			// through it. The foreground notification id is the newspaper row id.
			startForeground(newspaper.getId().intValue(), getNotification(newspaperId, 0));
			// The listener is added before the download starts, so no progress or completion
			// callback is missed.
			NewspaperDownloadManager.addDownloadListener(newspaper, this);
			NewspaperDownloadManager.startDownload(newspaper);

		} else {
			// An id that yields no newspaper ends the start with an exception.
			throw new RuntimeException("Failed to load newspaper with newspaperId '" + newspaperId + "'");
		}
		return Service.START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		synchronized (this) {
			for (PendingDownload download : newspapersDownload.values()) {
				// This includes push downloads, whose entries downloadCompleted leaves in place.
				NewspaperDownloadManager.removeDownloadListener(download.newspaper, this);
			}
		}
	}

	@Override
	public void onProgressChanged(String newspaperId, int progress) {
		// Uses the same row id as the foreground notification, so the progress notification
		// updates in place.
		notificationManager.notify(getNotificationId(newspaperId), getNotification(newspaperId, progress));
	}

	@Override
	public void downloadCompleted(String newspaperId, boolean result) {
		Log.i("Download Service - download completed");
		// Passing true removes the foreground notification. The service keeps running until
		// stopService is called.
		stopForeground(true);

		synchronized (this) {
			PendingDownload downloadInfo = newspapersDownload.get(newspaperId);
			boolean likeServicePush = downloadInfo.byServicePush;
			Notification completedNotification = getCompletedNotification(newspaperId);

			if (!likeServicePush) {
				// Reusing the row id makes the finished notification replace the progress one.
				// After that, the listener and the map entry are dropped.
				notificationManager.notify(getNotificationId(newspaperId), completedNotification);
				NewspaperDownloadManager.removeDownloadListener(newspapersDownload.get(newspaperId).newspaper, this);
				newspapersDownload.remove(newspaperId);
			} else {
				// The alarm delivers the notification at the next 11:00, and the map entry and
				// listener stay registered.
				scheduleNotification(completedNotification, getNextNewspaperNotificationTime());
			}
		}
	}


	 private int getNotificationId(String newspaperId) {
		 return newspapersDownload.get(newspaperId).newspaper.getId().intValue();
	 }

	 private Notification getNotification(String newspaperId, int progress) {
		 // The bar is indeterminate at 0 and 100 and determinate otherwise. Progress 37 shows 37
		 // of 100. Defaults 0 means no sound, vibration or lights.
		 return builder
				 .setContentTitle(getString(R.string.newspaper_release_downloading))
				 .setContentText(newspapersDownload.get(newspaperId).newspaper.getTitle())
				 .setDefaults(0)
				 .setProgress(100, progress, (progress == 0 || progress == 100))
				 .setSmallIcon(getNotificationIcon())
				 .setColor(VDApplication.getInstance().getResources().getColor(R.color.notification))
				 .build();
	 }

	private int getNotificationIcon() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return R.drawable.icn_notification;
		} else {
			return R.drawable.ic_launcher;
		}
	}

	 private Notification getCompletedNotification(String newspaperId) {
		 Intent startApplication = new Intent(this, MainActivity.class);
		 startApplication.setAction(ACTION_NEWSPAPER_DOWNLOADED);
		 startApplication.putExtra(INTENT_PARAM_NEWSPAPER, newspaperId);

		 // setProgress(0, 0, false) removes the bar. FLAG_UPDATE_CURRENT with the row id as
		 // request code refreshes the extras for each release.
		 return builder
				 .setContentTitle(getString(R.string.newspaper_loaded))
				 .setProgress(0,0,false)
				 .setDefaults(5)
				 .setAutoCancel(true)
				 .setContentIntent(PendingIntent.getActivity(this, getNotificationId(newspaperId), startApplication, PendingIntent.FLAG_UPDATE_CURRENT))
				 .build();
	 }

	private void scheduleNotification(Notification notification, Calendar time) {
		Intent notificationIntent = new Intent(this, NewspaperAlarmReceiver.class);
		// A fixed notification id and request code 0 with FLAG_UPDATE_CURRENT mean that each
		// scheduled completion replaces one still pending, so the latest notification wins.
		notificationIntent.putExtra(NewspaperAlarmReceiver.NOTIFICATION_ID, 1);
		notificationIntent.putExtra(NewspaperAlarmReceiver.NOTIFICATION, notification);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device, unlike the daily check's RTC alarm.
		alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);
	}

	public static Calendar getNextNewspaperNotificationTime() {
		Calendar now = new GregorianCalendar();
		now.setTimeInMillis(System.currentTimeMillis());

		// At 14:20 the day moves forward and the result is tomorrow at 11:00:00. At 09:15 the
		// result is today at 11:00:00. Milliseconds are left as they were.
		if (now.get(Calendar.HOUR_OF_DAY) > 11) {
			now.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR) + 1);
		}

		now.set(Calendar.HOUR_OF_DAY, 11);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		return now;
	}
}
