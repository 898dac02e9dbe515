/*
 * Binds and unbinds the two text views of a NewsViewHolderTablet: inject sets dateView and
 * titleView from finder.a called with the source and each layout id, and reset sets both back to
 * null.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders.tablet;

import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class NewsViewHolderTablet$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final NewsViewHolderTablet target, Object source)
    {
        target.dateView = (TextView) finder.a(source, R.id.dateTextView);
        target.titleView = (TextView) finder.a(source, R.id.titleTextView);
    }

    public static void reset(NewsViewHolderTablet target)
    {
        target.dateView = null;
        target.titleView = null;
    }
}
