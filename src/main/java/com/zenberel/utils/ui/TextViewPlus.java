package com.zenberel.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.zenberel.vedomosti.R;

/**
 * A TextView that takes its typeface from the Font styleable, like ButtonPlus, and can keep its
 * first lines clear of an area at its top right (rightPaddingWidth x rightPaddingHeight), e.g. for
 * an image laid over that corner.
 */
public class TextViewPlus extends TextView {

    protected int rightPaddingWidth;
    protected int rightPaddingHeight;

    /**
     * Runs once the view has a width, wraps the text around the right area, then removes itself.
     * Subclasses that build their own text replace it.
     */
    protected final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (rightPaddingHeight != 0 || rightPaddingWidth != 0) {
                setText(wrapAroundRightArea(getText()));
            }
            getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
    };

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        // No typeface is set in the layout editor preview.
        if (!isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Font);
            String fontFileName = typedArray.getString(R.styleable.Font_fontFile);
            if (!TextUtils.isEmpty(fontFileName)) {
                setTypeface(FontsManager.getTypeface(fontFileName));
            } else {
                setTypeface(FontsManager.getDefaultTypeface());
            }
            typedArray.recycle();
        }
    }

    public void setRightPaddingWidth(int rightPaddingWidth) {
        this.rightPaddingWidth = rightPaddingWidth;
        wrapOnNextDraw();
    }

    public void setRightPaddingHeight(int rightPaddingHeight) {
        this.rightPaddingHeight = rightPaddingHeight;
        wrapOnNextDraw();
    }

    private void wrapOnNextDraw() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * Turns spaces into line breaks so that the lines beside the right area end before it; a
     * single word longer than the room is left whole. Spans are kept.
     */
    private CharSequence wrapAroundRightArea(CharSequence text) {
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        int narrowLines = rightPaddingHeight / getLineHeight();
        int lineStart = 0;
        int line = 1;
        int lastSpace = -1;
        for (int i = 0; i <= result.length() && line <= narrowLines; i++) {
            char c = i < result.length() ? result.charAt(i) : '\n';
            if (c != ' ' && c != '\n') {
                continue;
            }
            if (lastSpace >= lineStart
                    && getPaint().measureText(result, lineStart, i) >= getWidth() - rightPaddingWidth) {
                result.replace(lastSpace, lastSpace + 1, "\n");
                lineStart = lastSpace + 1;
                line++;
            }
            if (c == '\n') {
                lineStart = i + 1;
                line++;
            } else {
                lastSpace = i;
            }
        }
        return result;
    }

    /**
     * Shows the text, or hides the view when the text is null or empty.
     */
    public void setTextOrHide(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            setVisibility(View.GONE);
        } else {
            setText(text);
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the text size in pixels, multiplied by the app's font scale.
     */
    public void setTextSizeAppScaled(int sizePx, float scale) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx * scale);
    }
}
