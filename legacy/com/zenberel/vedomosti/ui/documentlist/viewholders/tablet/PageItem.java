/*
 * A LinearLayout with no behaviour of its own: its three constructors pass the context, attributes
 * and default style straight to LinearLayout, and onFinishInflate only calls the parent version.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders.tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PageItem extends LinearLayout {

    public PageItem(Context context) {
        super(context);
    }

    public PageItem(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    public PageItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
