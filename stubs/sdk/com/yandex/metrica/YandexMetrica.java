// Stand-in for Yandex AppMetrica (com.yandex.android:mobmetricalib): not served. Reports go
// nowhere.
package com.yandex.metrica;

import android.content.Context;

import com.yandex.metrica.profile.UserProfile;

public final class YandexMetrica {
    private static final IReporter REPORTER = new IReporter() {
        @Override
        public void reportEvent(String eventName, String jsonValue) {
        }
    };

    public static void setUserProfileID(String profileId) {
    }

    public static void reportUserProfile(UserProfile profile) {
    }

    public static IReporter getReporter(Context context, String apiKey) {
        return REPORTER;
    }
}
