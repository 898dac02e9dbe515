/*
 * Assigns NewsViewHolder's date and title views through ButterKnife's Finder. Both are optional
 * and may stay null if the layout lacks them; reset sets both back to null.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class NewsViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NewsViewHolder target, Object source) {
        target.dateView = (TextView) finder.findOptionalView(source, R.id.dateTextView);
        target.titleView = (TextView) finder.findOptionalView(source, R.id.titleTextView);
    }

    public static void reset(NewsViewHolder target) {
        target.dateView = null;
        target.titleView = null;
    }
}
