/*
 * Plays one podcast stream in a started, unbound service, driven by intents whose action string
 * selects play, pause, seek or a notification button. Play and pause store playState and call
 * updatePlayback, which either prepares a new source asynchronously or resumes the loaded one,
 * then refreshes the notification through PodcastNotificationManager. Notification buttons do not
 * touch the player here: they call back into PodcastManager, which sends a fresh play or pause
 * intent to this service. While playing, a handler loop reports the position once a second, and
 * buffering updates are forwarded to PodcastManager listeners.
 */
package com.zenberel.vedomosti.audio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.zenberel.vedomosti.model.PodcastsList;
import com.zenberel.vedomosti.model.documents.Podcast;
import com.zenberel.vedomosti.ui.podcasts.PlayState;

import java.io.IOException;

/**
 * Фоновый сервис для воспроизведения аудио.
 * Сервис работает посредством {@link com.zenberel.vedomosti.audio.PodcastManager}
 * и слушает посылаемые им команды.
 */
public class BackgroundAudioService extends Service implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {

    /**
     * Created on the first non-null start intent and released in onDestroy; the command handlers
     * and positionUpdater use it without a null check, so they rely on onStartCommand having
     * created it first.
     */
    private MediaPlayer mediaPlayer = null;
    private PodcastNotificationManager notificationManager =
            new PodcastNotificationManager();
    /**
     * Last requested state; onPrepared and positionUpdater read it, so a pause that arrives while
     * the source is still preparing keeps the prepared stream from starting.
     */
    private PlayState playState = PlayState.PAUSE;
    /**
     * Podcast loaded into the player; its news-release id decides between reloading and resuming.
     */
    Podcast podcast;

    Handler handler = new Handler();

    /**
     * Each run posts itself again after 1000 ms while playState is PLAY, and the loop ends on the
     * first run that finds PAUSE. While the player is preparing or buffering, isPlaying is false,
     * so the tick reports nothing but keeps rescheduling.
     */
    Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            if (playState == PlayState.PLAY) {
                if (mediaPlayer.isPlaying()) {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    notifyProgress(duration, currentPosition);
                }
                // каждую секунду обновляем позицию воспроизведения
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent comes from the system restarting a sticky service; nothing is requested,
        // so the service just stays alive.
        if (intent == null)
            return Service.START_STICKY;

        // The listeners and the stream type are set once per player instance, before any data
        // source is given.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
        }

        // -1 when the extra is absent, as in seek and stop intents; only the play path uses the id
        // to look up a podcast.
        long podcastId = intent.getLongExtra(
                "EXTRA_PODCAST_ID", -1);

        // Every non-null intent must carry an action, since getAction() is dereferenced;
        // unrecognised actions do nothing and the service stays sticky.
        if (intent.getAction().equals("ACTION_PLAY")) {
            setPlayState(PlayState.PLAY, podcastId);
        } else if (intent.getAction().equals("ACTION_PAUSE")) {
            setPlayState(PlayState.PAUSE, podcastId);
        } else if (intent.getAction().equals("ACTION_SEEK")) {
            seekToPercent(intent.getIntExtra("EXTRA_SEEK_PERCENT", 0));
        } else if (intent.getAction().equals("ACTION_PAUSE_FROM_NOTIFICATION")
                || intent.getAction().equals("ACTION_PLAY_FROM_NOTIFICATION")) {
            // Both notification buttons share this path: PodcastManager flips its own state and
            // sends ACTION_PLAY or ACTION_PAUSE back here, so both sides hold the same state.
            PodcastManager.togglePlayPause();
        } else if (intent.getAction().equals("ACTION_STOP_FROM_NOTIFICATION")) {
            // The manager's current podcast is cleared and listeners are told before the service
            // ends; onDestroy then releases the player.
            PodcastManager.stop();
            stopSelf();
        }

        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Removing the task ends the service only when it is not playing; during playback it stays
        // in the foreground.
        if (playState != PlayState.PLAY)
            stopSelf();
    }

    @Override
    public void onDestroy() {
        // The tick is removed first so positionUpdater cannot run against the player once it is
        // released and set to null.
        handler.removeCallbacks(positionUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void seekToPercent(int percent) {
        // The value is in milliseconds: duration 200000 and percent 25 give 50000, i.e. 50 s. The
        // product is an int, so at 100 percent it overflows for durations beyond about 5.96 hours.
        int seconds = (mediaPlayer.getDuration() * percent) / 100;
        mediaPlayer.seekTo(seconds);
    }

    /**
     * The field is set before updatePlayback runs because updatePlayback branches on the field,
     * not on an argument.
     */
    private void setPlayState(PlayState playState, long podcastId) {
        this.playState = playState;
        updatePlayback(podcastId);
    }

    private void updatePlayback(long podcastId) {

        if (playState == PlayState.PAUSE) {
            // stopForeground(false) drops foreground status but keeps the notification, which
            // showNotification below reposts with a Play button.
            mediaPlayer.pause();
            stopForeground(false);

        } else if (playState == PlayState.PLAY) {
            try {

                // is this another podcast?
                if (podcast == null || podcast.getNewsreleaseId() != podcastId) {
                    // The id must resolve in PodcastsList, since the result's URL is read right
                    // after.
                    podcast = findPodcast(podcastId);
                    // reset mediaPlayer to play new podcast
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(getApplicationContext(),
                            Uri.parse(Podcast.getAbsoluteUrl(podcast.getUrl())));
                    // Preparation runs in the background; playback starts later in onPrepared, and
                    // only if playState is still PLAY.
                    mediaPlayer.prepareAsync();

                } else {
                    // this is the same podcast, just continue play
                    mediaPlayer.start();
                }
            } catch (IOException e) {
                // If the source cannot be set, audio does not start; the manager is reset and
                // the service ends, as with the notification's stop button.
                e.printStackTrace();
                this.playState = PlayState.PAUSE;
                PodcastManager.stop();
                stopSelf();
                return;
            }

            // Starts the position loop on both the new-source and the resume path.
            handler.post(positionUpdater);
        }

        // Runs for both states, so podcast must be non-null here; a pause is expected only after a
        // podcast has been played.
        notificationManager.showNotification(this, podcast, playState);
    }

    private Podcast findPodcast(Long podcastId) {
        return PodcastsList.getInstance().getPodcast(podcastId);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Skips starting when a pause arrived while prepareAsync was still running.
        if (playState == PlayState.PLAY ) {
            mp.start();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is the share of the stream buffered so far, relayed unchanged.
        PodcastManager.notifyBuffering(percent);
    }

    private void notifyProgress(int duration, int currentPosition) {
        PodcastManager.notifyProgressListeners(duration, currentPosition);
    }
}
