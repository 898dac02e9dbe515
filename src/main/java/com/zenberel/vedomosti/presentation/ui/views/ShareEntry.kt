/*
 * A clickable list row built in code from XML attributes. Construction reads an icon, a label and
 * a divider flag, then adds an optional bottom divider and a linear row holding an icon view and a
 * label. The row stacks vertically on tablets and runs horizontally elsewhere. setLabelText can
 * replace the label text afterwards.
 */
package com.zenberel.vedomosti.presentation.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenberel.utils.DIP
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.VDApplication

/**
 * Takes a non-null AttributeSet, so it can only be built where attributes are supplied, such as
 * XML inflation.
 */
class ShareEntry(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    lateinit var label: TextView
    lateinit var leftImageView: ImageView

    init {
        init(context, attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun init(context: Context, attrs: AttributeSet) {
        val styles = context.obtainStyledAttributes(
            attrs,
            R.styleable.v0
        )
        // All values are read before recycle, because the TypedArray must not be used after it.
        // The divider defaults to shown, and a missing icon or label comes back as null.
        val image = styles.getDrawable(R.styleable.v0_shareIcon)
        val addBottomDivider = styles.getBoolean(R.styleable.v0_showDivider, true)
        val labelText = styles.getString(R.styleable.v0_shareLabel)
        styles.recycle()
        // divider
        if (addBottomDivider) {
            val divider = View(context)
            val height = DIP.toPx(1)
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, height)
            lp.gravity = Gravity.BOTTOM
            divider.layoutParams = lp
            divider.setBackgroundColor(Color.parseColor("#cccccc"))
            addView(divider)
        }
        // item representation
        setBackgroundResource(ru.vedomosti.android.R.drawable.list_selector)
        // Clickable together with the selector background, so the whole row shows pressed
        // feedback.
        isClickable = true
        val contentLayout = LinearLayout(context)
        // Tablets place the icon above the label; other devices put it to the label's left.
        contentLayout.orientation =
            if (VDApplication.isTablet()) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        val elmWidth = resources.getDimensionPixelSize(ru.vedomosti.android.R.dimen.share_document_popup_element_width)
        val elmHeight = resources.getDimensionPixelSize(ru.vedomosti.android.R.dimen.share_document_popup_element_height)
        contentLayout.layoutParams = LinearLayout.LayoutParams(elmWidth, elmHeight)
        //elements
        val elmItemMargin =
            resources.getDimensionPixelSize(ru.vedomosti.android.R.dimen.share_document_popup_element_item_margin)
        val labelPaddingTop =
            resources.getDimensionPixelSize(ru.vedomosti.android.R.dimen.share_document_popup_label_padding_top)
        val imageViewPaddingTop =
            resources.getDimensionPixelSize(ru.vedomosti.android.R.dimen.share_document_popup_element_padding_top)
        val elementLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The label and the icon share this one LayoutParams instance, so any change to it affects
        // both.
        elementLayoutParams.gravity =
            if (VDApplication.isTablet()) Gravity.CENTER else Gravity.CENTER_VERTICAL
        label = TextViewPlus(context)
        label.setTextColor(resources.getColor(ru.vedomosti.android.R.color.dune))
        label.setPadding(elmItemMargin, labelPaddingTop, 0, 0)
        label.layoutParams = elementLayoutParams
        leftImageView = ImageView(context)
        leftImageView.setPadding(elmItemMargin, imageViewPaddingTop, 0, 0)
        leftImageView.layoutParams = elementLayoutParams
        contentLayout.addView(leftImageView)
        contentLayout.addView(label)
        label.text = labelText
        updateLeftImage(leftImageView, image)
        addView(contentLayout)
    }

    /**
     * A null drawable sets the view to GONE rather than INVISIBLE, so it takes no space and the
     * label moves to the start of the row.
     */
    private fun updateLeftImage(imageView: ImageView, image: Drawable?) {
        if (image != null) {
            imageView.visibility = View.VISIBLE
            imageView.setImageDrawable(image)
        } else
            imageView.visibility = View.GONE
    }


    fun setLabelText(s: CharSequence) {
        label.text = s
    }
}
