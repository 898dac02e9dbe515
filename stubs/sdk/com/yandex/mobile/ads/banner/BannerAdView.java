// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads): not served. The banner is an
// empty view that shows no ad.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {
    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }
}
