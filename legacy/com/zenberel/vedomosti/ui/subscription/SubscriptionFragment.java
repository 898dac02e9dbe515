/*
 * Shows the subscription paywall as an UpdatableFragment backed by the SubscriptionProductsList
 * singleton. createModel returns that list and loads prices at once when the list needs no update.
 * Otherwise prices load after the update arrives through onUpdated. Each price load ends by
 * refreshing the paywall's subscription list.
 */
package com.zenberel.vedomosti.ui.subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.Purchases;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.SubscriptionProductsList;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.UpdatableFragment;
import com.zenberel.vedomosti.ui.document.PaywallView;

import ru.vedomosti.android.R;

public class SubscriptionFragment extends UpdatableFragment {
    PaywallView paywallView;

    @Override
    protected void onModelReady(UpdatableModel document) {
        onProductsLoaded((SubscriptionProductsList)document);
    }

    @Override
    public void onUpdated(UpdatableModel document, boolean hasErrors, API.Error error) {
        // Routed through onProductsUpdated, so the parent's update handling runs before prices are
        // requested.
        onProductsUpdated((SubscriptionProductsList)document, hasErrors, error);
    }

    @Override
    protected UpdatableModel createModel() {
        return loadProducts();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.subscriptions_fragment, container, false);
        ButterKnife.inject(this, result);

        paywallView.setPaywallContext(PaywallView.PaywallContext.SUBSCRIPTIONS);
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logo is shown on tablets and hidden on phones each time the fragment resumes.
        MainActivity.getCurrentActivity().setLogoVisible(VDApplication.isTablet());
    }

    protected SubscriptionProductsList loadProducts() {
        SubscriptionProductsList list = SubscriptionProductsList.getInstance();
        if (!list.needsUpdate()) {
            loadPrices(list);
        }

        return list;
    }

    public void onProductsUpdated(SubscriptionProductsList document, boolean hasErrors, API.Error error) {
        // This calls the UpdatableFragment version, not the override above, so there is no loop;
        // prices are requested even when hasErrors is true.
        super.onUpdated(document, hasErrors, error);
        loadPrices(document);
    }

    protected void onProductsLoaded(SubscriptionProductsList list) {
    }

    @Override
    protected String getTitle() {
        return getString(R.string.subscription);
    }

    private void loadPrices(final SubscriptionProductsList list) {
        // The callback refreshes paywallView once Purchases reports that prices are loaded.
        Purchases.loadPrices(new Purchases.PriceLoadedListener() {
            @Override
            public void onPricesLoaded() {
                paywallView.updateSubscriptionsList();
            }
        });
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }
}
