/*
 * Binds the single required paywallView field of an ArticlePaywallViewHolder by id, throwing if it
 * is absent; reset clears it.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.document.PaywallView;

import ru.vedomosti.android.R;

public class ArticlePaywallViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticlePaywallViewHolder target, Object source) {
    target.paywallView = (PaywallView) finder.findRequiredView(source, R.id.paywallView, "field 'paywallView'");
  }

  public static void reset(ArticlePaywallViewHolder target) {
    target.paywallView = null;
  }
}
