/*
 * A FrameLayout that plays one video from a path or URI in a VideoViewPlus, shows a centred
 * loading indicator, and implements MediaController.MediaPlayerControl by passing each call to the
 * inner view. A private State value decides which child is visible in updateViewVisibility. Media
 * callbacks move that state on, notify an optional VideoListener, and apply a restored seek
 * position once the player is prepared. A Runnable reposted every 250 ms on the main looper copies
 * the position into an optional time bar and shows the indicator when the position stops moving.
 * Saved instance state keeps the path, state, bar values and position, and restoring starts
 * playback again if it was loading or playing.
 */
package com.zenberel.vedomosti.presentation.ui.views.multimedia

import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.zenberel.vedomosti.presentation.ui.views.progress.ColoredProgressView

class RotatableVideoView(context: Context, attrs: AttributeSet, defStyleAttr: Int)
    : FrameLayout(context, attrs, defStyleAttr), MediaController.MediaPlayerControl {
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Inside the prepared callback, onVideoPrepared runs first and onPlaybackReady runs last,
     * after the saved seek and the time bar update.
     */
    interface VideoListener {
        fun onVideoPrepared(videoView: RotatableVideoView)
        fun onVideoCompleted(videoView: RotatableVideoView)
        fun onVideoFailed(videoView: RotatableVideoView, errorMessage: String)
        fun onPlaybackReady(videoView: RotatableVideoView)
    }

    /**
     * The Parcel constructor must read fields in the same order writeToParcel writes them: title,
     * path, state ordinal, max, progress, position.
     */
    private class SavedState : View.BaseSavedState {
        var title: String? = null
        var path: String? = null
        lateinit var state: State
        var max: Int = 0
        var progress: Int = 0
        var position: Int = 0

        constructor(superState: Parcelable) : super(superState)

        constructor(source: Parcel) : super(source) {
            title = source.readString()
            path = source.readString()
            // The state travels as its ordinal, so reordering the State entries changes what an
            // already written parcel restores to.
            state = State.values()[source.readInt()]
            max = source.readInt()
            progress = source.readInt()
            position = source.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeString(title)
            dest.writeString(path)
            dest.writeInt(state.ordinal)
            dest.writeInt(max)
            dest.writeInt(progress)
            dest.writeInt(position)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel) = SavedState(source)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }
    }

    fun setupViews() {
        // In edit mode only a black placeholder is added and every lateinit field stays unset,
        // which is why the attach and detach hooks check isInEditMode.
        if (isInEditMode) {
            val background = View(context)
            background.setBackgroundColor(Color.BLACK)
            addView(background, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

            val textView = TextView(context)
            textView.text = ""
            textView.gravity = Gravity.CENTER
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            textView.setTextColor(Color.WHITE)
            addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            return
        }
        mainThreadHandler = Handler(Looper.getMainLooper())

        videoView = VideoViewPlus(context)
        videoView.setZOrderMediaOverlay(true)
        videoView.setOnCompletionListener(onCompletionListener)
        videoView.setOnErrorListener(onErrorListener)
        videoView.setOnPreparedListener(onPreparedListener)
        // Returning false leaves the info event unhandled, and the first rendered frame reruns the
        // visibility pass, normally in PLAYING, which hides the indicator.
        videoView.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                updateViewVisibility()
            }
            false
        }
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER))

        loadingIndicator = ColoredProgressView(context)
        addView(loadingIndicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER))

        // This resets the state to IDLE and drops any queued tick, so the visibility pass that
        // follows hides the video until a path is set.
        stopProgressUpdates()
        updateViewVisibility()
    }

    /**
     * Rewinding, starting and then pausing through this view leaves the player paused at zero. The
     * state is not changed, so progress ticks keep running.
     */
    private val onCompletionListener = MediaPlayer.OnCompletionListener { mediaPlayer ->
        mediaPlayer.seekTo(0)
        mediaPlayer.start()
        pause()
        if (videoListener != null) {
            videoListener!!.onVideoCompleted(this@RotatableVideoView)
        }
    }

    /**
     * Returning true reports the error to the player as handled.
     */
    private val onErrorListener = MediaPlayer.OnErrorListener { _, what, extra ->
        onPlaybackError()
        if (videoListener != null) {
            videoListener!!.onVideoFailed(this, "Cannot play video: MediaPlayer error: $what $extra")
        }
        true
    }

    private val onPreparedListener = MediaPlayer.OnPreparedListener { _ ->
        if (videoListener != null) {
            videoListener!!.onVideoPrepared(this)
        }

        // Only LOADING_VIDEO moves to PLAYING, and no visibility pass runs here. The
        // rendering-start info event or the progress task hides the indicator later.
        if (currentState == State.LOADING_VIDEO) {
            currentState = State.PLAYING
        }

        // A restored video goes on from where it was.
        if (hasSavedPosition) {
            hasSavedPosition = false
            seekTo(savedPosition)
        }

        // Both values are in milliseconds, so a 90-second clip gives the bar a max of 90000.
        if (timeBar != null) {
            timeBar!!.max = duration
            timeBar!!.progress = currentPosition
        }

        videoListener?.onPlaybackReady(this@RotatableVideoView)
    }

    private fun onPlaybackError() {
        currentState = State.FINISHED
        stopProgressUpdates()
        updateViewVisibility()
        // stopProgressUpdates leaves IDLE, whose visibility pass keeps the indicator as it was.
        loadingIndicator.visibility = View.INVISIBLE
    }

    /**
     * The tick chain is restarted after reattaching only while loading or playing. Removing it
     * first keeps a single chain.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode && (currentState == State.LOADING_VIDEO || currentState == State.PLAYING)) {
            mainThreadHandler.removeCallbacks(updateProgressTask)
            mainThreadHandler.post(updateProgressTask)
        }
    }

    /**
     * Detaching stops the repost loop but leaves the state as it is, so reattaching can resume it.
     */
    override fun onDetachedFromWindow() {
        if (!isInEditMode) mainThreadHandler.removeCallbacks(updateProgressTask)
        super.onDetachedFromWindow()
    }

    /**
     * WAITING looks the same as LOADING_VIDEO. The three end states only hide the video and leave
     * the indicator as it was.
     */
    private fun updateViewVisibility() {
        when (currentState) {
            State.LOADING_VIDEO -> {
                videoView.visibility = View.VISIBLE
                loadingIndicator.visibility = View.VISIBLE
            }
            State.PLAYING -> {
                videoView.visibility = View.VISIBLE
                loadingIndicator.visibility = View.INVISIBLE
            }
            State.WAITING -> {
                videoView.visibility = View.VISIBLE
                loadingIndicator.visibility = View.VISIBLE
            }
            RotatableVideoView.State.IDLE, RotatableVideoView.State.FAILED, RotatableVideoView.State.FINISHED -> videoView.visibility = View.INVISIBLE
        }
    }

    /**
     * Besides cancelling ticks, this forces the state to IDLE, so callers that set a state before
     * calling it lose that state.
     */
    private fun stopProgressUpdates() {
        currentState = State.IDLE
        mainThreadHandler.removeCallbacks(updateProgressTask)
    }

    private fun startPlayback() {
        currentState = State.LOADING_VIDEO
        updateViewVisibility()

        try {
            val uri = Uri.parse(pathToVideo)
            videoView.setVideoURI(uri)
            videoView.start()
        } catch (error: Exception) {
        }
        // The progress task is posted even if loading threw, once: a chain already running is
        // removed first.
        mainThreadHandler.removeCallbacks(updateProgressTask)
        mainThreadHandler.post(updateProgressTask)
    }

    override fun pause() {
        videoView.pause()
    }

    /**
     * Each call starts loading at once, so setting a new path replaces the current video.
     */
    fun setPathToVideo(pathToVideo: String) {
        this.pathToVideo = pathToVideo
        startPlayback()
    }

    /**
     * The bar's values are refreshed again in the prepared callback. Once the listener is
     * attached, dragging pauses the ticks and releasing seeks.
     */
    fun setTimeBar(timeBar: SeekBar) {
        this.timeBar = timeBar
        timeBar.max = videoView.duration
        timeBar.progress = videoView.currentPosition
        timeBar.setOnSeekBarChangeListener(seekBarListener)
    }

    fun setVideoListener(videoListener: VideoListener) {
        this.videoListener = videoListener
    }

    override fun start() {
        videoView.start()
    }

    override fun canPause() = videoView.canPause()

    override fun canSeekBackward() = videoView.canSeekBackward()

    override fun canSeekForward() = videoView.canSeekForward()

    override fun getAudioSessionId() = videoView.audioSessionId

    override fun getBufferPercentage() = videoView.bufferPercentage

    override fun getCurrentPosition() = videoView.currentPosition

    override fun getDuration() = videoView.duration

    override fun isPlaying() = videoView.isPlaying

    override fun seekTo(timeMillis: Int) {
        videoView.seekTo(timeMillis)
    }

    /**
     * hasSavedPosition makes the next prepared callback seek to the saved position. If the
     * restored state does not start playback, the flag stays set and the next save reports this
     * same position.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)

            pathToVideo = state.path
            currentState = state.state

            // The bar values are applied only if a time bar was set before the restore.
            if (timeBar != null) {
                timeBar!!.max = state.max
                timeBar!!.progress = state.progress
            }

            savedPosition = state.position
            hasSavedPosition = true

            when (currentState) {
                State.LOADING_VIDEO,
                State.PLAYING ->
                    startPlayback()
                else -> {
                }
            }
            updateViewVisibility()
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * A position not yet applied takes priority. Otherwise the current position is kept only while
     * playing, so a video paused at 42000 ms is saved with position 0.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val state = SavedState(superState!!)

        state.path = pathToVideo
        state.state = currentState

        if (timeBar != null) {
            state.max = timeBar!!.max
            state.progress = timeBar!!.progress
        }

        if (hasSavedPosition) {
            state.position = savedPosition
        } else {
            state.position = if (videoView.isPlaying) videoView.currentPosition else 0
        }

        return state
    }

    enum class State {
        IDLE,
        WAITING,
        LOADING_VIDEO,
        PLAYING,
        FAILED,
        FINISHED
    }

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        }

        // Cancelling ticks while the thumb is dragged stops the task from moving the thumb under
        // the finger.
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            mainThreadHandler.removeCallbacks(updateProgressTask)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            seekTo(seekBar.progress)
            // Ticks resume 250 ms after the seek is issued. The chain was removed when tracking
            // started, so only one chain runs.
            mainThreadHandler.postDelayed(updateProgressTask, 250.toLong())
        }
    }

    private lateinit var mainThreadHandler: Handler

    private lateinit var videoView: VideoViewPlus

    private lateinit var loadingIndicator: ColoredProgressView

    private var videoListener: VideoListener? = null

    /**
     * Path or URI of the video to play.
     */
    private var pathToVideo: String? = null

    /**
     * This is typed as ProgressBar although setTimeBar takes a SeekBar, so only max and progress
     * are used through it.
     */
    private var timeBar: ProgressBar? = null

    private var hasSavedPosition: Boolean = false
    /**
     * Only meaningful while hasSavedPosition is true.
     */
    private var savedPosition: Int = 0

    private var currentState: State = State.IDLE

    /**
     * The task reposts itself on every run, including runs where nothing is playing, until
     * removeCallbacks cancels it.
     */
    private val updateProgressTask = object : Runnable {
        // Kept between ticks in the runnable itself, so it carries over across pauses and new
        // paths.
        private var lastPosition = 0
        override fun run() {
            if (videoView.isPlaying) {
                val currentPosition = videoView.currentPosition
                timeBar?.progress = currentPosition

                // An unchanged position since the previous tick means playback is stalled
                if (lastPosition == 0 || currentPosition == 0) {
                    lastPosition = currentPosition
                } else if (lastPosition == currentPosition) {
                    loadingIndicator.visibility = View.VISIBLE
                    lastPosition = currentPosition
                } else {
                    loadingIndicator.visibility = View.INVISIBLE
                    lastPosition = currentPosition
                }
            }
            mainThreadHandler.postDelayed(this, 250.toLong())
        }
    }

    /**
     * This init block comes after all property initializers, so the listeners and the progress
     * task already exist when setupViews registers them.
     */
    init {
        setupViews()
    }
}
