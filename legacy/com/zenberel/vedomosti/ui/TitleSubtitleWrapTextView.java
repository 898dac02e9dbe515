/*
 * Shows a title followed by a subtitle in one TextView, with the first lines broken by hand to a
 * narrower width so they leave room for an inherited wrap area. setTitleAndSubtitle stores both
 * strings and arms a pre-draw listener. Just before the next draw, when the view width is known,
 * buildWrappedText measures words with wrapWords, inserts explicit line breaks, styles the
 * subtitle with spans and sets the result as the text. The subtitle typeface, size and color come
 * from XML attributes read once at construction.
 */
package com.zenberel.vedomosti.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.ParcelableSpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.zenberel.utils.ui.CustomTypefaceSpan;
import com.zenberel.utils.ui.FontsManager;
import com.zenberel.utils.ui.TextViewPlus;
import com.zenberel.vedomosti.R;

import java.util.ArrayList;
import java.util.List;

public class TitleSubtitleWrapTextView extends TextViewPlus {

    private int titleTextSize;
    private String title = "";
    private String subtitle = "";
    private int subtitleColor;
    private final List<ParcelableSpan> titleSpans = new ArrayList<ParcelableSpan>();
    private final List<ParcelableSpan> subtitleSpans = new ArrayList<ParcelableSpan>();
    /**
     * Runs once per arming: it replaces the text before drawing and then removes itself. Returning
     * true lets this frame draw.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            setText(buildWrappedText());
            getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
    };
    private Typeface subtitleTypeface;

    public TitleSubtitleWrapTextView(Context context) {
        super(context);
    }

    public TitleSubtitleWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public TitleSubtitleWrapTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        getViewTreeObserver().removeOnPreDrawListener(defaultPreDrawListener);
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        // In the layout editor no attributes are read, leaving titleTextSize at 0 and
        // subtitleTypeface null.
        if (!isInEditMode()) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleSubtitleWrapTextView);
            // Index 0 gives the size used to measure and draw the subtitle, defaulting to the
            // current text size. Index 2 is the subtitle color, where 0 means no color span is
            // applied. Index 1 names the subtitle typeface, and an empty or missing name gives the
            // default one.
            titleTextSize = typedArray.getDimensionPixelSize(0, (int) getTextSize());
            subtitleColor = typedArray.getColor(2, 0);
            String typefaceName = typedArray.getString(1);
            if (TextUtils.isEmpty(typefaceName)) {
                subtitleTypeface = FontsManager.getDefaultTypeface();
            } else {
                subtitleTypeface = FontsManager.getTypeface(typefaceName);
            }
            typedArray.recycle();
        }
    }

    /**
     * Заголовок устанавливается отдельно от подзаголовка, последний идет на
     * следующей строчке, но таким образом, что он начинается сразу после
     * последней строчки заголовка
     */
    public void setTitleAndSubtitle(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        // The width is only reliable at draw time, so the text is rebuilt in the pre-draw listener
        // rather than here.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        invalidate();
    }

    /**
     * Собираем текст в StringBuilder, чтобы применить к каждой части текста
     * свой стиль.
     */
    protected CharSequence buildWrappedText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Splits on whitespace and, through the zero-width lookbehind, right after each hyphen, so
        // a hyphenated word can break at its hyphen.
        String[] words = title.split("\\s|(?<=-)");
        TextPaint paint = new TextPaint(getPaint());
        paint.setTypeface(FontsManager.getTypeface(FontsManager.TITLE_FONT));
        paint.setSubpixelText(true);
        // The narrowed zone covers as many whole lines as fit in wrapHeight: 130 px over a 40 px
        // line height gives 3 lines.
        int numberOfLines = wrapHeight / getLineHeight();
        int numberOfLinesAfter = wrapWords(paint, builder, words, numberOfLines, 0);
        int titleLength = builder.length();
        if (subtitle != null) {
            words = subtitle.split("\\s|(?<=-)");
            if (words.length > 0) {
                builder.append('\n');
                paint = new TextPaint();
                paint.setSubpixelText(true);
                paint.setTypeface(subtitleTypeface);
                paint.setTextSize(titleTextSize);
                // The subtitle starts counting at numberOfLinesAfter + 1 because the newline above
                // begins another line. The subtitle is therefore narrowed only for the lines still
                // left in the zone.
                wrapWords(paint, builder, words, numberOfLines, numberOfLinesAfter + 1);
                // Spans start at titleLength, just before the newline, and run to the end, so only
                // the subtitle gets the subtitle typeface, size and optional color.
                builder.setSpan(new CustomTypefaceSpan(subtitleTypeface), titleLength, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(titleTextSize), titleLength, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (subtitleColor != 0) {
                    builder.setSpan(new ForegroundColorSpan(subtitleColor), titleLength, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }

    private int wrapWords(Paint paint, SpannableStringBuilder builder, String[] words, int linesLimit, int numberOfLines) {
        StringBuilder line = new StringBuilder();
        for (String word : words) {
            // Width of the current line with the new word added, plus one pixel of slack.
            int wordWidth = ((int) paint.measureText(line.append(word), 0, line.length())) + 1;
            // Lines inside the zone must fit getWidth() minus the inherited wrapWidth: a 600 px
            // view with wrapWidth 200 allows 400 px.
            int sublineWidth = getWidth() - wrapWidth;
            // When the word would reach that width, a newline goes before it and the line buffer
            // keeps only that word, so measuring restarts from it. Once linesLimit lines are
            // counted, no more breaks are forced and the TextView wraps the rest at full width.
            if (numberOfLines < linesLimit && wordWidth >= sublineWidth) {
                builder.append('\n');
                numberOfLines++;
                line.delete(0, line.length() - word.length());

            }
            line.append(' ');
            builder.append(word).append(' ');
        }
        // Drops the trailing space added after the last word.
        builder.delete(builder.length()-1, builder.length());
        return numberOfLines;
    }

}
