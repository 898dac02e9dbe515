/*
 * Button that sets its typeface from a fontFile layout attribute, falling back to FontsManager's
 * default typeface when the attribute is missing or empty.
 */
package com.zenberel.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.zenberel.vedomosti.R;

public class ButtonPlus extends Button {
    /**
     * No attributes are available here, so applyFont is not called and the standard Button
     * typeface stays.
     */
    public ButtonPlus(Context context) {
        super(context);
    }

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public ButtonPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context, attrs);
    }

    private void applyFont(
            Context context,
            AttributeSet attrs
    ) {
        // Skipped in the layout editor preview; the TypedArray is recycled once the attribute has
        // been read.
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
}
