/*
 * Assigns NewsButtonViewHolder's single required title view, the marker_title view, through
 * ButterKnife's Finder; reset sets it back to null.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class NewsButtonViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NewsButtonViewHolder target, Object source) {
        target.title = (TextView) finder.findRequiredView(source, R.id.marker_title, "field 'title'");
    }

    public static void reset(NewsButtonViewHolder target) {
        target.title = null;
    }
}
