/*
 * Shows a Google publisher banner as a document-list row. The constructor creates a hidden
 * PublisherAdView sized by createAdSizes() and adds it to the item view when that view is a
 * ViewGroup. bindItem() then builds a request from the row's AdData parameters and loads the ad
 * only the first time, because later binds see a non-empty ad unit id. The row stays hidden until
 * the listener reports a loaded ad, and a failed load hides it again.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.BuildConfig;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.ui.ads.AdPlacement;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdViewViewHolder extends AbstractDocumentsListViewHolder {

	/**
	 * Ascending widths in dp; createAdSizes() keeps the largest one that fits the screen.
	 */
	private static final int[] BREAKPOINTS = new int[]{320, 600, 768};

	private PublisherAdView adView;
	private View container;

	public AdViewViewHolder(View itemView) {
		super(itemView);

		adView = new PublisherAdView(itemView.getContext());
		adView.setVisibility(View.GONE);
		adView.setAdSizes(createAdSizes());

		container = itemView;

		if (itemView instanceof ViewGroup) {
			((ViewGroup) itemView).addView(adView);
		}
	}

	private AdSize[] createAdSizes() {
		DisplayMetrics displayMetrics = VDApplication.getContext().getResources().getDisplayMetrics();
		// Example: a 1080-pixel-wide screen at density 3.0 gives 360 dp, so width ends at 320; at
		// 800 dp it ends at 768; below 320 dp width stays 0.
		int widthDp = (int) ((float) displayMetrics.widthPixels / displayMetrics.density);

		int width = 0;
		for (int breakpoint : BREAKPOINTS) {
			if (breakpoint <= widthDp) {
				width = breakpoint;
			}
		}

		List<AdSize> adSizes = new ArrayList<AdSize>();
		// Six sizes, with heights 25 to 150 in steps of 25, all at the chosen width.
		for (int height = 25; height <= 150; height += 25) {
			adSizes.add(new AdSize(width, height));
		}

		return adSizes.toArray(new AdSize[adSizes.size()]);
	}

	@Override
	protected void bindItem(ItemHolder item) {
		// The unit id is set once below, so a recycled holder keeps its first ad and ignores the
		// new item's data.
		if (TextUtils.isEmpty(adView.getAdUnitId())) {
			AdData data = (AdData) item.getItem();

			Bundle parameters = new Bundle();
			if (data.params != null) {
				for (Map.Entry<String, Object> entry : data.params.entrySet()) {
					parameters.putString(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}

			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addNetworkExtras(new AdMobExtras(parameters)).build();

			// Deferred placements get a 34 dp top margin; the other margins are kept.
			if (data.placement.isDeferred()) {
				FrameLayout.LayoutParams adViewParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
				adViewParams.setMargins(adViewParams.leftMargin, DIP.toPx(34), adViewParams.rightMargin, adViewParams.bottomMargin);
				adView.setLayoutParams(adViewParams);
			}
			// Both views are hidden before loading so that no empty gap shows while the request is
			// pending.
			container.setVisibility(View.GONE);
			adView.setVisibility(View.GONE);
			// With BuildConfig.TEST_ADS the placement's path is ignored in favour of a fixed test
			// unit chosen by form factor.
			String adUnitId = BuildConfig.TEST_ADS ? VDApplication.isTablet() ? "/136502702/Test-tablet-app-1" : "/136502702/Test-phone-app-1" : data.placement.getAdUnitPath();
			adView.setAdUnitId(adUnitId);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);
					container.setVisibility(View.GONE);
					adView.setVisibility(View.GONE);
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					container.setVisibility(View.VISIBLE);
					adView.setVisibility(View.VISIBLE);
				}
			});
			adView.loadAd(adRequest);
		}
	}

	public static class AdData {
		private AdPlacement placement;
		private HashMap<String, Object> params;

		public AdData(AdPlacement placement) {
			this.placement = placement;

			params = new HashMap<String, Object>();
			params.put("mobile_app_platform", "android");
			params.put("mobile_app_device", VDApplication.isTablet() ? "tablet" : "phone");
		}

		public AdData(AdPlacement placement, HashMap<String, Object> params) {
			this(placement);
			if (params != null) {
				this.params.putAll(params);
			}
		}
	}
}
