// Stand-in for Yandex AppMetrica (com.yandex.android:mobmetricalib): not served. Reports go
// nowhere.
package com.yandex.metrica.profile;

public final class Attribute {

    public static BooleanAttribute customBoolean(String key) {
        return new BooleanAttribute();
    }

    public static final class BooleanAttribute {
        public UserProfileUpdate withValue(boolean value) {
            return new UserProfileUpdate();
        }
    }
}
