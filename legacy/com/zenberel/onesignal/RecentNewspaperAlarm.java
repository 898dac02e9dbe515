/*
 * Keeps a daily one-shot alarm that fires this receiver; the receiver starts a recent newspaper
 * download and then schedules the next occurrence. scheduleNextAlarm cancels the pending alarm
 * before setting a new one. Both the cancel and the new alarm use the PendingIntent from
 * createAlarmIntent, so no more than one such alarm stays pending.
 */
package com.zenberel.onesignal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenberel.utils.Log;
import com.zenberel.vedomosti.VDApplication;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class RecentNewspaperAlarm extends BroadcastReceiver {

  // Next 05:00 in UTC+3: today if that hour is still ahead, otherwise tomorrow
  private static long getNextAlarmTime() {
      DateTimeZone moscow = DateTimeZone.a(3);
      DateTime moscowNow = new DateTime(moscow);

      DateTime next;
      if (moscowNow.f() < 5) {
          next = moscowNow.a(5, 0, 0, 0);
      } else {
          next = moscowNow.a(1).a(5, 0, 0, 0);
      }

      return next.a();
  }

  private static PendingIntent createAlarmIntent() {
      Intent intent = new Intent(VDApplication.getContext(), RecentNewspaperAlarm.class);
      // A fixed request code and identical intent content make every call return an equal
      // PendingIntent. cancel relies on this to match the alarm set earlier.
      return PendingIntent.getBroadcast(VDApplication.getContext(), 0 ,intent ,0);
  }

  private static void cancelAlarm() {
      AlarmManager manager = (AlarmManager) VDApplication.getContext().getSystemService(Context.ALARM_SERVICE);
      manager.cancel(createAlarmIntent());
  }

  public static void scheduleNextAlarm() {
      cancelAlarm();
      long nextAlarmTime = getNextAlarmTime();
      Log.i("Scheduling next " + RecentNewspaperAlarm.class.getSimpleName() + " at " + nextAlarmTime);

      AlarmManager manager = (AlarmManager) VDApplication.getContext().getSystemService(Context.ALARM_SERVICE);
      // AlarmManager.RTC does not wake a sleeping device, so the broadcast may arrive later than
      // the computed time.
      manager.set(AlarmManager.RTC, nextAlarmTime, createAlarmIntent());
  }

  @Override
  public void onReceive(Context context, Intent intent) {
      Log.i(getClass().getSimpleName() + " triggered");

      RecentNewspaperDownloader.downloadRecentNewspaper();

      // set registers a single firing, so the chain of daily alarms continues only because each
      // firing reschedules.
      scheduleNextAlarm();
  }
}
