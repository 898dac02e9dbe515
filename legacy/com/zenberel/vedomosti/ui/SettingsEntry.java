/*
 * Builds a settings row as a FrameLayout: fixed side padding, a selector background, an inflated
 * label with optional left and right icons, and by default a 1 dp divider along the bottom, all
 * driven by attributes read once at construction. setLabelText can change the label afterwards.
 */
package com.zenberel.vedomosti.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.DIP;

import ru.vedomosti.android.R;

public class SettingsEntry extends FrameLayout {
    TextView label;
    ImageView rightImage;
    ImageView leftImage;

    public SettingsEntry(Context context) {
        this(context, null);
    }

    public SettingsEntry(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsEntry(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAttributes(context, attrs);
    }

    /**
     * The style resource is dropped; this constructor behaves like the three-argument one.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingsEntry(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    private void setupAttributes(Context context, AttributeSet attrs) {
        setPadding(DIP.toPx(24), 0, DIP.toPx(20), 0);
        setBackgroundResource(R.drawable.list_selector);
        addView(LayoutInflater.from(context).inflate(R.layout.settings_entry, this, false));
        // Binding must follow addView, since it searches this view's children.
        ButterKnife.inject(this);
        TypedArray array = context.obtainStyledAttributes(attrs, com.zenberel.vedomosti.R.styleable.SettingsEntry);
        Drawable rightDrawable = array.getDrawable(1);
        Drawable leftDrawable = array.getDrawable(0);
        // The divider is shown when the attribute is absent.
        boolean showDivider = array.getBoolean(3, true);
        String labelText = array.getString(2);
        // Recycled only after every value has been copied out, since the array may not be read
        // afterwards.
        array.recycle();

        if (showDivider) {
            View dividerView = new View(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DIP.toPx(1));
            layoutParams.gravity = Gravity.BOTTOM;
            dividerView.setLayoutParams(layoutParams);
            dividerView.setBackgroundColor(getResources().getColor(R.color.wafer));
            // Added after the row, so it draws over the row's bottom edge.
            addView(dividerView);
        }

        label.setText(labelText);
        bindImage(rightImage, rightDrawable);
        bindImage(leftImage, leftDrawable);
    }

    /**
     * An absent drawable hides the view with GONE, so it takes no space in the row.
     */
    private void bindImage(ImageView targetView, Drawable drawable) {
        if (drawable != null) {
            targetView.setVisibility(VISIBLE);
            targetView.setImageDrawable(drawable);
        } else {
            targetView.setVisibility(GONE);
        }
    }

    public void setLabelText(CharSequence text) {
        label.setText(text);
    }
}
