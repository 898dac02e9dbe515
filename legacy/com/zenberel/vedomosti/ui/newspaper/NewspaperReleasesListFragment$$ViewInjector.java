/*
 * Binds the fragment's releasesContainer field to the newspaperReleasesContainer view of a given
 * source. inject looks it up as a required LinearLayout, and reset sets the field back to null.
 */
package com.zenberel.vedomosti.ui.newspaper;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class NewspaperReleasesListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewspaperReleasesListFragment target, Object source) {
    target.releasesContainer = (LinearLayout) finder.findRequiredView(source, R.id.newspaperReleasesContainer, "field 'newspaperReleasesContainer'");
  }

  public static void reset(NewspaperReleasesListFragment target) {
    target.releasesContainer = null;
  }
}
