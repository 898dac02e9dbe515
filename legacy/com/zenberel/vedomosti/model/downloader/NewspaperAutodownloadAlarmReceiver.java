/*
 * Runs a daily check, fired by an AlarmManager broadcast, that refreshes the release list and
 * starts a download of the newest release if it is not yet on the device. onReceive first calls
 * checkNewspaper, which attaches a one-shot listener to the shared NewspaperReleasesList and asks
 * it to update. It then re-arms the alarm through scheduleNextAlarm. The alarm is a single
 * non-waking RTC alarm, so each firing must schedule the next one.
 */
package com.zenberel.vedomosti.model.downloader;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenberel.utils.Log;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.Newspaper;
import com.zenberel.vedomosti.model.NewspaperDownloadInfo;
import com.zenberel.vedomosti.model.NewspaperReleasesList;
import com.zenberel.vedomosti.model.UpdatableModel;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class NewspaperAutodownloadAlarmReceiver extends BroadcastReceiver {

	/**
	 * Does nothing unless the auto-load setting, a logged-in user and an active access right all
	 * allow it.
	 */
	public static void checkNewspaper() {
		if (NewspaperDownloadService.shouldAutoDownloadNewspaper()) {
			Log.d("Attempting to download new newspaper");
			final NewspaperReleasesList releasesList = NewspaperReleasesList.getInstance();
			releasesList.addListener(new UpdatableModel.UpdateListener() {
				@Override
				public void updateStarted(UpdatableModel model) {
					onUpdateStarted((NewspaperReleasesList)model);
				}

				@Override
				public void onUpdated(UpdatableModel model, boolean result, API.Error error) {
					handleUpdateResult((NewspaperReleasesList)model, result, error);
				}

				public void onUpdateStarted(NewspaperReleasesList model) {}

				public void handleUpdateResult(NewspaperReleasesList model, boolean result, API.Error error) {
					// The listener removes itself on its first result, so later updates of the
					// shared list do not start further downloads.
					releasesList.removeListener(this);
					if (result) {
						if (model.getNewspapers().size() == 0) {
							Log.d("No newspapers");
						} else {
							// The first entry is treated as the latest release, as the log text
							// calls it.
							Newspaper newspaper = model.getNewspapers().get(0);
							NewspaperDownloadInfo newspaperDownloadInfo = NewspaperDownloadInfo.getInstance(newspaper);
							Log.d("Last newspaper [id] = " + newspaper.getNewsreleaseId() + "; [title] = " + newspaper.getTitle() + "; [date] = " + newspaper.getPublishedAt());
							Log.d("Last newspaper is downloaded = " + newspaperDownloadInfo.isDownloaded());
							if (!newspaperDownloadInfo.isDownloaded()) {
								// Uses the id-and-date form, which saves the date on the stored
								// newspaper and defers the completion notification.
								NewspaperDownloadService.startService(newspaper.getNewsreleaseId(), newspaper.getPublishedAt());
							}
						}
					} else {
						Log.d("Update failed");
					}
				}
			});
			// The listener is registered before update is called, so its callbacks are in place
			// whenever the result arrives.
			releasesList.update(false);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(getClass().getSimpleName() + " triggered");
		checkNewspaper();
		scheduleNextAlarm();
	}

	/**
	 * Время следующего запуска метода проверки наличия новой газеты.
	 * Метод проверки запускается каждый день в 5 часов по Московскому поясу.
	 */
	private static long getNextTargetTime() {
		// A fixed UTC+3 offset keeps the 5:00 target independent of the device zone. At 04:30 the
		// result is 05:00 today; at 05:00 or any later hour it is 05:00 tomorrow.
		DateTimeZone defaultZone = DateTimeZone.forOffsetHours(3);
		DateTime currentTime = new DateTime(defaultZone);
		DateTime nextTime;
		if (currentTime.getHourOfDay() < 5) {
			nextTime = currentTime.withTime(5, 0, 0, 0);
		} else {
			nextTime = currentTime.plusDays(1).withTime(5, 0, 0, 0);
		}
		return nextTime.getMillis();
	}

	private static PendingIntent getAlarmIntent() {
		Intent intentToFire = new Intent(VDApplication.getInstance(), NewspaperAutodownloadAlarmReceiver.class);
		// Request code 0 and no flags give an equal PendingIntent on every call, which lets
		// cancelScheduledAlarm match the alarm set earlier.
		return PendingIntent.getBroadcast(VDApplication.getInstance(), 0, intentToFire, 0);
	}

	private static void cancelScheduledAlarm() {
		AlarmManager alarmManager = (AlarmManager) VDApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getAlarmIntent());
	}

	public static void scheduleNextAlarm() {
		// Clears any alarm set earlier with the same intent before setting the new one.
		cancelScheduledAlarm();

		long nextTargetTime = getNextTargetTime();
		Log.i("Scheduling next " + NewspaperAutodownloadAlarmReceiver.class.getSimpleName() + " at " + nextTargetTime);
		AlarmManager alarmManager = (AlarmManager) VDApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, nextTargetTime, getAlarmIntent());
	}

}
