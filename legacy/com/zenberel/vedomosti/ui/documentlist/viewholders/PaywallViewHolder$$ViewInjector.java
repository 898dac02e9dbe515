/*
 * Assigns PaywallViewHolder's required paywallView through ButterKnife's Finder, throwing with the
 * quoted name if the layout lacks it; reset sets it back to null.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.document.PaywallView;

import ru.vedomosti.android.R;

public class PaywallViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PaywallViewHolder target, Object source) {
        target.paywallView = (PaywallView) finder.findRequiredView(source, R.id.paywallView, "field 'paywallView'");
    }

    public static void reset(PaywallViewHolder target) {
        target.paywallView = null;
    }
}
