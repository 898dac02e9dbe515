// Stand-in for Yandex AuthSDK 3.x (com.yandex.android:authsdk): not served. Sign-in with Yandex
// answers at once, without leaving the app, with a plain token the stand-in makes (no credential).
package com.yandex.authsdk;

public abstract class YandexAuthResult {

    public static final YandexAuthResult Cancelled = new YandexAuthResult() {
    };

    public static final class Success extends YandexAuthResult {
        private final YandexAuthToken token;

        public Success(YandexAuthToken token) {
            this.token = token;
        }

        public YandexAuthToken getToken() {
            return token;
        }
    }

    public static final class Failure extends YandexAuthResult {
        private final YandexAuthException exception;

        public Failure(YandexAuthException exception) {
            this.exception = exception;
        }

        public YandexAuthException getException() {
            return exception;
        }
    }
}
