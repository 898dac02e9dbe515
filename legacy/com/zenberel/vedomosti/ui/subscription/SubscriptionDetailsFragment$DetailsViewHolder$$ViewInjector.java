/*
 * Does the same for the details row holder: inject casts the finder's result for R.id.textView to
 * TextView and stores it in textView, and reset clears that field to null.
 */
package com.zenberel.vedomosti.ui.subscription;

import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class SubscriptionDetailsFragment$DetailsViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SubscriptionDetailsFragment.DetailsViewHolder target, Object source) {
    target.textView = (TextView) finder.a(source, R.id.textView, "field 'textView'");
  }

  public static void reset(SubscriptionDetailsFragment.DetailsViewHolder target) {
    target.textView = null;
  }
}
