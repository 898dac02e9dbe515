/*
 * Binds and unbinds the search screen's four view fields on a SearchFragment. inject looks up each
 * view by its layout id in the given source through the finder, as a required view, and casts it
 * to the field's type; the quoted text names the field in the lookup's error message. reset sets
 * the same fields to null so the fragment stops holding the view tree.
 */
package com.zenberel.vedomosti.ui.search;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.ColoredProgressView;

import ru.vedomosti.android.R;

public class SearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.search.SearchFragment target, Object source) {
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.noResultsTextView = (TextView) finder.findRequiredView(source, R.id.noResultsTextView, "field 'noResultsTextView'");
    target.noResultImage = (ImageView) finder.findRequiredView(source, R.id.noSearchResultImg, "field 'noResultSearchImage'");
    target.progressBar = (ColoredProgressView) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
  }

  public static void reset(com.zenberel.vedomosti.ui.search.SearchFragment target) {
    target.recyclerView = null;
    target.noResultsTextView = null;
    target.noResultImage = null;
    target.progressBar = null;
  }
}
