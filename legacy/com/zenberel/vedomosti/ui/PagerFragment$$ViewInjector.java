/*
 * Copies views found in source into PagerFragment's fields and attaches click handlers to the
 * optional favourites and share items, each forwarding to the fragment's matching method; reset
 * nulls the three fields again. viewPager and progressBar must exist in the layout, while rootView
 * and both items may be absent.
 */
package com.zenberel.vedomosti.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vedomosti.android.R;

public class PagerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PagerFragment target, Object source) {
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.rootView = (ViewGroup) finder.findOptionalView(source, R.id.rootView);
    target.progressBar = (RelativeLayout) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    View view;
    view = finder.findOptionalView(source, R.id.itemFavourites);
    if (view != null) {
      // The debounced listener stops a quick second tap from calling the handler twice; reset
      // leaves these listeners on their views.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View clickedView
          ) {
            target.onFavouritesClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.itemShare);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View clickedView
          ) {
            target.onShareClicked();
          }
        });
    }
  }

  public static void reset(PagerFragment target) {
    target.viewPager = null;
    target.rootView = null;
    target.progressBar = null;
  }
}
