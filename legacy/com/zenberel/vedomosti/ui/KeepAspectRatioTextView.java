/*
 * An auto-resizing text view that, when its layout width is MATCH_PARENT and a positive
 * aspectRatio attribute is set, measures a second time with the height fixed to width times ratio.
 * The context-only constructor reads no attributes, so its ratio stays 0 and sizing is left to the
 * superclass.
 */
package com.zenberel.vedomosti.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zenberel.utils.ui.AutoResizeTextView;
import com.zenberel.vedomosti.R;

public class KeepAspectRatioTextView extends AutoResizeTextView {

    /**
     * Y/X
     */
    private float aspectRatio;

    public KeepAspectRatioTextView(Context context) {
        super(context);
    }

    public KeepAspectRatioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public KeepAspectRatioTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KeepAspectRatioTextView);
        aspectRatio = a.getFloat(0, 0);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Any other layout width keeps the first measurement.
        if (getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT && getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT) return;

        if (aspectRatio > 0) {
            // Example: measured width 1080 with ratio 0.5625 gives (int) 607.5 = 607 px high, both
            // specs exact.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * aspectRatio), MeasureSpec.EXACTLY)
            );
        }
    }
}
