/*
 * Holds the app-wide playback state in static fields and turns requests into intents for
 * BackgroundAudioService, started with the application context. Each state change goes through
 * updateState, which sends ACTION_PLAY with the current podcast id or ACTION_PAUSE, then tells
 * listeners. The service calls back in for notification buttons, buffering and position updates,
 * which are fanned out to listeners held by weak reference. stop changes state and tells listeners
 * but sends no intent; the service ends itself on its own stop path.
 */
package com.zenberel.vedomosti.audio;

import android.content.Context;
import android.content.Intent;

import com.zenberel.utils.Log;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.documents.Podcast;
import com.zenberel.vedomosti.ui.podcasts.PlayState;
import com.zenberel.vedomosti.ui.podcasts.PodcastListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Модель для управления воспроизведением аудио.
 * Статичный класс для единой модели на всё приложение.
 * Основной функционал - отдачей управляющих команд сервису
 * {@link com.zenberel.vedomosti.audio.BackgroundAudioService}
 * путём вызова Intent startService().
 *
 */
public class PodcastManager {

    /**
     * Mirrors what was last requested of the service, so callers can read it through getPlayState
     * without asking the service.
     */
    static PlayState playState = PlayState.PAUSE;
    /**
     * Null until the first playPodcast and again after stop; startPlayback sends nothing while it
     * is null.
     */
    static Podcast currentPodcast = null;

    /**
     * Weak references let listeners be collected without a remove call; cleared entries stay in
     * the list and are skipped on every dispatch.
     */
    private static List<WeakReference<PodcastListener>> listeners = new ArrayList<>();

    public static PlayState getPlayState() {
        return playState;
    }

    public static void playPodcast(Podcast podcast) {
        // Only a different podcast starts playback; passing the current one again, even while
        // paused, does nothing, so resuming goes through togglePlayPause.
        if (currentPodcast == null
                || podcast.getNewsreleaseId() != currentPodcast.getNewsreleaseId()) {
            currentPodcast = podcast;
            playState = PlayState.PLAY;
            updateState();
        }
    }

    /**
     * Переключить Play/Pause
     */
    public static void togglePlayPause() {
        // From PAUSE the state becomes PLAY and startPlayback resends the current id, which the
        // service recognises and resumes. With no current podcast the state still flips, but
        // startPlayback only logs an error.
        if (playState == PlayState.PAUSE) {
            playState = PlayState.PLAY;
        } else if (playState == PlayState.PLAY) {
            playState = PlayState.PAUSE;
        }

        updateState();
    }

    public static void stop() {
        // Only local state and listeners change; the service calls this right before stopSelf, and
        // its player is released in onDestroy.
        playState = PlayState.PAUSE;
        currentPodcast = null;
        notifyStopped();
    }

    private static void updateState() {
        switch (playState) {
            case PLAY:
                startPlayback();
                break;
            case PAUSE:
                pausePlayback();
                break;
            default:
                break;
        }
    }

    private static void startPlayback() {

        if (currentPodcast == null) {
            Log.e("Podcast is null!");
            return;
        }

        // The application context is used, so no activity is needed to start the service.
        Context context = VDApplication.getInstance().getApplicationContext();
        Intent serviceIntent = new Intent(VDApplication.getInstance().getApplicationContext(),
                BackgroundAudioService.class);
        serviceIntent.setAction("ACTION_PLAY");
        // The service compares this id with the one it has loaded to choose between reload and
        // resume.
        serviceIntent.putExtra("EXTRA_PODCAST_ID", currentPodcast.getNewsreleaseId());
        context.startService(serviceIntent);

        // Listeners hear of playback at once, before the service has prepared or started the
        // stream.
        notifyPlaying(currentPodcast);
    }

    private static void pausePlayback() {
        Context context = VDApplication.getInstance().getApplicationContext();
        // Pause carries no podcast id; the service keeps whatever it has loaded.
        Intent serviceIntent = new Intent(VDApplication.getInstance(),
                BackgroundAudioService.class);
        serviceIntent.setAction("ACTION_PAUSE");
        context.startService(serviceIntent);

        // Listeners get the podcast that stays loaded, so they can show it as paused.
        notifyPaused(currentPodcast);
    }

    private static void notifyStopped() {
        dispatchStopped();
    }

    private static void notifyPlaying(Podcast podcast) {
        // Each dispatch walks the whole list and skips references whose listener has been
        // collected.
        for (WeakReference<PodcastListener> listener : listeners) {
            if (listener.get() != null)
                listener.get().onPlay(podcast);
        }
    }

    private static void notifyPaused(Podcast podcast) {
        for (WeakReference<PodcastListener> listener : listeners) {
            if (listener.get() != null)
                listener.get().onPause(podcast);
        }
    }

    private static void dispatchStopped() {
        for (WeakReference<PodcastListener> listener : listeners) {
            if (listener.get() != null)
                listener.get().onPlaybackStopped();
        }
    }

    /**
     * Called from the service's buffering callback with the percentage unchanged.
     */
    public static void notifyBuffering(int percent) {
        for (WeakReference<PodcastListener> listener : listeners) {
            if (listener.get() != null)
                listener.get().onBufferingProgress(percent);
        }
    }

    /**
     * Called once a second by the service's position loop, with both values in milliseconds as
     * MediaPlayer reports them.
     */
    public static void notifyProgressListeners(int duration, int currentPosition) {
        for (WeakReference<PodcastListener> listener : listeners) {
            if (listener.get() != null) {
                listener.get().onProgressUpdate(duration, currentPosition);
            }
        }
    }

    /**
     * No duplicate check: a listener added twice receives each event twice.
     */
    public static void addListener(PodcastListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * The service reads percent as a share of the duration out of 100 and converts it to a
     * position.
     */
    public static void seekTo(int percent) {
        Context context = VDApplication.getInstance().getApplicationContext();
        Intent serviceIntent = new Intent(VDApplication.getInstance().getApplicationContext(),
                BackgroundAudioService.class);
        serviceIntent.setAction("ACTION_SEEK");
        serviceIntent.putExtra("EXTRA_SEEK_PERCENT", percent);
        context.startService(serviceIntent);
    }

    public static Podcast getCurrentPodcast() {
        return currentPodcast;
    }
}
