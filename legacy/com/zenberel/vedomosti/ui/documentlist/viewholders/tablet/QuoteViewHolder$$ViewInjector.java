/*
 * Binds and unbinds the views of a QuoteViewHolder. inject sets the portrait image view and the
 * four text views (marker title, author, content title, content text) from finder.a called with
 * each layout id, casting each result to its field type. reset sets all five fields back to null.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders.tablet;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class QuoteViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final QuoteViewHolder target, Object source)
    {
        target.imageView = (PlaceholderImageView) finder.a(source, R.id.image);
        target.markerTitleView = (TextView) finder.a(source, R.id.marker_title);
        target.authorView = (TextView) finder.a(source, R.id.author);
        target.contentTitleView = (TextView) finder.a(source, R.id.content_title);
        target.contentTextView = (TextView) finder.a(source, R.id.content_text);
    }

    public static void reset(QuoteViewHolder target)
    {
        target.imageView = null;
        target.markerTitleView = null;
        target.authorView = null;
        target.contentTitleView = null;
        target.contentTextView = null;
    }
}
