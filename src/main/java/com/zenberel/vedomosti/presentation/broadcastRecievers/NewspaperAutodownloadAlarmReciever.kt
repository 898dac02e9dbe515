package com.zenberel.vedomosti.presentation.broadcastRecievers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zenberel.utils.Log
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.presentation.services.newspaperDownload.NewspaperDownloadService
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Each trigger starts a download and then arms the next run, because the alarm set here fires only
 * once.
 */
class NewspaperAutodownloadAlarmReciever : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.i(NewspaperAutodownloadAlarmReciever::class.java.simpleName + " triggered")

        startDownload(context)

        // Without rescheduling here, downloads stop after the first trigger.
        scheduleNext()
    }

    companion object {
        /**
         * Убираем предыдущий запланированный алармрисивер, вычисляем время
         * следующего запуска и планируем соответствующий алармрисивер
         */
        fun scheduleNext() {
            // Clears any alarm built from an equal PendingIntent, so only one run is ever pending.
            cancelAlarm()

            // Вычисляем дату следующего запуска
            val nextRunTime = NewspaperAutodownloadAlarmReciever.computeNextRunTime()

            Log.i("Scheduling next " + NewspaperAutodownloadAlarmReciever::class.java.simpleName +
                    " at " + nextRunTime)

            // Получаем окружение приложения и системный AlarmManager
            val appContext = VDApplication.instance!!
            val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // Запускаем алармрисивер
            alarmManager.set(AlarmManager.RTC, nextRunTime, createPendingIntent())
        }


        /**
         * Начинаем процедуру скачивания обновленной версии заданной газеты
         */
        fun startDownload(context: Context) {
            Log.d("Attempting to download new newspaper")
            NewspaperDownloadService.enqueue(context)
        }


        /**
         * Убираем предыдущий запланированный алармрисивер
         */
        private fun cancelAlarm() {
            // Получаем окружение приложения и системный AlarmManager
            val appContext = VDApplication.instance!!
            val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // Убираем алармрисивер
            alarmManager.cancel(createPendingIntent())
        }

        /**
         * Создание PendingIntent для запуска алармрисивера
         */
        private fun createPendingIntent(): PendingIntent {
            val appContext = VDApplication.instance
            val i = Intent(appContext, NewspaperAutodownloadAlarmReciever::class.java)
            // The same target and request code 0 give an equal PendingIntent on every call, which
            // is what lets cancelAlarm match the scheduled alarm.
            return PendingIntent.getBroadcast(appContext, 0, i, PendingIntent.FLAG_IMMUTABLE)
        }


        /**
         * Высчитываем время запуска очередной проверки обновлений газеты.
         * Проверки происходят один раз в день в 5 утра
         *
         * @return дату запуска обновлений по московскому времени
         */
        private fun computeNextRunTime(): Long {

            // Время в московской таймзоне
            val moscowTimeZone = DateTimeZone.forOffsetHours(3)
            // A fixed UTC+3 offset with no daylight-saving rules. At 04:30 the result is 05:00
            // today; at 05:00 or 14:00 it is 05:00 tomorrow.
            val currentMoscowTime = DateTime(moscowTimeZone)

            // Если сейчас 5 утра или более поздний час, то следующий запуск будет через день в 5 утра
            // Иначе, запуск будет в 5 утра сегодня
            val nextMoscowTime: DateTime = if (currentMoscowTime.hourOfDay < 5) {
                currentMoscowTime.withTime(5, 0, 0, 0)
            } else {
                currentMoscowTime.plusDays(1).withTime(5, 0, 0, 0)
            }

            // Epoch milliseconds, as AlarmManager.RTC expects, whatever the zone used to compute
            // them.
            return nextMoscowTime.millis
        }
    }
}
