/*
 * Shows an image decoded from bytes by Glide in an inner ImageView, with a placeholder or progress
 * drawable while loading and an overlay marker for empty or error states. XML attributes set the
 * placeholders, progress mode, aspect ratio, marker margin and the square or fit-width sizing.
 * Both load methods build a request and pass it to applyRequest, which configures it and attaches
 * requestListener. That listener updates the markers and the click state and reports the result to
 * PlaceholderImageViewListener. After a failure the view handles its own taps, and onClick retries
 * the stored variant under a one-shot listener that shows progress and then restores the earlier
 * settings.
 */
package com.zenberel.vedomosti.presentation.ui.views.image

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.zenberel.utils.DIP
import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.presentation.ui.views.progress.CircleProgressDrawable
import com.zenberel.vedomosti.presentation.ui.views.progress.ColoredProgressView
import com.zenberel.vedomosti.utils.Utils

import com.bumptech.glide.DrawableTypeRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import ru.vedomosti.android.R

/**
 * JvmOverloads adds a (Context, AttributeSet?) constructor for XML inflation. zoomable is assigned
 * before init runs, and readAttributes can only switch it on, before init picks the zoomable or
 * plain layout.
 */
class PlaceholderImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
    var zoomable: Boolean = false
) : FrameLayout(context, attrs), View.OnClickListener {

    private var placeholder: Drawable? = null
    private var errorPlaceholder: Drawable? = null
    private var alwaysShowProgress: Boolean = false
    private var transformation: BitmapTransformation? = null
    /**
     * Height divided by width, where 0 means no ratio; for example, 0.75 makes a 1000 px wide view
     * 750 px tall.
     */
    private var aspectRatio: Float = 0.toFloat()
    private var dpMargin: Int = 0

    /**
     * True only when the ratio comes from XML. loadImageVariant derives a ratio from the image
     * only while this is false.
     */
    private var hasAspectRatio: Boolean = false
    private var fitWidth: Boolean = false
    private var square: Boolean = false

    private var currentRequest: DrawableTypeRequest<*>? = null

    private val progressDrawable: CircleProgressDrawable

    private var onClickListener: View.OnClickListener? = null

    /**
     * This is a var so that onClick can swap in a retry listener. applyRequest reads whichever
     * listener is current when it builds a request.
     */
    private var requestListener: RequestListener<Any, GlideDrawable>

    private var loadState: Int = 0

    private var placeholderImageViewListener: PlaceholderImageViewListener? = null

    val viewCache = mutableMapOf<Int, View>()

    /**
     * Set by showErrorMarker and showEmptyMarker and not cleared in this class, so every later
     * successful load shows the marker again.
     */
    private var errorVisible = false
    private var emptyVisible = false

    /**
     * Kept for retries; while it is null, onClick does nothing, which includes loads started by
     * loadImageBytes.
     */
    private var imageVariant: Image.ImageVariant? = null

    val utils: Utils

    var view: View

    /**
     * onLoadStarted fires after each request is handed to Glide, and onLoadFinished fires with the
     * outcome from the active request listener.
     */
    interface PlaceholderImageViewListener {
        fun onLoadStarted()

        fun onLoadFinished(success: Boolean)
    }

    init {
        progressDrawable = CircleProgressDrawable(context)
        utils = Utils(context)

        val attrsArray = context.obtainStyledAttributes(attrs, com.zenberel.vedomosti.R.styleable.PlaceholderImageView)
        // readAttributes recycles the array, so it must not be read after this call.
        readAttributes(attrsArray)

        // The selector is drawn over the children and gives the pressed feedback when the view is
        // clickable.
        foreground = resources.getDrawable(R.drawable.transparent_list_selector)
        val contentLayout = if (zoomable) R.layout.placeholder_image_zoomable else R.layout.placeholder_image
        // Inflating with a root attaches the layout and returns that root, so view is this frame
        // itself.
        view = LayoutInflater.from(context).inflate(contentLayout, this)

        // The margin is given in dp and converted to px on all four sides; for example, 8 becomes
        // DIP.toPx(8). It is set during construction, before the first layout pass.
        if (dpMargin != 0) {
            val markerImg = findCachedView(com.zenberel.vedomosti.R.id.marker) as ImageView?
            val params = markerImg?.layoutParams as FrameLayout.LayoutParams?
            params?.setMargins(DIP.toPx(dpMargin), DIP.toPx(dpMargin), DIP.toPx(dpMargin), DIP.toPx(dpMargin))
        }

        // No load runs in the layout preview, so the placeholder is shown directly.
        if (isInEditMode && placeholder != null) {
            (findCachedView(com.zenberel.vedomosti.R.id.image) as ImageView).setImageDrawable(placeholder)
        }

        // The default listener. Each retry listener in onClick wraps this one and restores it
        // afterwards.
        requestListener = object : RequestListener<Any, GlideDrawable> {
            override fun onException(e: Exception?, model: Any, target: Target<GlideDrawable>, isFirstResource: Boolean): Boolean {
                // Calling super makes this view the click handler while leaving onClickListener
                // unchanged, so a tap after a failure goes to onClick and retries. Returning false
                // lets Glide show the error drawable.
                super@PlaceholderImageView.setOnClickListener(this@PlaceholderImageView)
                isClickable = true
                placeholderImageViewListener?.onLoadFinished(false)
                return false
            }

            override fun onResourceReady(
                resource: GlideDrawable, model: Any, target: Target<GlideDrawable>, isFromMemoryCache: Boolean,
                isFirstResource: Boolean
            ): Boolean {
                loadState = 0
                // Puts back the caller's listener that was replaced after a failure; with no
                // listener, clicks are turned off so taps stop retrying.
                super@PlaceholderImageView.setOnClickListener(onClickListener)
                if (onClickListener == null) {
                    this@PlaceholderImageView.isClickable = false
                }
                placeholderImageViewListener?.onLoadFinished(true)
                if (hasAspectRatio) {
                    // CENTER_INSIDE applies only with an XML ratio, which keeps the image inside
                    // the fixed-ratio box.
                    setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                }
                if (errorVisible || emptyVisible) {
                    view.findViewById<View>(com.zenberel.vedomosti.R.id.markerOverlay)!!.visibility = View.VISIBLE
                    view.findViewById<ImageView>(com.zenberel.vedomosti.R.id.marker)!!.visibility = View.VISIBLE
                } else {
                    findCachedView(com.zenberel.vedomosti.R.id.markerOverlay)!!.visibility = View.GONE
                    (findCachedView(com.zenberel.vedomosti.R.id.marker) as ImageView).visibility = View.GONE
                }
                // Returning true tells Glide the resource was handled, so the drawable is set
                // here; a memory-cache hit returns false and Glide sets it itself.
                if (!isFromMemoryCache) {
                    (findCachedView(com.zenberel.vedomosti.R.id.image) as ImageView).setImageDrawable(resource)
                    return true
                }
                return false
            }
        }

    }

    /**
     * Every load goes through here, so the current transformation, placeholders and listener apply
     * to each new request.
     */
    private fun applyRequest(request: DrawableTypeRequest<*>) {
        request.apply {
            val options = FitCenter(context)
            // A custom transformation is passed together with FitCenter; without one, FitCenter is
            // used alone.
            if (transformation != null) {
                transform(transformation!!, options)
            } else {
                transform(options)
            }

            if (alwaysShowProgress) {
                placeholder(progressDrawable)
            } else {
                placeholder(placeholder)
            }
            error(errorPlaceholder)

            // The inner image shows the placeholder or the progress drawable at once, before the
            // request is started.
            updatePlaceholder()
            // Disk caching is off, so each load decodes the given bytes again.
            listener(requestListener).diskCacheStrategy(DiskCacheStrategy.NONE).into(findCachedView(com.zenberel.vedomosti.R.id.image) as ImageView)
        }
        placeholderImageViewListener?.onLoadStarted()
    }

    private fun readAttributes(attrsArray: TypedArray) {
        // This can only turn zoomable on, never off, and init reads it afterwards to choose the
        // layout.
        if (attrsArray.getBoolean(com.zenberel.vedomosti.R.styleable.PlaceholderImageView_zoomable, false)) zoomable = true
        placeholder = attrsArray.getDrawable(com.zenberel.vedomosti.R.styleable.PlaceholderImageView_placeholder) ?: resources.getDrawable(R.drawable.placeholder)
        // placeholder must be read first because the error drawable falls back to it.
        errorPlaceholder = attrsArray.getDrawable(com.zenberel.vedomosti.R.styleable.PlaceholderImageView_errorPlaceholder) ?: placeholder
        alwaysShowProgress = attrsArray.getBoolean(com.zenberel.vedomosti.R.styleable.PlaceholderImageView_alwaysShowProgress, false)
        // The stored int is used as an index into Mode.values(); a value outside the enum's
        // ordinals throws here.
        val mode = ColoredProgressView.Mode.values()[attrsArray.getInt(com.zenberel.vedomosti.R.styleable.PlaceholderImageView_progressMode, ColoredProgressView.Mode.NORMAL.ordinal)]
        when (mode) {
            ColoredProgressView.Mode.NORMAL -> {
            }
            ColoredProgressView.Mode.MINI -> {
            }
        }
        aspectRatio = attrsArray.getFloat(com.zenberel.vedomosti.R.styleable.PlaceholderImageView_aspectRatio, 0.0f)
        dpMargin = attrsArray.getInteger(com.zenberel.vedomosti.R.styleable.PlaceholderImageView_markerMargin, 0)
        // Derived from the XML value only; a ratio computed later in loadImageVariant leaves this
        // false.
        hasAspectRatio = aspectRatio != 0.0f
        fitWidth = attrsArray.getBoolean(com.zenberel.vedomosti.R.styleable.PlaceholderImageView_fitWidth, false)
        square = attrsArray.getBoolean(com.zenberel.vedomosti.R.styleable.PlaceholderImageView_square, false)

        attrsArray.recycle()
    }

    private fun setMarker(marker: Int) {
        val imageView = findCachedView(com.zenberel.vedomosti.R.id.marker) as ImageView
        imageView.setImageResource(marker)
    }

    /**
     * Only hits are cached. A miss returns null and is looked up again on the next call, so
     * lookups before inflation never store null. Only the inner views are searched: a layout may
     * give this view the id of its inner image.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findViewById<View>(id) }?.also {
            viewCache[id] = it
        }
    }

    /**
     * Reads alwaysShowProgress at call time, so a call after setAlwaysShowProgress shows the new
     * choice.
     */
    fun updatePlaceholder() {
        if (alwaysShowProgress) {
            (findCachedView(com.zenberel.vedomosti.R.id.image) as ImageView).setImageDrawable(progressDrawable)
        } else {
            (findCachedView(com.zenberel.vedomosti.R.id.image) as ImageView).setImageDrawable(placeholder)
        }
    }

    fun clearImage() {
        (findCachedView(com.zenberel.vedomosti.R.id.image) as ImageView).setImageDrawable(null)
    }

    /**
     * The variant is stored first, so a tap after a failure can retry it.
     */
    fun loadImageVariant(imageVariant: Image.ImageVariant) {
        this.imageVariant = imageVariant

        // A ratio is taken from the image only without an XML ratio, for a MATCH_PARENT width and
        // with both sizes known; for example, heigth 600 and width 800 give 0.75.
        if (!hasAspectRatio && layoutParams != null) {
            if (layoutParams.width == LayoutParams.MATCH_PARENT && imageVariant.heigth != null && imageVariant.width != null) {
                this.aspectRatio = imageVariant.heigth!!.toFloat() / imageVariant.width!!.toFloat()
            }
        }

        // The Activity cast and the byte access sit inside the try, so a non-Activity context or
        // missing bytes are logged and no load starts.
        try {
            val activity = context as Activity
            val manager = Glide.with(activity)
            val request = manager.load(imageVariant.imageBytes!!)
            currentRequest = request
            applyRequest(request)
        } catch (e: Exception) {
            com.zenberel.utils.Log.d("Не удалось загрузить картинку")
            com.zenberel.utils.Log.logException(e)
        }
    }

    fun loadImageBytes(imageBytes: ByteArray, activity: Activity? = null) {
        // An explicit activity wins; otherwise the context is used if it is an Activity, and if
        // not the call returns without loading.
        val effectiveActivity = activity ?: context as? Activity ?: return
        try {
            val request = Glide.with(effectiveActivity).load(imageBytes)
            currentRequest = request
            applyRequest(request)
        } catch (e: IllegalArgumentException) {
            EventWriter.logError(EventWriter.ShortTag.OTHER, e,
                    "Попытка загрузить картинку на закрытом экране")

        }
    }

    override fun onClick(v: View) {
        if (imageVariant == null) return
        // The current progress setting and listener are captured so the retry listener can restore
        // them whichever way the load ends.
        val onceAlwaysShowProgress = alwaysShowProgress
        val onceRequestListener = requestListener
        // Set before loadImageVariant so that applyRequest shows the progress drawable during the
        // retry.
        alwaysShowProgress = true
        // Retry with progress shown; the previous listener and progress setting come back when the load finishes.
        requestListener = object : RequestListener<Any, GlideDrawable> {
            override fun onException(e: Exception?, model: Any, target: Target<GlideDrawable>,
                           isFirstResource: Boolean): Boolean {
                // Settings are restored before delegating, so the default listener again makes a
                // later tap retry.
                alwaysShowProgress = onceAlwaysShowProgress
                requestListener = onceRequestListener
                return onceRequestListener.onException(e, model, target, isFirstResource)
            }

            override fun onResourceReady(resource: GlideDrawable, model: Any,
                           target: Target<GlideDrawable>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                // The captured listener handles the markers, clicks and the callback first, and
                // the settings are restored after it.
                onceRequestListener.onResourceReady(resource, model, target, isFromMemoryCache,
                        isFirstResource)
                alwaysShowProgress = onceAlwaysShowProgress
                requestListener = onceRequestListener
                return false
            }
        }
        loadImageVariant(imageVariant!!)
    }

    /**
     * There are three sizing modes: square, fit-width and aspect-ratio remeasure. Each derives the
     * height from the width times aspectRatio.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (square) {
            val parentWidth = View.MeasureSpec.getSize(widthMeasureSpec)
            // The height is the width times aspectRatio, so a square needs a ratio of 1, and with
            // no ratio the height measures 0.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((parentWidth * aspectRatio).toInt(),
                            View.MeasureSpec.EXACTLY))
            return
        }

        // The screen width is used, not the parent's spec; for example, 1080 × 0.75 gives a height
        // of 810 in fit-width mode.
        val width = utils.getScreenWidth()

        if (fitWidth && !isInEditMode) {
            val height = Math.round(width * aspectRatio)
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // After a normal pass, a MATCH_PARENT width with a non-MATCH_PARENT height is
            // remeasured to a fixed height. For example, 1000 × 0.5625 truncates to 562.
            if (layoutParams.width == LayoutParams.MATCH_PARENT &&
                    layoutParams.height != LayoutParams.MATCH_PARENT && aspectRatio > 0.0f) {
                super.onMeasure(
                        View.MeasureSpec.makeMeasureSpec(measuredWidth,
                                View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec((measuredWidth * aspectRatio).toInt(),
                                View.MeasureSpec.EXACTLY))
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // The drawable is removed before state is saved, so the view is empty until a new load.
        clearImage()
        return super.onSaveInstanceState()
    }

    /**
     * The flag and the drawable are set here; the marker becomes visible on the next successful
     * load.
     */
    fun showEmptyMarker() {
        emptyVisible = true
        setMarker(R.drawable.img_empty)
    }

    fun showErrorMarker() {
        errorVisible = true
        setMarker(R.drawable.img_error)
    }

    fun setAlwaysShowProgress(alwaysShowProgress: Boolean) {
        this.alwaysShowProgress = alwaysShowProgress
    }

    fun setErrorPlaceholder(errorPlaceholder: Drawable) {
        this.errorPlaceholder = errorPlaceholder
    }

    /**
     * The listener is also kept in a field so that onResourceReady can put it back after a failure
     * has redirected taps to this view.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(listener)
        onClickListener = listener
    }

    fun setPlaceholder(placeholder: Drawable) {
        this.placeholder = placeholder
    }

    fun setPlaceholderImageViewListener(placeholderImageViewListener: PlaceholderImageViewListener) {
        this.placeholderImageViewListener = placeholderImageViewListener
    }

    fun setScaleType(scaleType: ImageView.ScaleType) {
        (findCachedView(com.zenberel.vedomosti.R.id.image) as ImageView).scaleType = scaleType
    }

    /**
     * Applies only to requests built after this call, since applyRequest reads the field; the same
     * holds for the placeholder setters.
     */
    fun setTransformation(transformation: BitmapTransformation?) {
        this.transformation = transformation
    }

}
