/*
 * Checks whether Google Play services can be used from the activity and returns true only when the
 * check reports SUCCESS. Any other result returns false. For a user-recoverable error the
 * library's own error dialog is shown; for other errors nothing is shown. If the check call throws
 * NoSuchMethodError, an app dialog offering installation is shown instead, and the activity
 * finishes once that dialog is dismissed.
 */
package com.zenberel.vedomosti.presentation.ui.views.alerts;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import ru.vedomosti.android.R;

public class GooglePlayMissingDialog {
    public static boolean checkGooglePlayServices(final Activity activity) {

        try {
            int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
            if (result == ConnectionResult.SUCCESS) {
                return true;
            } else {
                if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
                    // 101 comes back as the request code in the activity's onActivityResult when
                    // this dialog launches a resolution; getErrorDialog may return null, hence the
                    // check below.
                    Dialog dlg = GooglePlayServicesUtil.getErrorDialog(result, activity,
                            101 /* request code */
                    );
                    if (dlg != null) dlg.show();
                }
            }
        } catch(NoSuchMethodError ex) {
            // Проверка недоступна - предлагаем установить Play Services
            showInstallDialog(activity);
        }
        return false;
    }

    private static void showInstallDialog(final Activity activity) {
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(activity)
                .setMessageType(MessageType.ALERT)
                .setMessage(R.string.common_google_play_services_install_text_phone)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        activity.finish();
                    }
                })
                .setPositiveButton(R.string.ok, null)
                .create();
        // Touching outside cannot close it. The OK button, which dismisses by default, and the
        // back key both end in dismiss, which runs the listener that finishes the activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
