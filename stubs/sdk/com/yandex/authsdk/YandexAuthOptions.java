// Stand-in for Yandex AuthSDK 3.x (com.yandex.android:authsdk): not served. Sign-in with Yandex
// answers "cancelled" at once, without leaving the app.
package com.yandex.authsdk;

import android.content.Context;

public class YandexAuthOptions {
    public YandexAuthOptions(Context context) {
    }
}
