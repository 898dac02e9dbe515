/*
 * Binds paywallView to the PaywallView the finder returns for R.id.paywallView, with "field
 * 'paywallView'" as the extra argument, and reset clears the field to null.
 */
package com.zenberel.vedomosti.ui.subscription;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.document.PaywallView;

import ru.vedomosti.android.R;

public class SubscriptionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SubscriptionFragment target, Object source) {
    target.paywallView = (PaywallView) finder.a(source, R.id.paywallView, "field 'paywallView'");
  }

  public static void reset(SubscriptionFragment target) {
    target.paywallView = null;
  }
}
