/*
 * Builds and posts the single playback notification for BackgroundAudioService under one fixed id,
 * so each call replaces the previous one. While playing it is posted through startForeground and
 * marked ongoing; while paused the service leaves the foreground and it is posted as an ordinary
 * notification that can be swiped away. Its one button sends a play or pause intent to the
 * service, tapping the body opens MainActivity with the podcasts menu item, and dismissing it
 * sends a stop intent. A support-library builder serves devices below Lollipop and the platform
 * builder with media style serves the rest.
 */
package com.zenberel.vedomosti.audio;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.documents.Podcast;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.menu.StaticMenuItem;
import com.zenberel.vedomosti.ui.podcasts.PlayState;

import ru.vedomosti.android.R;

/**
 * Отображает нотификацию с информацией о текущем подкасте и кнопкой Play/Pause.
 */
public class PodcastNotificationManager {

    /**
     * One id for both startForeground and notify, so the paused notification replaces the
     * foreground one instead of adding a second.
     */
    private static final int NOTIFY_ID = 132;

    public PodcastNotificationManager() {
    }

    /**
     * podcast must be non-null, as both builders read its title and published date.
     */
    public void showNotification(Service service, Podcast podcast, PlayState playState) {

        NotificationManager notificationManager = (NotificationManager) service
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = buildNotification(podcast, playState);

        // PAUSE keeps the notification while leaving the foreground, then reposts it with the Play
        // button; any other state puts the service in the foreground.
        if (playState == PlayState.PAUSE) {
            service.stopForeground(false);
            notificationManager.notify(NOTIFY_ID, notification);
        } else
            service.startForeground(NOTIFY_ID, notification);
    }

    private Notification buildNotification(Podcast podcast, PlayState playState) {

        // The menu-item extra carries the name of StaticMenuItem.PODCASTS.
        Intent notificationIntent = new Intent(VDApplication.getInstance(), MainActivity.class);
        notificationIntent.putExtra("menu-item", StaticMenuItem.PODCASTS.name());
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code 0
        // instead of keeping older ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(VDApplication.getInstance(), 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // Notification.MediaStyle and Notification.Action below need API 21, so older devices take
        // the support-library builder.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            return new NotificationCompat.Builder(VDApplication.getInstance())
                    .a(R.drawable.ic_launcher)
                    .b(playState.equals(PlayState.PLAY))
                    .a(pendingIntent)
                    .a(podcast.getTitle())
                    .b(podcast.getFormattedPublishedDate())
                    .a(playState == PlayState.PLAY ?
                            createPauseAction(podcast) : createPlayAction(podcast))
                    .e(VDApplication.getInstance().getResources().getColor(R.color.white))
                    .b(createDeleteIntent())
                    .a(false)
                    .a();

        } else {

            // Ongoing only while playing, so only a paused notification can be dismissed and fire
            // the delete intent; setShowActionsInCompactView(0) keeps the single action visible
            // when collapsed.
            return new Notification.Builder(VDApplication.getInstance())
                    .setSmallIcon(R.drawable.icn_notification)
                    .setOngoing(playState.equals(PlayState.PLAY))
                    .setContentIntent(pendingIntent)
                    .setContentTitle(podcast.getTitle())
                    .setLargeIcon(BitmapFactory.decodeResource(
                            VDApplication.getInstance().getResources(),
                            R.drawable.ic_launcher))
                    .setContentText(podcast.getFormattedPublishedDate())
                    .addAction(playState == PlayState.PLAY ?
                            createPauseNotificationAction(podcast) : createPlayNotificationAction(podcast))
                    .setStyle(new Notification.MediaStyle().setShowActionsInCompactView(0))
                    .setDeleteIntent(createDeleteIntent())
                    .setShowWhen(false)
                    .build();
        }
    }

    /**
     * The play and pause actions differ only in action string, icon and label; the id extra is
     * attached, but the service's notification branch ignores it and toggles PodcastManager
     * instead.
     */
    private NotificationCompat.Action createPlayAction(Podcast podcast) {
        Context context = VDApplication.getInstance();
        Intent serviceIntent = new Intent(VDApplication.getInstance(), BackgroundAudioService.class);
        serviceIntent.setAction("ACTION_PLAY_FROM_NOTIFICATION");
        serviceIntent.putExtra("EXTRA_PODCAST_ID", podcast.getNewsreleaseId());
        // Request code 0 and flags 0 are shared by every service PendingIntent here; they stay
        // distinct because intent matching includes the action but not the extras, so an existing
        // one keeps the extras it was first made with.
        PendingIntent pendingIntent = PendingIntent.getService(
                context, 0, serviceIntent, 0);
        return new NotificationCompat.Action(
                R.drawable.icn_play_podcast,
                VDApplication.getInstance().getString(R.string.play),
                pendingIntent
        );
    }

    /**
     * Shown while playing; tapping it pauses through the same toggle as the Play action.
     */
    private NotificationCompat.Action createPauseAction(Podcast podcast) {
        Context context = VDApplication.getInstance();
        Intent serviceIntent = new Intent(VDApplication.getInstance(), BackgroundAudioService.class);
        serviceIntent.setAction("ACTION_PAUSE_FROM_NOTIFICATION");
        serviceIntent.putExtra("EXTRA_PODCAST_ID", podcast.getNewsreleaseId());
        PendingIntent pendingIntent = PendingIntent.getService(
                context, 0, serviceIntent, 0);
        return new NotificationCompat.Action(
                R.drawable.icn_pause_podcast,
                VDApplication.getInstance().getString(R.string.pause),
                pendingIntent
        );
    }

    /**
     * Platform Action counterparts of the two actions above, since the platform builder's
     * addAction takes this type; they are only reached on the Lollipop-and-later branch.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Notification.Action createPlayNotificationAction(Podcast podcast) {
        Context context = VDApplication.getInstance();
        Intent serviceIntent = new Intent(VDApplication.getInstance(), BackgroundAudioService.class);
        serviceIntent.setAction("ACTION_PLAY_FROM_NOTIFICATION");
        serviceIntent.putExtra("EXTRA_PODCAST_ID", podcast.getNewsreleaseId());
        PendingIntent pendingIntent = PendingIntent.getService(
                context, 0, serviceIntent, 0);
        return new Notification.Action(
                R.drawable.icn_play_podcast,
                VDApplication.getInstance().getString(R.string.play),
                pendingIntent
        );
    }

    /**
     * Pause counterpart for the platform builder, with the same intent as createPauseAction.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Notification.Action createPauseNotificationAction(Podcast podcast) {
        Context context = VDApplication.getInstance();
        Intent serviceIntent = new Intent(VDApplication.getInstance(), BackgroundAudioService.class);
        serviceIntent.setAction("ACTION_PAUSE_FROM_NOTIFICATION");
        serviceIntent.putExtra("EXTRA_PODCAST_ID", podcast.getNewsreleaseId());
        PendingIntent pendingIntent = PendingIntent.getService(
                context, 0, serviceIntent, 0);
        return new Notification.Action(
                R.drawable.icn_pause_podcast,
                VDApplication.getInstance().getString(R.string.pause),
                pendingIntent
        );
    }

    /**
     * Sent when the user dismisses the notification; the service then calls PodcastManager.stop
     * and stops itself.
     */
    private PendingIntent createDeleteIntent() {
        Context context = VDApplication.getInstance();
        Intent serviceIntent = new Intent(VDApplication.getInstance(), BackgroundAudioService.class);
        serviceIntent.setAction("ACTION_STOP_FROM_NOTIFICATION");
        return PendingIntent.getService(
                context, 0, serviceIntent, 0);
    }
}
