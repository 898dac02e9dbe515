/*
 * Provides a full-width profile row that holds a logout button. Every constructor inflates the row
 * layout into this view and binds the button, whose clicks reach logout. Logout is attempted only
 * from an Activity context. It shows a progress dialog and asks AuthorizationManager to log out.
 * When the callback arrives, it closes the dialog and, if the activity is still alive, either
 * hands navigation to the current MainActivity's navigator or shows a failure toast.
 */
package com.zenberel.vedomosti.ui.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.ModelCallback;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.User;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.alerts.CustomProgressDialog;
import com.zenberel.vedomosti.ui.alerts.CustomToast;
import com.zenberel.vedomosti.ui.alerts.MessageType;

import ru.vedomosti.android.R;

public class LogoutButton extends RelativeLayout {

    /**
     * Set by the view injector during setup. It is null after the injector's reset.
     */
    Button logoutButton;

    public LogoutButton(Context context) {
        super(context);
        setup();
    }

    public LogoutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public LogoutButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @TargetApi(21)
    public LogoutButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with attachToRoot true makes this view the parent of the row and returns this
        // view, so injection finds the button among its children.
        ButterKnife.inject(this, LayoutInflater.from(getContext()).inflate(R.layout.profile_logout_viewholder, this, true));
    }

    void logout() {
        // showProgress takes an Activity. With any other context, logout is not attempted and only
        // the failure toast is shown.
        if (getContext() instanceof Activity) {
            final Activity activity = (Activity) getContext();
            final CustomProgressDialog progressDialog = CustomProgressDialog.showProgress(activity);
            AuthorizationManager.logout(new ModelCallback() {
                @Override
                public void onActionCompleted(boolean success, UpdatableModel model) {
                    handleLogoutResult(success, (User) model);
                }

                public void handleLogoutResult(boolean success, User user) {
                    // The dialog is dismissed on every result before the activity is checked.
                    progressDialog.dismiss();
                    if (activity != null && !activity.isFinishing()) {
                        if (success) {
                            // Navigation uses whichever MainActivity is current, not the captured
                            // activity.
                            MainActivity.getCurrentActivity().getNavigator().onLogout();
                        } else {
                            CustomToast.create(activity, R.string.failed_to_logout, MessageType.ALERT).show();
                        }

                    }
                }
            });
        } else {
            CustomToast.create(getContext(), R.string.failed_to_logout, MessageType.ALERT).show();
        }
    }
}
