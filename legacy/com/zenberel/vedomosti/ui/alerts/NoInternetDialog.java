/*
 * Shows an alert with the no-internet string, the ALERT message type and an OK button with no
 * listener, built through CustomAlertDialog.Builder and shown by its show2 method.
 */
package com.zenberel.vedomosti.ui.alerts;

import android.content.Context;

import ru.vedomosti.android.R;

public class NoInternetDialog {
    public static void showNoInternet(Context context) {
        new CustomAlertDialog.Builder(context)
                .setMessageType(MessageType.ALERT)
                .setPositiveButton(R.string.ok, null)
                .setMessage(R.string.no_internet)
                .show2();
    }
}
