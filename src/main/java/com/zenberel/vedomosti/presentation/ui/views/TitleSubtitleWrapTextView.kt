/*
 * Shows a title followed by a subtitle, inserting manual line breaks so the first lines stay clear
 * of a reserved area on the right. After those lines the TextView wraps normally. The text is
 * rebuilt in a one-shot pre-draw listener because the breaks depend on the laid-out width, and
 * setTitles stores new strings and re-registers that listener. Spans give the subtitle its own
 * size, optional typeface and optional color.
 */
package com.zenberel.vedomosti.presentation.ui.views

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.ParcelableSpan
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.core.content.res.ResourcesCompat
import com.zenberel.utils.ui.CustomTypefaceSpan
import com.zenberel.utils.ui.TextViewPlus
import ru.vedomosti.android.R

class TitleSubtitleWrapTextView(context: Context, attrs: AttributeSet) :
    TextViewPlus(context, attrs) {
    /**
     * These fields style the subtitle. A textColor of 0 means no color span is added, and the
     * typeface span is added only when typeface is non-null.
     */
    private var textSize = 0
    private var typeface: Typeface? = null
    private var textColor = 0
    private val titleSpans = ArrayList<ParcelableSpan>()
    private val subtitleSpans = ArrayList<ParcelableSpan>()
    private var title = ""
    private var subtitle: String? = ""

    // Rebuilds the wrapped title/subtitle text once the view is laid out
    private val titleSubtitlePreDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        // Runs once, before the next draw, when width is known, and then unregisters itself. With
        // no reserved right area the text is built without manual breaks.
        override fun onPreDraw(): Boolean {
            text = buildSpannedText()
            viewTreeObserver.removeOnPreDrawListener(this)
            return true
        }
    }

    init {
        readAttributes(attrs)
    }

    /**
     * Returns the line index reached. It measures the current line word by word. When a word
     * pushes the line to width - rightPaddingWidth or more while fewer than maxLines lines are
     * used, a newline goes before that word and the buffer is cut back to just that word. From
     * maxLines on, no more breaks are inserted.
     */
    private fun wrapWords(
        textPaint: Paint,
        resultText: SpannableStringBuilder,
        words: Array<String>,
        maxLines: Int,
        startLine: Int
    ): Int {
        val lineLengthBuffer = StringBuilder()
        var currentLine = startLine
        for (i in words) {
            lineLengthBuffer.append(i)
            val lineWidth =
                textPaint.measureText(lineLengthBuffer, 0, lineLengthBuffer.length).toInt() + 1

            if (currentLine < maxLines && lineWidth >= width - rightPaddingWidth) {

                resultText.append('\n')
                currentLine++
                lineLengthBuffer.delete(0, lineLengthBuffer.length - i.length)
            }

            lineLengthBuffer.append(' ')
            resultText.append(i)
            resultText.append(' ')
        }

        resultText.delete(resultText.length - 1, resultText.length)
        return currentLine
    }

    private fun buildSpannedText(): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append(" ")
        val title = title
        // Splits at whitespace and after each hyphen: "long-term plan " gives [long-, term, plan]
        // once trailing empties are dropped. Each word is later followed by a space.
        val titleWords = title.split("\\s|(?<=-)".toRegex()).dropLastWhile {
            it.isEmpty()
        }.toTypedArray()
        val titlePaint = TextPaint(paint)
        // This font is used only to measure the title; no span applies it to the text.
        titlePaint.typeface = ResourcesCompat.getFont(context, R.font.roboto_condensed_bold)
        titlePaint.isSubpixelText = true
        // Integer division: a reserved height of 130 px with 40 px lines gives 3 lines that can
        // receive manual breaks.
        val maxLines = rightPaddingHeight / lineHeight
        val linesUsed = wrapWords(titlePaint, builder, titleWords, maxLines, 0)
        val titleLength = builder.length
        // A null subtitle returns the title alone. An empty one splits to no words, so no newline
        // is added.
        val subtitle = subtitle ?: return builder
        val subtitleWords = subtitle.split("\\s|(?<=-)".toRegex()).dropLastWhile {
            it.isEmpty()
        }.toTypedArray()
        if (subtitleWords.isNotEmpty()) {
            builder.append('\n')
            val subtitlePaint = TextPaint()
            subtitlePaint.isSubpixelText = true
            subtitlePaint.typeface = typeface
            subtitlePaint.textSize = textSize.toFloat()
            // Starts at linesUsed + 1 to count the newline just appended. The subtitle is measured
            // with the same size and typeface that the spans below give it.
            wrapWords(subtitlePaint, builder, subtitleWords, maxLines, linesUsed + 1)
            typeface?.let {
                builder.setSpan(
                    CustomTypefaceSpan(it),
                    titleLength, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            builder.setSpan(
                AbsoluteSizeSpan(textSize), titleLength,
                builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            if (textColor != 0) {
                builder.setSpan(
                    ForegroundColorSpan(textColor), titleLength, builder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        return builder
    }

    private fun readAttributes(attributeSet: AttributeSet) {
        // Swaps the inherited pre-draw listener for this one. In edit mode the method returns
        // before reading attributes, leaving textSize and textColor at 0.
        viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        viewTreeObserver.addOnPreDrawListener(titleSubtitlePreDrawListener)
        if (isInEditMode) {
            return
        }
        val context = context
        val styledAttributes =
            context.obtainStyledAttributes(attributeSet, com.zenberel.vedomosti.R.styleable.L0)
        textSize =
            styledAttributes.getDimensionPixelSize(com.zenberel.vedomosti.R.styleable.L0_titleTextSize, getTextSize().toInt())
        textColor = styledAttributes.getColor(com.zenberel.vedomosti.R.styleable.L0_subtitleColor, 0)
        styledAttributes.recycle()
    }

    fun setTitles(title: String, subtitle: String) {
        this.title = title
        this.subtitle = subtitle
        // Re-registers the one-shot listener so the next pre-draw rebuilds the wrapped text, and
        // invalidate requests that draw.
        viewTreeObserver.addOnPreDrawListener(titleSubtitlePreDrawListener)
        invalidate()
    }
}
