// Stand-in for Yandex AppMetrica (com.yandex.android:mobmetricalib): not served. Reports go
// nowhere.
package com.yandex.metrica;

public interface IReporter {
    void reportEvent(String eventName, String jsonValue);
}
