/*
 * Shows one article photo full screen. The companion `start` packs the image variants, title,
 * source and document id into an Intent. `onCreate` reads them back, fills the captions and hands
 * the variants to the presenter, which calls `showImage` with the loaded bytes. Tapping the image
 * flips `uiVisible`, and `toggleSystemUi` then swaps the action bar, the system UI flags and the
 * bottom panel position. The presenter must be injected and attached before its `onCreate` runs,
 * so that the loaded result has a view to reach.
 */
package com.zenberel.vedomosti.presentation.ui.activities.fullScreenPhoto

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ImageParams
import com.zenberel.vedomosti.model.enums.ImageType
import com.zenberel.vedomosti.presentation.ui.base.BaseActivity
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

import javax.inject.Inject

import ru.vedomosti.android.R

class FullScreenPhotoActivity : BaseActivity(), FullScreenPhotoInterface.FullScreenPhotoView {

    /**
     * Both flag fields are set by `initUiFlags` at the start of `onCreate` and stay zero until
     * then.
     */
    private var visibleUiFlags = 0
    private var hiddenUiFlags = 0
    /**
     * Starts true, and `toggleSystemUi` flips it before acting, so the first tap takes the branch
     * that shows the action bar.
     */
    private var uiVisible = true
    @Inject
    lateinit var presenter: FullScreenPhotoPresenter

    /**
     * Each of these getters calls `findViewById` on every access, so no view reference is cached.
     */
    private val placeholder_image_view: PlaceholderImageView get() = findViewById(R.id.placeholder_image_view)
    private val multimedia_type_label: TextView get() = findViewById(R.id.multimedia_type_label)
    private val multimedia_description: TextView get() = findViewById(R.id.multimedia_description)
    private val multimedia_source: TextView get() = findViewById(R.id.multimedia_source)
    private val close_button: View get() = findViewById(R.id.close_button)
    private val bottom_panel: View get() = findViewById(R.id.bottom_panel)
    /**
     * These extensions search inside the receiving view; in `onCreate` the receiver is the
     * `PlaceholderImageView` of the apply block.
     */
    private val View.image_view: ImageView get() = findViewById(R.id.image_view)
    private val View.progress_view: View get() = findViewById(R.id.progress_view)

    /**
     * Called by the presenter once one image variant has returned bytes.
     */
    override fun showImage(imageBytes: ByteArray) {
        placeholder_image_view.loadImageBytes(imageBytes)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        window.statusBarColor = resources.getColor(R.color.dust_storm)
        applySystemUiVisibility(hiddenUiFlags)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUiFlags()

        setContentView(R.layout.fullscreen_photo_fragment)
        // Injection must come before `attachView`, because `presenter` is lateinit and reading it
        // earlier throws.
        activityComponent.injectFullScreenPhotoActivity(this)
        presenter.attachView(this)
        supportActionBar!!.let {
            with(it) {
                setCustomView(R.layout.multimedia_actionbar)
                setDisplayHomeAsUpEnabled(true)
                setBackgroundDrawable(ColorDrawable(resources.getColor(android.R.color.transparent)))
                setDisplayShowCustomEnabled(false)
                setDisplayShowTitleEnabled(false)
            }
        }
        multimedia_type_label.setText(R.string.photo)
        // `start` stores this map as a HashMap, and every key string read here must match the one
        // written there.
        val map = intent.getSerializableExtra("image_sp") as Map<ImageType, ImageParams>

        // Falls back to -1 when the intent carries no document id.
        val documentId = intent.getLongExtra("document_id", -1)
        presenter.onCreate(map, documentId)
        val title = intent.getStringExtra("title_sp")
        val source = intent.getStringExtra("source_sp")

        multimedia_description.text = title
        multimedia_source.text = source


        placeholder_image_view.apply {
            setScaleType(ImageView.ScaleType.CENTER_INSIDE)
            foreground = null
            image_view.isClickable = true

            // The spinner is shown before loading starts and hidden in `onLoadFinished`, whether
            // or not the load succeeded.
            progress_view.visibility = View.VISIBLE
            setPlaceholderImageViewListener(object : PlaceholderImageView.PlaceholderImageViewListener {
                override fun onLoadStarted() {
                    //Do nothing
                }

                override fun onLoadFinished(success: Boolean) {
                    progress_view.visibility = View.GONE
                }

            })

            image_view.setOnClickListener {
                toggleSystemUi()
            }
        }

        close_button.setOnClickListener {
            finish()
        }
    }
    @TargetApi(19)
    private fun initUiFlags() {
        // `toggleSystemUi` applies the fullscreen flag when `uiVisible` turns true and the
        // layout-stable flag when it turns false; back press also applies the latter.
        visibleUiFlags = View.SYSTEM_UI_FLAG_FULLSCREEN
        hiddenUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }


    companion object {

        fun start(context: Context, image: Image, title: String, source: String, documentId: Long) {
            val intent = Intent(context, FullScreenPhotoActivity::class.java).apply {
                val map: Map<ImageType, ImageParams>? = image.variants?.mapValues {
                    it.value.toImageParams()
                }
                // The map is copied into a HashMap so that `putExtra` receives a Serializable; a
                // null variants map is put as a null extra.
                val imageParamsMap: HashMap<ImageType, ImageParams>? = map?.let { HashMap(it) }
                putExtra("image_sp", imageParamsMap)
                putExtra("title_sp", title)
                putExtra("source_sp", source)
                putExtra("document_id", documentId)
            }
            context.startActivity(intent)
        }
    }

    private fun toggleSystemUi() {
        val uiFlags: Int
        // For example, the first tap sets `uiVisible` to false, shows the action bar, resets the
        // label and applies `hiddenUiFlags`; the second tap hides the bar and applies
        // `visibleUiFlags`.
        uiVisible = !uiVisible
        if (uiVisible) {
            uiFlags = visibleUiFlags
            supportActionBar?.hide()
        } else {
            supportActionBar?.show()
            multimedia_type_label.setText(R.string.photo)
            uiFlags = hiddenUiFlags
        }
        // slide the bottom panel out of or back into view
        bottom_panel.let {
            // Take a panel height of 120. When `uiVisible` becomes true, the panel jumps to 0 and
            // animates by +120 to 120. When it becomes false, it jumps to 120 and animates by -120
            // back to 0.
            it.translationY = if (uiVisible) {
                0f
            } else {
                it.height.toFloat()
            }
            it.animate().translationYBy(if (uiVisible) it.height.toFloat() else -it.height.toFloat()).start()
        }
        applySystemUiVisibility(uiFlags)
    }

    private fun applySystemUiVisibility(flags: Int) {
        val decorView = window.decorView
        decorView.systemUiVisibility = flags
    }

}
