/*
 * Wraps a PaywallView shown inside an article. The paywall context and an analytics event are set
 * once in the constructor, with the event chosen by whether a current user exists. bind does
 * nothing, so rebinding a recycled holder sends no new event.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.ui.document.PaywallView;

/**
 * ViewHolder holds PaywallView
 */
public class ArticlePaywallViewHolder extends ArticleItemViewHolder {

    PaywallView paywallView;

    public ArticlePaywallViewHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
        boolean authorized = AuthorizationManager.getCurrentUser() != null;
        Analytics.trackFbEvent(authorized ? Analytics.FbEvent.PAYWALL_1 : Analytics.FbEvent.PAYWALL_2);
        paywallView.setPaywallContext(PaywallView.PaywallContext.ARTICLE);
    }

    @Override
    public void bind(Object item) {
    }

}
