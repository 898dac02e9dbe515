/*
 * Shared binding helpers for list item holders: formatting dates, times and HTML text, joining
 * strings, picking pay icons and title colours, and showing or hiding views depending on whether
 * data is present. Image binding starts a background coroutine that asks DynamicEvents for image
 * bytes, stores them on the chosen variant, then switches to the main thread to display them.
 * imageJobs keeps one running load per image view, so rebinding a recycled holder cancels the
 * earlier load before starting a new one. The text setters pass their input through formatText, so
 * plain strings are parsed as HTML too.
 */
package com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder

import android.content.Context
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.Rubric
import com.zenberel.vedomosti.model.enums.ImageType
import com.zenberel.vedomosti.model.enums.XStatus
import com.zenberel.vedomosti.presentation.ui.base.callbacks.DynamicEvents
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView
import com.zenberel.vedomosti.utils.Utils
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import ru.vedomosti.android.R
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * Базовый класс для вьюхолдеров
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    protected val context: Context = itemView.context
    /**
     * Built once per holder from the item's context; only formatText uses it.
     */
    private val utils: Utils = Utils(context)
    /**
     * Keyed by the image view itself; an entry is cancelled and replaced each time the same view
     * is bound again.
     */
    private val imageJobs = HashMap<View, Job>()

    /**
     * Маппинг из статусов oplata в картинки из ресурсов
     */
    fun getPayIconRes(document: Document): Int {
        // Returns -1 when payRequired is false or null. Otherwise it returns oplata if xStatus is
        // OK or the expiry is already in the past, and no_oplata if not. Example: payRequired
        // true, xStatus not OK, expiry one day ago gives oplata; expiry one day ahead gives
        // no_oplata.
        if (document.payRequired != null && document.payRequired!!) {
            var res = R.drawable.no_oplata
            if (document.xStatus === XStatus.OK) {
                res = R.drawable.oplata
            } else {
                if (document.payRequiredExpire != null && document.payRequiredExpire!!.before(Calendar.getInstance().time)) {
                    res = R.drawable.oplata
                }
            }
            return res
        } else {
            return -1;
        }
    }

    /**
     * Показать плашку «от редакции», если в списке есть редакционная рубрика,
     * иначе показать название первой рубрики
     */
    fun bindRubric(fromEditorsView: ViewGroup, rubricView: TextView, rubrics: List<Rubric>?) {
        // Reset first because holders are reused; on a null or empty list the rubric view's
        // visibility is left as it was.
        fromEditorsView.visibility = View.GONE
        if (rubrics == null || rubrics.isEmpty()) {
            return
        }
        // Any rubric whose subrubric slug is editorial wins, whatever its position, and hides the
        // rubric title.
        for (r in rubrics) {
            if (r.subrubric != null && "editorial" == r.subrubric!!.slug) {
                fromEditorsView.visibility = View.VISIBLE
                rubricView.visibility = View.GONE
                return
            }
        }
        // Only the first rubric supplies the title: its subrubric title if present, otherwise its
        // own title; a null or empty result hides the view.
        var title: String? = null
        if (rubrics[0].subrubric != null) {
            title = rubrics[0].subrubric!!.title
        }
        if (title == null) {
            title = rubrics[0].title
        }
        setTextOrHide(rubricView, title)
    }

    fun formatText(text: String?): Spanned {
        // When htmlToSpanned returns null, an empty SpannedString is returned, so callers never
        // get null.
        return utils.htmlToSpanned(text) ?: SpannedString("")
    }

    /**
     * Форматировать дату
     */
    fun formatDate(date: Date?): String {
        if (date == null) {
            return ""
        }
        // Creates a new formatter on each call: two-digit day, full month name and four-digit year
        // in the device's default locale.
        return SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(date)
    }

    /**
     * Форматировать время чч:мм
     */
    fun formatTime(date: Date?): String {
        if (date == null) {
            return ""
        }
        // 24-hour clock with zero-padded hours and minutes.
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
    }

    /**
     * Присоединить две строки через разделитель если обе строки не null и не пустые
     */
    fun joinNonEmpty(s1: String?, s2: String?, separator: String): String {
        // Because isEmpty also covers null, the !! branches only run on non-empty values. Example:
        // ("A", "", ", ") gives "A"; ("A", "B", ", ") gives "A, B".
        return if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
            ""
        } else if (TextUtils.isEmpty(s1)) {
            s2!!
        } else if (TextUtils.isEmpty(s2)) {
            s1!!
        } else {
            s1 + separator + s2
        }
    }

    /**
     * Присоединить список строк через разделитель
     */
    fun joinWithSeparator(col: List<String?>?, separator: String): String {
        if (col == null) {
            return ""
        }
        // The separator goes in only once the builder already holds text, so skipped entries leave
        // no doubled separators. Example: ["a", null, "", "b"] with "," gives "a,b".
        val sb = StringBuilder()
        for (s in col) {
            if (s.isNullOrEmpty()) {
                continue
            }
            if (sb.isNotEmpty()) {
                sb.append(separator)
            }
            sb.append(s)
        }
        return sb.toString()
    }

    /**
     * Установить картинку или спрятать View если не задан тип или картинка
     */
    fun setImageView(imageView: ImageView?, viewEvents: DynamicEvents, id: Long, 
            @DrawableRes
            placeholderRes: Int?, imageType: ImageType?, image: Image?,
            autoload: Boolean = false) {
        // Cancel any earlier load for this view first, since the holder may be rebinding a
        // recycled view.
        imageView?.let { imageJobs.remove(it)?.cancel() }
        if (imageType != null && image != null) {
            if (placeholderRes != null && imageView != null) {
                // The placeholder stays as the background until image bytes arrive.
                imageView.setBackgroundResource(placeholderRes)
            }
            imageView?.visibility = View.VISIBLE
            imageView?.let { Glide.clear(it) }
            // A missing variant for this type returns early, leaving the view visible with its
            // placeholder and no job recorded.
            val variant = image.variants!![imageType] ?: return
            // Bytes are fetched on the Default dispatcher, and display switches to Main because
            // views may only be touched on the UI thread; null bytes leave the placeholder
            // showing.
            val job = CoroutineScope(Dispatchers.Default).launch {
                val bytes = viewEvents.onLoadImageRequest(variant, autoload, id)
                if (bytes != null) {
                    // The bytes are also kept on the variant itself.
                    variant.imageBytes = bytes
                    launch(Dispatchers.Main) {
                        Glide.with(context.applicationContext)
                            .load(bytes)
                            .into(imageView)
                        // Once the image is set, a transparent background removes the placeholder.
                        imageView?.setBackgroundColor(
                            context.resources.getColor(
                                android.R.color.transparent
                            )
                        )
                    }
                }
            }
            // Recorded so that the next bind of this view can cancel the load.
            imageView?.let { imageJobs[it] = job }
        } else {
            imageView?.visibility = View.GONE
        }
    }

    /**
     * Установить картинку или спрятать View если не задан тип или картинка
     */
    fun setPlaceholderImageView(imageView: PlaceholderImageView?, viewEvents: DynamicEvents, id: Long?,
                                          @DrawableRes
                                          placeholderRes: Int?, imageType: ImageType?, image: Image?,
                                          transformation: BitmapTransformation? = null, autoload: Boolean = false) {
        // Clears the previous image, then cancels any pending load, before rebinding.
        imageView?.clearImage()
        imageView?.let { imageJobs.remove(it)?.cancel() }
        // Unlike setImageView, the placeholder is applied and the view shown before type and image
        // are checked; the else branch below hides the view again if either is missing.
        placeholderRes?.let {
            imageView?.setBackgroundResource(it)
            imageView?.visibility = View.VISIBLE
        }
        if (imageType != null && image != null) {
            // Passed straight to the view; the default null is passed through as well.
            imageView?.setTransformation(transformation)
            val variant = image.variants!![imageType] ?: return
            val job = CoroutineScope(Dispatchers.Default).launch {
                val bytes = viewEvents.onLoadImageRequest(variant, autoload, id)
                if (bytes != null) {
                    variant.imageBytes = bytes
                    launch(Dispatchers.Main) {
                        // The view draws from the variant, whose imageBytes were set just above.
                        imageView?.loadImageVariant(variant)
                        imageView?.setBackgroundColor(
                            context.resources.getColor(
                                android.R.color.transparent
                            )
                        )
                        imageView?.visibility = View.VISIBLE
                    }
                }
            }
            imageView?.let { imageJobs[it] = job }
        } else {
            imageView?.visibility = View.GONE
        }
    }

    /**
     * @wasRead was article read before
     */
    fun getReadTitleColor(wasRead: Boolean): Int {
        // Read articles get the americano colour and unread ones dune.
        return itemView.resources.getColor(if (wasRead) R.color.americano else R.color.dune)
    }

    /**
     * Установить spanned или спрятать View если он пустой
     */
    fun setSpannedText(view: TextView?, spanned: Spanned?) {
        // The spanned is flattened with toString and parsed again by formatText, so its existing
        // spans are dropped and any HTML markup in its text is interpreted.
        if (spanned != null && !TextUtils.isEmpty(spanned)) {
            view?.visibility = View.VISIBLE
            view?.text = formatText(spanned.toString())
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * Установить текст или спрятать View если текст пустой
     */
    fun setTextOrHide(view: TextView?, text: CharSequence?) {
        // Null or empty text hides the view; otherwise the text is shown as parsed HTML.
        if (text != null && !TextUtils.isEmpty(text)) {
            view?.visibility = View.VISIBLE
            view?.text = formatText(text.toString())
        } else {
            view?.visibility = View.GONE
        }
    }
}
