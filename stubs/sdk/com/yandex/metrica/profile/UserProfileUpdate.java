// Stand-in for Yandex AppMetrica (com.yandex.android:mobmetricalib): not served. Reports go
// nowhere.
package com.yandex.metrica.profile;

public final class UserProfileUpdate {
}
