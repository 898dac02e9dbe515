package com.zenberel.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.zenberel.vedomosti.R;

/**
 * A TextView that takes its typeface from the Font styleable, like ButtonPlus, and can keep its
 * first lines clear of an area at its top right (rightPaddingWidth x rightPaddingHeight, from the
 * TextViewPlus styleable), e.g. for an image laid over that corner.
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
                setText(wrapAroundRightArea(getText().toString()));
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
        applyAttributes(context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // No typeface is set in the layout editor preview.
        if (!isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Font);
            String fontFileName = typedArray.getString(0);
            if (!TextUtils.isEmpty(fontFileName)) {
                setTypeface(FontsManager.getTypeface(fontFileName));
            } else {
                setTypeface(FontsManager.getDefaultTypeface());
            }
            typedArray.recycle();

            typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
            rightPaddingWidth = typedArray.getDimensionPixelSize(R.styleable.TextViewPlus_rightPaddingWidth, 0);
            rightPaddingHeight = typedArray.getDimensionPixelSize(R.styleable.TextViewPlus_rightPaddingHeight, 0);
            typedArray.recycle();
        }
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * Breaks lines by words so that the lines beside the right area end before it.
     */
    private String wrapAroundRightArea(String text) {
        int narrowLines = rightPaddingHeight / getLineHeight();
        StringBuilder result = new StringBuilder();
        StringBuilder line = new StringBuilder();
        int lineNumber = 1;
        for (String word : text.split(" ")) {
            if (line.length() > 0 && lineNumber <= narrowLines
                    && getPaint().measureText(line + " " + word) >= getWidth() - rightPaddingWidth) {
                result.append('\n');
                line.setLength(0);
                lineNumber++;
            } else if (line.length() > 0) {
                result.append(' ');
                line.append(' ');
            }
            result.append(word);
            line.append(word);
        }
        return result.toString();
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
