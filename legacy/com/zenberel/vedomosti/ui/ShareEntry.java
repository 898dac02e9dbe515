/*
 * Builds a clickable share-menu entry from XML attributes: an optional icon and a text label
 * inside a fixed-size LinearLayout, plus an optional thin separator at the bottom, all over a list
 * selector background. The constructors that take an AttributeSet do all the building through
 * applyAttributes, which passes the icon to setIconDrawable. setLabelText later replaces the label
 * text. It needs a view made with attributes, since only those constructors create labelView.
 */
package com.zenberel.vedomosti.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberel.utils.DIP;
import com.zenberel.utils.ui.TextViewPlus;
import com.zenberel.vedomosti.R;
import com.zenberel.vedomosti.VDApplication;

public class ShareEntry extends FrameLayout {

    /**
     * Both children are created in applyAttributes and stay null until then.
     */
    TextView labelView;
    ImageView iconView;

    public ShareEntry(Context context) {
        super(context);
    }

    public ShareEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ShareEntry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }


    private void applyAttributes(Context context, AttributeSet attrs) {
        // Attributes come from the SettingsEntry styleable and are read by index: 0 is the icon, 2
        // the title text and 3 the separator flag, which defaults to true when absent. All values
        // are copied out before recycle, since the TypedArray must not be used afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingsEntry);
        Drawable iconDrawable = typedArray.getDrawable(0);
        boolean showSeparator = typedArray.getBoolean(3, true);
        String titleText = typedArray.getString(2);
        typedArray.recycle();
        // The separator is added first, so the content layout added later is drawn above it. It is
        // one dp tall, converted to pixels with DIP, spans the full width and sits on the bottom
        // edge through its gravity.
        if (showSeparator) {
            View view = new View(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DIP.toPixelSize(1));
            layoutParams.gravity = Gravity.BOTTOM;
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(Color.parseColor("#cccccc"));
            addView(view);
        }

        setBackgroundResource(ru.vedomosti.android.R.drawable.list_selector);
        setClickable(true);

        LinearLayout linearLayout = new LinearLayout(getContext());
        // Tablets stack the icon above the label, and phones place them side by side. The size of
        // this layout comes from fixed dimension resources, not from the parent.
        linearLayout.setOrientation(VDApplication.isTablet() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(ru.vedomosti.android.R.dimen.share_document_popup_element_width),
                getResources().getDimensionPixelSize(ru.vedomosti.android.R.dimen.share_document_popup_element_height)));

        int marginVal = getResources().getDimensionPixelSize(ru.vedomosti.android.R.dimen.share_document_popup_element_item_margin);
        int labelTopPadding = getResources().getDimensionPixelSize(ru.vedomosti.android.R.dimen.share_document_popup_label_padding_top);
        int iconTopPadding = getResources().getDimensionPixelSize(ru.vedomosti.android.R.dimen.share_document_popup_element_padding_top);
        // One LayoutParams instance is shared by the icon and the label, so both get the same
        // wrap-content size and gravity: centered on tablets, vertically centered on phones.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = VDApplication.isTablet() ? Gravity.CENTER : Gravity.CENTER_VERTICAL;
        labelView = new TextViewPlus(getContext());
        labelView.setTextColor(getResources().getColor(ru.vedomosti.android.R.color.dune));
        // Label and icon get the same left padding from the item margin but separate top paddings.
        labelView.setPadding(marginVal, labelTopPadding, 0, 0);
        labelView.setLayoutParams(params);


        iconView = new ImageView(getContext());
        iconView.setPadding(marginVal, iconTopPadding, 0, 0);
        iconView.setLayoutParams(params);
        // The icon is added before the label, so it comes first in either orientation.
        linearLayout.addView(iconView);
        linearLayout.addView(labelView);

        labelView.setText(titleText);
        setIconDrawable(iconView, iconDrawable);
        addView(linearLayout);
    }

    /**
     * A null drawable hides the icon with GONE rather than INVISIBLE, so it takes no space and the
     * label moves to the start of the row or column.
     */
    private void setIconDrawable(ImageView iconView, Drawable iconDrawable) {
        if (iconDrawable != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(iconDrawable);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    public void setLabelText(CharSequence value) {
        labelView.setText(value);
    }
}
