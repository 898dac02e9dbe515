// Stand-in for Yandex AppMetrica (com.yandex.android:mobmetricalib): not served. Reports go
// nowhere.
package com.yandex.metrica.profile;

public final class UserProfile {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder apply(UserProfileUpdate update) {
            return this;
        }

        public UserProfile build() {
            return new UserProfile();
        }
    }
}
