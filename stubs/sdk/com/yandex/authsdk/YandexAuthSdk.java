// Stand-in for Yandex AuthSDK 3.x (com.yandex.android:authsdk): not served. Sign-in with Yandex
// answers at once, without leaving the app, with a plain token the stand-in makes (no credential).
package com.yandex.authsdk;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public class YandexAuthSdk {

    private static final String TOKEN = "yandex-stand-in-token";

    private final ActivityResultContract<YandexAuthLoginOptions, YandexAuthResult> contract =
            new ActivityResultContract<YandexAuthLoginOptions, YandexAuthResult>() {
                @Override
                public Intent createIntent(Context context, YandexAuthLoginOptions input) {
                    return new Intent();
                }

                @Override
                public SynchronousResult<YandexAuthResult> getSynchronousResult(Context context, YandexAuthLoginOptions input) {
                    return new SynchronousResult<>(new YandexAuthResult.Success(new YandexAuthToken(TOKEN)));
                }

                @Override
                public YandexAuthResult parseResult(int resultCode, Intent intent) {
                    return new YandexAuthResult.Success(new YandexAuthToken(TOKEN));
                }
            };

    public static YandexAuthSdk create(YandexAuthOptions options) {
        return new YandexAuthSdk();
    }

    public ActivityResultContract<YandexAuthLoginOptions, YandexAuthResult> getContract() {
        return contract;
    }
}
