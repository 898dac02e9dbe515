/*
 * Wraps a video view and a centred loading indicator in a frame and drives them through the State
 * values. setVideoUrl or a restored state calls startPlayback, which moves to LOADING_VIDEO, and
 * the prepared callback then moves to PLAYING. A main-thread Runnable polls the player every 250
 * ms to move an optional SeekBar and to show the indicator when the position stops advancing. Host
 * code must forward suspend, resume and release, and the view saves its URL, state, bar values and
 * position across instance-state restore. MediaPlayerControl calls go straight to the inner view,
 * so it can back a MediaController.
 */
package com.zenberel.vedomosti.ui.multimedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenberel.vedomosti.ui.ColoredProgressView;

public class RotatableVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    /**
     * Source passed to Uri.parse in startPlayback; kept so a restored state can reload it.
     */
    private String videoUrl;
    /**
     * Chooses which children updateVisibility shows; starts IDLE and is changed by startPlayback,
     * the prepared callback, reset and markFinished.
     */
    private State state = State.IDLE;
    private VideoViewPlus videoView;
    private ColoredProgressView loadingIndicator;
    /**
     * Optional and null until setTimeBar; its max and progress hold milliseconds, since they take
     * getDuration and getCurrentPosition directly.
     */
    private ProgressBar timeBar;
    /**
     * Milliseconds captured by suspend or restored from SavedState; resume seeks here.
     */
    private int savedPosition;
    private boolean suspended;
    /**
     * Whether playback was running at suspend, so resume restarts a PLAYING video only if it had
     * been playing.
     */
    private boolean playingWhenSuspended;
    /**
     * Created only outside edit mode, hence the null checks in the attach and detach callbacks.
     */
    private Handler handler;
    private VideoListener videoListener;

    public RotatableVideoView(Context context) {
        this(context, null);
    }

    public RotatableVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatableVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Layout-editor preview: a black MATCH_PARENT (-1) view with a centred label, leaving
        // handler, videoView and loadingIndicator null.
        if (isInEditMode()) {
            View preview = new View(context);
            preview.setBackgroundColor(0xFF000000);
            addView(preview, -1, -1);

            TextView label = new TextView(context);
            label.setText("RotatableVideoView");
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            label.setTextColor(0xFFFFFFFF);
            addView(label, -1, -1);
        }
        else {
            // Bound to the main looper so progressUpdater touches views on the UI thread.
            handler = new Handler(Looper.getMainLooper());
            videoView = new VideoViewPlus(getContext());
            // Puts the video surface above other media surfaces but behind the window's own views,
            // so the loading indicator can draw over it.
            videoView.setZOrderMediaOverlay(true);
            videoView.setOnCompletionListener(completionListener);
            videoView.setOnErrorListener(errorListener);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnInfoListener(infoListener);
            addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));

            loadingIndicator = new ColoredProgressView(getContext());
            // -2 is WRAP_CONTENT, so the indicator keeps its natural size, centred over the video.
            addView(loadingIndicator, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

            // reset leaves state IDLE, so updateVisibility hides the video view until a URL is
            // set.
            reset();
            updateVisibility();
        }
    }

    public void resume() {
        suspended = false;
        videoView.resume();
        // A LOADING_VIDEO state restarts unconditionally and a PLAYING one only if it was playing
        // at suspend; other states just resume the inner view.
        if (state == State.LOADING_VIDEO
                || state == State.PLAYING) {
            videoView.seekTo(savedPosition);
            if (state == State.LOADING_VIDEO || playingWhenSuspended) {
                videoView.start();
            }
        }
    }

    public void suspend() {
        suspended = true;
        // Position and playing flag are read before suspending the inner view.
        savedPosition = videoView.getCurrentPosition();
        playingWhenSuspended = videoView.isPlaying();
        videoView.suspend();
    }

    public void release() {
        // Stops the 250 ms loop so it no longer polls the released player.
        handler.removeCallbacks(progressUpdater);
        videoView.release();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting means re-attaching does not add a second polling chain.
        if (handler != null && (state == State.LOADING_VIDEO || state == State.PLAYING)) {
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Save the state of the superclass.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Save our state.
        ss.videoUrl = videoUrl;
        ss.state = state;

        if (timeBar != null) {
            ss.maxProgress = timeBar.getMax();
            ss.progress = timeBar.getProgress();
        }

        // While suspended the value captured by suspend is kept; otherwise a paused player saves
        // position 0.
        if (suspended) {
            ss.position = savedPosition;
        }
        else {
            ss.position = videoView.isPlaying() ? videoView.getCurrentPosition() : 0;
        }

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            // If we didn't save our state, just call super and return.
            super.onRestoreInstanceState(state);
            return;
        }

        // We cast the state back to our SavedState class and get its values.
        SavedState ss = (SavedState) state;
        // Then we call super with the parcelable.
        super.onRestoreInstanceState(ss.getSuperState());
        // And now we can restore the values.
        videoUrl = ss.videoUrl;
        this.state = ss.state;

        // Applied only if a bar is already attached; a bar set later reads its values from the
        // player instead.
        if (timeBar != null) {
            timeBar.setMax(ss.maxProgress);
            timeBar.setProgress(ss.progress);
        }

        // Not applied by startPlayback below; only a later resume() seeks to it.
        savedPosition = ss.position;

        // Only an in-progress video is reloaded from videoUrl; other states just refresh
        // visibility.
        switch(this.state) {
            case LOADING_VIDEO:
            case PLAYING:
                startPlayback();
                break;
        }

        updateVisibility();
    }

    private static class SavedState extends BaseSavedState {
        String tag;
        String videoUrl;
        State state;
        int maxProgress;
        int progress;
        int position;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one side without
         * the other misreads the parcel.
         */
        private SavedState(Parcel in) {
            super(in);
            tag = in.readString();
            videoUrl = in.readString();
            // State travels as its ordinal, so it depends on the order of State's constants.
            state = State.values()[in.readInt()];
            maxProgress = in.readInt();
            progress = in.readInt();
            position = in.readInt();

        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(tag);
            out.writeString(videoUrl);
            out.writeInt(state.ordinal());
            out.writeInt(maxProgress);
            out.writeInt(progress);
            out.writeInt(position);
        }

        //required field that makes Parcelables from a Parcel
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    void reset() {
        state = State.IDLE;
        // Stops the polling loop; views do not change until updateVisibility runs.
        handler.removeCallbacks(progressUpdater);
    }

    void updateVisibility() {
        // IDLE, FAILED and FINISHED leave the loading indicator's visibility unchanged.
        switch (state) {
            case IDLE:
                videoView.setVisibility(View.INVISIBLE);
                break;
            case LOADING_VIDEO:
                videoView.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.VISIBLE);
                break;
            case WAITING:
                videoView.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.VISIBLE);
                break;
            case PLAYING:
                videoView.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.INVISIBLE);
                break;
            case FAILED:
            case FINISHED:
                videoView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        startPlayback();
    }

    private void startPlayback() {
        // Shows the video view and the indicator before the source loads.
        state = State.LOADING_VIDEO;
        updateVisibility();

        // Exceptions from setting the URI or starting are swallowed; state stays LOADING_VIDEO and
        // polling still starts.
        try {
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
        }
        catch (Exception ex) {
        }

        // Starts the 250 ms polling loop.
        handler.post(progressUpdater);
    }

    /**
     * Polls every 250 ms and reposts itself on every run. It stops when reset(), release(),
     * detaching from the window or a seek-bar touch removes it.
     */
    private Runnable progressUpdater = new Runnable() {
        // Last seen position, kept across runs and playback restarts; 0 means no reading yet.
        private int lastPosition = 0;
        @Override
        public void run() {
            // A paused or unprepared player skips the update, but the loop still reposts.
            if (videoView.isPlaying()) {
                int position = videoView.getCurrentPosition();
                if (timeBar != null) {
                    timeBar.setProgress(position);
                }

                // Position not moving while playing means the video is stalled
                if (lastPosition != 0 && position != 0) {
                    if (lastPosition == position) {
                        loadingIndicator.setVisibility(View.VISIBLE);
                    } else {
                        loadingIndicator.setVisibility(View.INVISIBLE);
                    }
                }
                lastPosition = position;
            }

            handler.postDelayed(progressUpdater, 250);
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Rewinds, starts and then pauses at once, leaving the player paused at the beginning;
            // state is untouched, so the video stays visible.
            mp.seekTo(0);
            mp.start();

            pause();

            if (videoListener != null) {
                videoListener.onVideoCompleted(RotatableVideoView.this);
            }
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            markFinished();

            if (videoListener != null) {
                videoListener.onVideoError(RotatableVideoView.this, "Cannot play video: MediaPlayer error: " + what + " " + extra);
            }

            // Returning true reports the error as handled to the player.
            return true;
        }
    };

    private void markFinished() {
        // reset() right after overwrites this with IDLE, so updateVisibility runs the IDLE case
        // and hides the video view; the indicator is hidden here because that case leaves it
        // alone.
        state = State.FINISHED;
        reset();
        updateVisibility();
        loadingIndicator.setVisibility(View.INVISIBLE);
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (videoListener != null) {
                videoListener.onVideoPrepared(RotatableVideoView.this);
            }

            // Only LOADING_VIDEO advances; a prepare in any other state keeps that state.
            if (state == State.LOADING_VIDEO) {
                state = State.PLAYING;
            }

            if (timeBar != null) {
                timeBar.setMax(getDuration());
                timeBar.setProgress(getCurrentPosition());
            }

            if(videoListener != null) {
                videoListener.onVideoStarted(RotatableVideoView.this);
            }
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // The first rendered frame re-applies visibility, which in PLAYING hides the loading
            // indicator.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                updateVisibility();
            }
            return true;
        }
    };

    public void setVideoSize(int width, int height) {
        // Fixes the surface buffer size in pixels, independent of the view's layout size.
        videoView.getHolder().setFixedSize(width, height);
    }

    public void setTimeBar(SeekBar timeBar) {
        this.timeBar = timeBar;
        // Seeds the bar from the player when attached and routes user drags back into seekTo.
        this.timeBar.setMax(videoView.getDuration());
        this.timeBar.setProgress(videoView.getCurrentPosition());
        this.timeBar.setOnSeekBarChangeListener(seekBarListener);
    }

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops polling so the loop does not move the thumb while the user drags it.
            handler.removeCallbacks(progressUpdater);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress holds milliseconds, so it goes straight to seekTo; polling resumes after
            // 250 ms.
            seekTo(seekBar.getProgress());
            handler.postDelayed(progressUpdater, 250);
        }
    };

    /**
     * Called from the player listeners above: onVideoPrepared fires before the state moves to
     * PLAYING, and onVideoStarted after the time bar is updated.
     */
    public interface VideoListener {
        public void onVideoPrepared(RotatableVideoView rotatableVideoView);
        public void onVideoStarted(RotatableVideoView rotatableVideoView);
        public void onVideoCompleted(RotatableVideoView rotatableVideoView);
        public void onVideoError(RotatableVideoView rotatableVideoView, String errorMessage);
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * These MediaPlayerControl methods delegate to the inner view and change neither state nor the
     * polling loop.
     */
    @Override
    public void start() {
        videoView.start();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int i) {
        videoView.seekTo(i);
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    @Override
    public boolean canPause() {
        return videoView.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return videoView.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return videoView.canSeekForward();
    }

    @Override
    public int getAudioSessionId() {
        return videoView.getAudioSessionId();
    }

    /**
     * No-op implementation so callers override only the callbacks they need.
     */
    public static class SimpleVideoListener implements VideoListener {

        @Override
        public void onVideoPrepared(RotatableVideoView rotatableVideoView) {}

        @Override
        public void onVideoStarted(RotatableVideoView rotatableVideoView) {}

        @Override
        public void onVideoError(RotatableVideoView rotatableVideoView, String errorMessage) {}

        @Override
        public void onVideoCompleted(RotatableVideoView rotatableVideoView) {}

    }
}
