/*
 * Binds the fragment's listView from source through the finder and R.id.listView, passing "field
 * 'listView'" as the third argument; reset sets listView back to null.
 */
package com.zenberel.vedomosti.ui.subscription;

import android.widget.ListView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class SubscriptionDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SubscriptionDetailsFragment target, Object source) {
    target.listView = (ListView) finder.a(source, R.id.listView, "field 'listView'");
  }

  public static void reset(SubscriptionDetailsFragment target) {
    target.listView = null;
  }
}
