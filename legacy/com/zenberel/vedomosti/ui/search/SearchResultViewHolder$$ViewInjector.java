/*
 * Binds and unbinds the four text views of a search result row on a SearchResultViewHolder. inject
 * finds each one by layout id as a required view and casts it to TextView; reset sets the same
 * fields back to null.
 */
package com.zenberel.vedomosti.ui.search;

import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class SearchResultViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.search.SearchResultViewHolder target, Object source) {
    target.titleView = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.boxesView = (TextView) finder.findRequiredView(source, R.id.boxesTextView, "field 'boxesTextView'");
    target.dateView = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.sourceView = (TextView) finder.findRequiredView(source, R.id.sourceTextView, "field 'sourceTextView'");
  }

  public static void reset(com.zenberel.vedomosti.ui.search.SearchResultViewHolder target) {
    target.titleView = null;
    target.boxesView = null;
    target.dateView = null;
    target.sourceView = null;
  }
}
