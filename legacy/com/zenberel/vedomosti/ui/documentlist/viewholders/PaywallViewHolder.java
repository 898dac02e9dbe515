/*
 * Row that hosts a paywall view. All setup happens once in the constructor, and bindItem does
 * nothing.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.ui.document.PaywallView;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;

public class PaywallViewHolder extends AbstractDocumentsListViewHolder {

    PaywallView paywallView;


    public PaywallViewHolder(View itemView) {
        super(itemView);

        // Must come before paywallView is used below, since injection is what assigns it.
        ButterKnife.inject(this, itemView);

        // Logs PAYWALL_1 for a signed-in user and PAYWALL_2 otherwise, once per holder creation
        // rather than per bind, so a recycled holder logs nothing further.
        boolean isAuthorized = AuthorizationManager.getCurrentUser() != null;
        Analytics.trackFbEvent(isAuthorized ?
            Analytics.FbEvent.PAYWALL_1 :
            Analytics.FbEvent.PAYWALL_2);

        paywallView.setPaywallContext(PaywallView.PaywallContext.NEWSPAPER);
    }


    @Override
    protected void bindItem(ItemHolder itemHolder) {
    }

}
