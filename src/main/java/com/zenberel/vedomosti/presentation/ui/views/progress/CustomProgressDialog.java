/*
 * Shows a progress indicator dialog: showProgress creates and shows it at once. onCreate, which
 * runs on that first show, replaces the standard content with a ColoredProgressView on a
 * transparent, lightly dimmed window.
 */
package com.zenberel.vedomosti.presentation.ui.views.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;


public class CustomProgressDialog extends ProgressDialog {
    public static CustomProgressDialog showProgress(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.show();
        // Returned so the caller can dismiss it when the work ends.
        return dialog;
    }


    public CustomProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Dims the content behind the window at 30 percent instead of the theme's default amount.
        getWindow().setDimAmount(0.3f);
        setContentView(new ColoredProgressView(getContext()));
        // Taps outside do not close it, but the back key can still cancel it, since cancelable is
        // left unchanged here.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // Any exception from the platform dismiss is caught and dropped, so callers never see it.
        try {
            super.dismiss();
        } catch (Exception ignored) {

        }
    }
}
