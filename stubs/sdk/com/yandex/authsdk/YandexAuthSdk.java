// Stand-in for Yandex AuthSDK 3.x (com.yandex.android:authsdk): not served. Sign-in with Yandex
// answers "cancelled" at once, without leaving the app.
package com.yandex.authsdk;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public class YandexAuthSdk {

    private final ActivityResultContract<YandexAuthLoginOptions, YandexAuthResult> contract =
            new ActivityResultContract<YandexAuthLoginOptions, YandexAuthResult>() {
                @Override
                public Intent createIntent(Context context, YandexAuthLoginOptions input) {
                    return new Intent();
                }

                @Override
                public SynchronousResult<YandexAuthResult> getSynchronousResult(Context context, YandexAuthLoginOptions input) {
                    return new SynchronousResult<>(YandexAuthResult.Cancelled);
                }

                @Override
                public YandexAuthResult parseResult(int resultCode, Intent intent) {
                    return YandexAuthResult.Cancelled;
                }
            };

    public static YandexAuthSdk create(YandexAuthOptions options) {
        return new YandexAuthSdk();
    }

    public ActivityResultContract<YandexAuthLoginOptions, YandexAuthResult> getContract() {
        return contract;
    }
}
