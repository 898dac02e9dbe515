// Stand-in for Yandex AuthSDK 3.x (com.yandex.android:authsdk): not served. Sign-in with Yandex
// answers at once, without leaving the app, with a plain token the stand-in makes (no credential).
package com.yandex.authsdk;

import android.content.Context;

public class YandexAuthOptions {
    public YandexAuthOptions(Context context) {
    }
}
