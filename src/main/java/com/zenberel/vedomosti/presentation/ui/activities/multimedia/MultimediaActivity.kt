/*
 * Full-screen viewer that shows either a video or a swipeable image gallery for one document box,
 * driven by the injected presenter through the MultimediaView callbacks. onCreate attaches the
 * view and passes the intent extras to presenter.open; showVideo and showGallery are the two
 * display paths, and the description, source and counter setters fill the surrounding text. Both
 * paths register a one-shot pre-draw hook that calls toggleControls once the bottom panel has a
 * height, and taps on the video or on gallery images toggle the action bar, bottom panel and
 * system UI flags together. Gallery pages load image bytes in coroutines on uiScope; each Job is
 * kept in its page view's tag so destroyItem can cancel it, and onDestroy cancels the whole scope.
 */
package com.zenberel.vedomosti.presentation.ui.activities.multimedia

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenberel.utils.DIP
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Gallery
import com.zenberel.vedomosti.presentation.ui.base.BaseActivity
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView
import com.zenberel.vedomosti.presentation.ui.views.multimedia.RotatableVideoView
import com.zenberel.vedomosti.presentation.ui.views.progress.ColoredProgressView
import com.zenberel.vedomosti.utils.Utils
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MultimediaActivity : BaseActivity(),
        MultimediaInterface.MultimediaView,
        ViewPager.OnPageChangeListener {

    @Inject
    lateinit var presenter: MultimediaPresenter
    /**
     * Filled by initUiFlags on every onStart and applied to the decor view by toggleControls.
     */
    private var hideUiFlags: Int = 0
    private var showUiFlags: Int = 0
    /**
     * Starts true, so the first toggleControls call flips it to false and shows the controls.
     */
    private var controlsHidden = true
    private val utils = Utils(this)
    /**
     * Main dispatcher so page loads can touch views directly; SupervisorJob keeps one failed page
     * load from cancelling the others.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    companion object {
        // The extra keys must match the ones read in onCreate; any missing extra is read there as
        // 0.
        fun start(context: Context, boxPosition: Int, documentId: Long, galleryItemPosition: Int) {
            with(Intent(context, MultimediaActivity::class.java)) {
                putExtra("box_position", boxPosition)
                putExtra("in_box_position", galleryItemPosition)
                putExtra("document_id", documentId)
                context.startActivity(this)
            }
        }
    }


    /**
     * Swaps one URLSpan for a ClickableSpan over the same start, end and flags, so the text keeps
     * its link range while clicks go to the new span.
     */
    private fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Link clicks are not handled yet
                if (span.url.contains("news.example")) {
                } else {
                }
            }
        }
        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }

    /**
     * Runs toggleControls once, just before the bottom panel's next draw, when its height is known
     * for the slide animation.
     */
    private fun scheduleToggleOnPreDraw() {
        findViewById<RelativeLayout>(R.id.bottom_panel).viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                toggleControls()
                // Removing itself keeps the toggle one-shot; returning false skips that single
                // draw pass so the panel is not drawn before it moves.
                findViewById<RelativeLayout>(R.id.bottom_panel).viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })
    }

    /**
     * Pads the bottom panel by 8dp plus the navigation bar on the side where the bar sits: if 8dp
     * is 24px and the bar is 126px, portrait or tablet gives bottom 150 and right 24, while a
     * landscape phone gives right 150 and bottom 24.
     */
    private fun updatePadding() {
        val orientation = resources.configuration.orientation
        val navBarHeight = utils.navigationBarHeight
        var bottom = DIP.toPx(8)
        var right = DIP.toPx(8)

        if (orientation == Configuration.ORIENTATION_PORTRAIT || VDApplication.isTablet()) {
            bottom += navBarHeight
        } else {
            right += navBarHeight
        }
        findViewById<RelativeLayout>(R.id.bottom_panel).setPadding(findViewById<RelativeLayout>(R.id.bottom_panel).paddingLeft,
                findViewById<RelativeLayout>(R.id.bottom_panel).paddingTop, right, bottom)
    }

    /**
     * The bar may move with the orientation, so the padding is recomputed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePadding()
    }

    @TargetApi(19)
    private fun initUiFlags() {
        // The two LAYOUT flags appear in both states, so content keeps the same layout while the
        // bars are shown and hidden.
        val hide = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        // Hide state adds hiding the navigation bar and sticky immersive mode, so swipes only
        // reveal the bars briefly.
        hideUiFlags = hide or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        showUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }


    /**
     * Flips controlsHidden and moves the action bar, bottom panel and system bars together into
     * the new state.
     */
    private fun toggleControls() {
        controlsHidden = !controlsHidden

        val viewTo: Int
        if (controlsHidden) {
            viewTo = hideUiFlags
            supportActionBar?.hide()
        } else {
            viewTo = showUiFlags
            supportActionBar?.show()
        }

        val bottomPanel = findViewById<RelativeLayout>(R.id.bottom_panel)

        // The panel must be visible before it slides in; when hiding, it is set to GONE only once
        // the slide ends.
        if (!controlsHidden) {
            bottomPanel.visibility = View.VISIBLE
        }

        // Start offset for the slide: with a 200px panel, showing jumps to 200 and moves by -200
        // to 0, while hiding starts at 0 and moves by +200 to 200.
        bottomPanel.translationY = if (!controlsHidden) bottomPanel.height.toFloat() else 0f

        bottomPanel.animate()
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Reads controlsHidden when the animation ends, so a toggle made during
                        // the slide decides whether the panel goes away.
                        if (controlsHidden) {
                            findViewById<RelativeLayout>(R.id.bottom_panel).visibility = View.GONE
                        }
                    }
                })
                .translationYBy((if (controlsHidden) bottomPanel.height else -bottomPanel.height).toFloat())
                .start()

        // System bar flags change at the same time as the panel starts to move.
        window.decorView.systemUiVisibility = viewTo
    }


    override fun setPageCounter(position: Int, total: Int) {
        // Shown as "position/total", for example 3/10; whether numbering starts at 0 or 1 is up to
        // the caller.
        findViewById<TextViewPlus>(R.id.page_counter).text = "$position/$total"
    }

    override fun showDescription(description: String) {
        val spanned = Html.fromHtml(description)
        val strBuilder = SpannableStringBuilder(spanned)
        // Every URLSpan in the parsed HTML is replaced; LinkMovementMethod below is what lets the
        // text view pass taps to those spans.
        val urlSpans = strBuilder.getSpans(0, spanned.length, URLSpan::class.java)
        for (span in urlSpans) {
            makeLinkClickable(strBuilder, span)
        }
        findViewById<TextViewPlus>(R.id.description_text).visibility = View.VISIBLE
        findViewById<TextViewPlus>(R.id.description_text).text = strBuilder
        findViewById<TextViewPlus>(R.id.description_text).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun showSource(source: String) {
        findViewById<TextViewPlus>(R.id.source_text).visibility = View.VISIBLE
        findViewById<TextViewPlus>(R.id.source_text).text = source

    }

    /**
     * Sets up the video path: title, custom controls, play and seek wiring, listener, and finally
     * the source.
     */
    override fun showVideo(videoUrl: String) {
        scheduleToggleOnPreDraw()

        findViewById<TextViewPlus>(R.id.title_text).setText(ru.vedomosti.android.R.string.video)
        findViewById<LinearLayout>(R.id.video_controls).visibility = View.VISIBLE

        val videoPlayer = findViewById<RotatableVideoView>(R.id.video_view)
        videoPlayer.visibility = View.VISIBLE

        val mediaController = MediaController(this)
        mediaController.setMediaPlayer(videoPlayer)


        // The icon always shows the action the next tap will take: play while paused, pause while
        // playing.
        findViewById<ImageView>(R.id.play_button).setOnClickListener { v ->
            if (findViewById<RotatableVideoView>(R.id.video_view).isPlaying) {
                findViewById<ImageView>(R.id.play_button).setImageDrawable(resources.getDrawable(android.R.drawable.ic_media_play))
                findViewById<RotatableVideoView>(R.id.video_view).pause()
            } else {
                findViewById<ImageView>(R.id.play_button).setImageDrawable(resources.getDrawable(android.R.drawable.ic_media_pause))
                findViewById<RotatableVideoView>(R.id.video_view).start()
            }
        }
        val experimentalSeekBar = findViewById<SeekBar>(R.id.seek_bar)
        // The seek bar is handed to the player, which drives it as the time bar.
        videoPlayer.setTimeBar(experimentalSeekBar)

        videoPlayer.setOnClickListener({ v -> toggleControls() })

        videoPlayer.setVideoListener(object : RotatableVideoView.VideoListener {
            override fun onVideoPrepared(videoView: RotatableVideoView) {}

            // On failure the toast is skipped if the activity is already finishing, but finish is
            // called in both cases.
            override fun onVideoFailed(videoView: RotatableVideoView, errorDescription: String) {
                if (!isFinishing) {
                    Toast.makeText(this@MultimediaActivity, ru.vedomosti.android.R.string.failed_to_play_video, Toast.LENGTH_SHORT).show()
                }
                finish()
            }

            override fun onVideoCompleted(videoView: RotatableVideoView) {
                findViewById<ImageView>(R.id.play_button).setImageDrawable(resources.getDrawable(android.R.drawable.ic_media_play))
            }

            // Ready playback switches the icon to pause, so the next tap pauses.
            override fun onPlaybackReady(videoView: RotatableVideoView) {
                findViewById<ImageView>(R.id.play_button).setImageDrawable(resources.getDrawable(android.R.drawable.ic_media_pause))
            }
        })

        // Set last, so the listener, controls and seek bar are in place before the video source is
        // given.
        videoPlayer.setPathToVideo(videoUrl)
    }

    /**
     * Sets up the gallery path and moves the pager to the requested item, which also reports it to
     * the presenter.
     */
    override fun showGallery(gallery: Gallery, position: Int) {

        scheduleToggleOnPreDraw()

        findViewById<TextViewPlus>(R.id.title_text).setText(ru.vedomosti.android.R.string.photo)
        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.video_controls).visibility = View.GONE

        val wrapper = findViewById<FrameLayout>(R.id.pager_wrapper)
        // Pager area is half the screen height in pixels, for example 960 on a 1920px-tall
        // display.
        wrapper.layoutParams.height = resources.displayMetrics.heightPixels / 2
        wrapper.requestLayout()

        pager.addOnPageChangeListener(this)
        pager.setOnClickListener { v -> toggleControls() }
        pager.adapter = GalleryAdapter(gallery)
        if (position == 0) {
            // The pager does not report a selection of the first page by itself
            onPageSelected(position)
        } else {
            // The smooth scroll fires onPageSelected, which forwards the position to the
            // presenter.
            pager.setCurrentItem(position, true)
        }
    }


    /**
     * Pages over the gallery items; each page view is its own key object and carries its load Job
     * in its tag.
     */
    inner class GalleryAdapter(private val gallery: Gallery) : PagerAdapter() {


        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getCount(): Int {
            // Requires gallery.items to be non-null; a null list throws here.
            return gallery.items!!.size

        }


        /**
         * Inflates one page, sets up the placeholder image and starts the byte load for the item's
         * image, if it has one.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = layoutInflater.inflate(ru.vedomosti.android.R.layout.gallery_item, container, false)
            view.findViewById<PlaceholderImageView>(R.id.placeholder_image_view).setScaleType(ImageView.ScaleType.CENTER_INSIDE)
            view.findViewById<PlaceholderImageView>(R.id.placeholder_image_view).setPlaceholderImageViewListener(object : PlaceholderImageView.PlaceholderImageViewListener {
                override fun onLoadStarted() {}
                override fun onLoadFinished(success: Boolean) {
                    view.findViewById<ColoredProgressView>(R.id.progress_view).visibility = View.GONE
                }
            })

            // An item with no image gets no placeholder and no load, only the click wiring below.
            val itemImage: Image? =gallery.items?.get(position)?.image
            itemImage?.let {

                // Picks the variant key nearest the screen; a null key ends the coroutine without
                // loading.
                val screenTypeForImage = itemImage.getCloseToScreenType(true)
                val drawable = resources.getDrawable(ru.vedomosti.android.R.drawable.squared_placeholder)
                view.findViewById<PlaceholderImageView>(R.id.placeholder_image_view).setPlaceholder(drawable)
                // Job kept in the view tag so destroyItem can cancel the load when the page leaves
                // the pager.
                view.tag = uiScope.launch {
                    if (screenTypeForImage == null) {
                        return@launch
                    }
                    // The chosen key must exist in variants, or the double-bang throws inside the
                    // coroutine.
                    val closest: Image.ImageVariant =itemImage.variants!![screenTypeForImage]!!
                    val imageView=view.findViewById<PlaceholderImageView>(R.id.placeholder_image_view)
                    var bitmapBytes:ByteArray?=presenter.loadImageBytes(closest)
                  if (bitmapBytes == null) {
                      // Fall back to the first variant that can be loaded
                      for (image in itemImage.variants!!.entries) {
                                // The loop walks all variants, the closest one included, and stops
                                // at the first that returns bytes; if none do, the page keeps its
                                // placeholder.
                                bitmapBytes = presenter.loadImageBytes(image.value)
                                if (bitmapBytes != null) {
                                    break
                                }
                            }
                  }
                        if (bitmapBytes == null) {
                            return@launch
                        }

                        imageView.loadImageBytes(bitmapBytes!!);

                        // Progress stays on while the image view handles the bytes; the listener's
                        // onLoadFinished hides it.
                        view.findViewById<ColoredProgressView>(R.id.progress_view).visibility = View.VISIBLE
                    }


            }
            // Taps land on the inner image view, so it is the view made clickable and wired to
            // toggleControls.
            view.findViewById<PlaceholderImageView>(R.id.placeholder_image_view).findViewById<ImageView>(R.id.image_view).isClickable=true
            view.findViewById<PlaceholderImageView>(R.id.placeholder_image_view).findViewById<ImageView>(R.id.image_view).adjustViewBounds = true
            view.findViewById<PlaceholderImageView>(R.id.placeholder_image_view).findViewById<ImageView>(R.id.image_view).setOnClickListener { v -> toggleControls() }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The page's image load is cancelled, then its view is removed.
            ((`object` as View).tag as? Job)?.cancel()
            container.removeView(`object`)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Every page the pager selects, and the first page from showGallery, goes to the
        // presenter.
        presenter.showGalleryItem(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Layout must be set before injection and attachView, since presenter callbacks look up
        // views.
        setContentView(ru.vedomosti.android.R.layout.activity_multimedia_player)
        activityComponent.injectMultimediaActivity(this)
        presenter.attachView(this)

        // The theme must provide an action bar; without one this throws.
        val actionBar: ActionBar = supportActionBar!!

        actionBar.setCustomView(ru.vedomosti.android.R.layout.multimedia_actionbar)
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setBackgroundDrawable(ColorDrawable(resources.getColor(android.R.color.transparent)));
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        updatePadding()

        findViewById<ImageButton>(R.id.close_button).setOnClickListener { v -> finish() }

        // Extras missing from the intent are read as 0 for all three values.
        presenter.open(
                intent.getIntExtra("box_position", 0),
                intent.getLongExtra("document_id", 0),
                intent.getIntExtra("in_box_position", 0))
    }

    override fun onPause() {
        super.onPause()
        // Pausing also resets the icon to play, so the button matches the stopped video on return.
        if (findViewById<RotatableVideoView>(R.id.video_view).isPlaying) {
            findViewById<ImageView>(R.id.play_button).setImageDrawable(resources.getDrawable(android.R.drawable.ic_media_play))
            findViewById<RotatableVideoView>(R.id.video_view).pause()
        }
    }

    override fun onStart() {
        super.onStart()
        // Flags are rebuilt each start, before the pre-draw toggle first applies them.
        initUiFlags()
    }

    override fun onDestroy() {
        // Cancelling uiScope stops pending page loads before the presenter's own job is cancelled.
        uiScope.cancel()
        presenter.cancelJob()
        super.onDestroy()
    }


}
