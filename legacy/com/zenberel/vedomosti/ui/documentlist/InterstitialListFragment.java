/*
 * Shows a full-screen publisher interstitial ad on list screens. onCreate creates the ad for the
 * FULLSCREEN_PAGER unit and starts a load, and a new load follows each close and each model
 * update. onResume shows it only when AdEventsCounter allows and the ad has finished loading.
 * Targeting comes from the last DocumentsList model received and goes with every request.
 */
package com.zenberel.vedomosti.ui.documentlist;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.ui.AdEventsCounter;
import com.zenberel.vedomosti.ui.ListUpdatableFragment;
import com.zenberel.vedomosti.ui.ads.AdPlacement;

import java.util.HashMap;
import java.util.Map;

public abstract class InterstitialListFragment<T extends UpdatableModel> extends ListUpdatableFragment<T> {
    private PublisherInterstitialAd publisherAd;
    private HashMap<String, Object> targetings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        publisherAd = new PublisherInterstitialAd(c());
        publisherAd.setAdUnitId(AdPlacement.FULLSCREEN_PAGER.getAdUnitPath());
        publisherAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A shown interstitial cannot be shown again, so a fresh one is requested after
                // each close.
                loadAd();
            }
        });

        loadAd();
    }

    @Override
    public void onUpdated(T model, boolean fromCache, API.Error error) {
        super.onUpdated(model, fromCache, error);
        if (model instanceof DocumentsList) {
            // Other model types leave the earlier targeting in place; the ad is reloaded either
            // way.
            targetings = ((DocumentsList) model).getTargetings();
        }
        loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        showAdIfAllowed();
    }

    private void showAdIfAllowed() {
        if (AdEventsCounter.shouldShowInterstitial()) {
            showAd();
        }
    }

    public void showAd() {
        if (publisherAd.isLoaded()) {
            // Nothing happens while the ad is still loading; the counter is updated before the ad
            // is shown.
            AdEventsCounter.onInterstitialShown();
            publisherAd.show();
        }
    }

    public void loadAd() {
        Bundle bundle = new Bundle();
        // loadAd needs onCreate to have run, since publisherAd is created there. Each targeting
        // value is sent as its String.valueOf text, and with no targeting the request carries an
        // empty extras bundle.
        if (targetings != null) {
            for (Map.Entry<String, Object> entry : targetings.entrySet()) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        AdMobExtras extras = new AdMobExtras(bundle);

        Log.d("request interstitial with targeting: " + targetings);

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .addNetworkExtras(extras)
                .build();
        publisherAd.loadAd(adRequest);
    }
}
