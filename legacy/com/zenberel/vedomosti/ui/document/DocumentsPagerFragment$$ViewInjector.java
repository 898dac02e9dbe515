/*
 * Binds and releases the pager view of a DocumentsPagerFragment: inject first runs the parent
 * fragment's binding and then looks up the required viewPager view in source, and reset clears the
 * parent's bindings and then nulls viewPager.
 */
package com.zenberel.vedomosti.ui.document;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PagerFragment$$ViewInjector;

import ru.vedomosti.android.R;

public class DocumentsPagerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DocumentsPagerFragment target, Object source) {
    PagerFragment$$ViewInjector.inject(finder, target, source);
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
  }

  public static void reset(DocumentsPagerFragment target) {
    PagerFragment$$ViewInjector.reset(target);
    target.viewPager = null;
  }
}
