// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads): not served. The banner is an
// empty view that shows no ad.
package com.yandex.mobile.ads.banner;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
