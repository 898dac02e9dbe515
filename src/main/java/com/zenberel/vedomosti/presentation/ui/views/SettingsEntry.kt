/*
 * Settings row that pads itself, inflates its content, and fills a label, up to two icons and an
 * optional bottom separator from XML attributes. Icons without a drawable are hidden rather than
 * left empty, and setLabelText can change the label later.
 */
package com.zenberel.vedomosti.presentation.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.zenberel.utils.DIP
import com.zenberel.utils.ui.TextViewPlus
import ru.vedomosti.android.R

class SettingsEntry @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val viewCache: MutableMap<Int, View> = LinkedHashMap()
	/**
	 * Caches a found view by id; a missing view is not cached and is searched again on the next
	 * call.
	 */
	fun findCachedView(id: Int): View? {
		return viewCache[id] ?: findViewById<View>(id)?.apply { viewCache[id] = this }
	}

    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        val horizontalPadding = DIP.toPx(24)
        // 24 dp on the left and 20 dp on the right, no vertical padding.
        setPadding(horizontalPadding, 0, DIP.toPx(20), 0)
        setBackgroundResource(R.drawable.list_selector)

        val view = LayoutInflater.from(context).inflate(R.layout.settings_entry, this, false)
        // Added before the separator, so the separator is drawn on top of it at the bottom edge.
        addView(view)

        val a = context.obtainStyledAttributes(attrs, com.zenberel.vedomosti.R.styleable.SettingsEntry)
        var iconResId: Drawable? = a.getDrawable(com.zenberel.vedomosti.R.styleable.SettingsEntry_entryIcon)
        var statusResId: Drawable? = a.getDrawable(com.zenberel.vedomosti.R.styleable.SettingsEntry_statusIcon)
        // The separator is shown unless the attribute turns it off.
        var hasSeparator = a.getBoolean(com.zenberel.vedomosti.R.styleable.SettingsEntry_showSeparator, true)
        val labelText = a.getString(com.zenberel.vedomosti.R.styleable.SettingsEntry_label)
        a.recycle()

        if (hasSeparator) {
            val separator = View(context)
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, DIP.toPx(1))
            layoutParams.gravity = Gravity.BOTTOM
            separator.layoutParams = layoutParams
            val backgroundGray = resources.getColor(R.color.wafer)
            separator.setBackgroundColor(backgroundGray)
            addView(separator)
        }

        val labelView = findCachedView(com.zenberel.vedomosti.R.id.entry_label) as TextViewPlus
        labelView.text = labelText

        // The entryIcon attribute goes to the right image and the statusIcon attribute to the left
        // one.
        setIconImage(findCachedView(com.zenberel.vedomosti.R.id.right_img) as ImageView?, iconResId)
        setIconImage(findCachedView(com.zenberel.vedomosti.R.id.left_img) as ImageView?, statusResId)
    }

    /**
     * Shows the image with the drawable, or hides it when there is none; throws if the ImageView
     * is missing.
     */
    private fun setIconImage(imageView: ImageView?, drawable: Drawable?) {
        if (drawable != null) {
            imageView!!.visibility = VISIBLE
            imageView.setImageDrawable(drawable)
        } else {
            imageView!!.visibility = GONE
        }
    }

    fun setLabelText(s: CharSequence) {
        val v = findCachedView(com.zenberel.vedomosti.R.id.entry_label) as TextViewPlus
        v.text = s
    }
}
