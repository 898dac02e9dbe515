/*
 * Shows the login screen and signs a user in by email and password or through Twitter, VK or
 * Facebook, with each path going through AuthorizationManager and, on success, ending in
 * onLoggedIn. onCreateView binds the views. onResume wires the password Enter key and the
 * restore-purchase button, queries the subscription access right for anonymous users, and starts a
 * social login once when newInstance supplied a provider. Each network path checks connectivity
 * first and shows NoInternetDialog otherwise; the async login callbacks dismiss their progress
 * dialog and then stop if the fragment has no activity or is being removed.
 */
package com.zenberel.vedomosti.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.Session;
import com.facebook.SessionState;
import com.zenberel.utils.Log;
import com.zenberel.utils.social.SocialHelper;
import com.zenberel.vedomosti.Purchases;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.ModelCallback;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.User;
import com.zenberel.vedomosti.model.subscriptions.AccessRight;
import com.zenberel.vedomosti.model.subscriptions.AccessRightListener;
import com.zenberel.vedomosti.model.subscriptions.AccessRightsList;
import com.zenberel.vedomosti.ui.BaseFragment;
import com.zenberel.vedomosti.ui.CompoundEditText;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.alerts.CustomAlertDialog;
import com.zenberel.vedomosti.ui.alerts.CustomProgressDialog;
import com.zenberel.vedomosti.ui.alerts.MessageType;
import com.zenberel.vedomosti.ui.alerts.NoInternetDialog;
import com.zenberel.vedomosti.ui.profile.ProfileFragment;
import com.zenberel.vedomosti.ui.registration.RegistrationFragment;
import com.zenberel.vedomosti.ui.subscription.SubscriptionFragment;
import com.zenberel.vedomosti.utils.Utils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import needle.CancelableRunnable;

import ru.vedomosti.android.R;

public class LoginFragment extends BaseFragment implements Session.StatusCallback {

    /**
     * Package-visible so the generated injector can assign these fields; they are null before
     * onCreateView and after reset.
     */
    CompoundEditText emailCompoundEditText;
    CompoundEditText passwordCompoundEditText;
    TextView subscriptionStatusTextView;
    View subscribeButton;
    protected View restorePurchaseButton;

    /**
     * Holds the handle returned by queryAccessRight so onPause can call c() on it; it stays null
     * when no query was started.
     */
    CancelableRunnable accessRightRequest;

    /**
     * Switches between two states: with an access right, the expiry text is shown and the
     * subscribe button is hidden; with null, the text is hidden and the button is shown. The end
     * date is passed through b with the pattern dd.MM.yyyy into subscription_expiration_date, and
     * nothing is touched while the fragment is being removed.
     */
    AccessRightListener accessRightListener = new AccessRightListener() {
        @Override
        public void onAccessRightAcquired(AccessRight accessRight) {
            if (!isRemoving()) {
                if (accessRight != null) {
                    subscriptionStatusTextView.setText(getString(R.string.subscription_expiration_date, accessRight.getEndDateTime().b("dd.MM.yyyy")));
                    subscriptionStatusTextView.setVisibility(View.VISIBLE);
                    subscribeButton.setVisibility(View.GONE);
                } else {
                    subscriptionStatusTextView.setVisibility(View.GONE);
                    subscribeButton.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    /**
     * Stores the provider as its ordinal, and onResume reads it back with values()[ordinal], so
     * the value depends on the enum's declaration order; a null provider throws
     * NullPointerException at ordinal().
     */
    public static LoginFragment newInstance(SocialHelper.SocialProvider socialProvider) {
        LoginFragment fragment = new LoginFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("FRAGMENT_ARGUMENT_SOCIAL_PROVIDER", socialProvider.ordinal());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logo is shown on tablets and hidden on phones, and onLoggedIn hides it again.
        MainActivity.getCurrentActivity().setLogoVisible(VDApplication.isTablet());

        // The access right is queried only when no user is logged in and the network is up;
        // otherwise accessRightRequest keeps whatever it held before.
        if (AuthorizationManager.getCurrentUser() == null && Utils.isNetworkAvailable(getActivity())) {
            accessRightRequest = AuthorizationManager.queryAccessRight(accessRightListener);
        }

        passwordCompoundEditText.setDividerVisible(false);
        // Set again on every resume, replacing the previous listener. Only the ACTION_DOWN of
        // Enter triggers a login and is consumed, so a single Enter press submits once; every
        // other key and the Enter key-up return false and pass through.
        passwordCompoundEditText.getEditText().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            onLoginButtonClicked();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // Restores purchases through the hosting MainActivity, with no connectivity check of its
        // own.
        restorePurchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Purchases.restorePurchases(getMainActivity());
            }
        });


        // When created through newInstance, the social login starts by itself. The argument is
        // removed afterwards, so this runs only on the first onResume.
        if ((getArguments() != null) && (getArguments().containsKey("FRAGMENT_ARGUMENT_SOCIAL_PROVIDER"))) {
            // An ordinal outside the enum's range would throw ArrayIndexOutOfBoundsException; a
            // provider with no case here starts nothing, yet the argument is still removed below.
            switch (SocialHelper.SocialProvider.values()[getArguments().getInt("FRAGMENT_ARGUMENT_SOCIAL_PROVIDER")]) {
                case TWITTER: {
                    loginWithTwitter();
                    break;
                }
                case FACEBOOK: {
                    loginWithFacebook();
                    break;
                }
                case VK: {
                    loginWithVk();
                    break;
                }
            }
            getArguments().remove("FRAGMENT_ARGUMENT_SOCIAL_PROVIDER");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);
        // Fills the view fields through the injector, which must happen before onResume
        // dereferences them.
        ButterKnife.inject(this, view);
        return view;
    }


    @Override
    protected String getTitleText() {
        return "\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f";
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.hideKeyboard(getView());
        // onResume may start a new query, so calling c() here pairs each resume with a pause.
        if (accessRightRequest != null)
            accessRightRequest.c();
    }

    /**
     * Reached both from the login button and from Enter in the password field.
     */
    void onLoginButtonClicked() {
        Utils.hideKeyboard(getView());
        loginWithEmail(emailCompoundEditText.getText(), passwordCompoundEditText.getText());
    }

    private void loginWithEmail(final String email, String password) {
        // validateCredentials shows its own alert when it fails, so nothing else happens here in
        // that case.
        if (validateCredentials(getActivity(), email, password)) {
            if (!Utils.isNetworkAvailable(getActivity())) {
                NoInternetDialog.show(getActivity());
            } else {
                // The progress dialog is shown before the request and dismissed first in the
                // callback, whatever the outcome.
                final CustomProgressDialog progressDialog = CustomProgressDialog.show(getActivity());
                AuthorizationManager.login(email, password, new ModelCallback() {

                    @Override
                    public void onActionCompleted(boolean result, UpdatableModel model) {
                        handleResult(result, (User) model);
                    }

                    // Dismissing comes before the activity check so the dialog is closed even when
                    // the fragment has gone. Any false result shows the same
                    // email_password_invalid alert.
                    public void handleResult(boolean result, User model) {
                        progressDialog.dismiss();
                        if ((getActivity() == null) || (isRemoving()))
                            return;
                        if (result) {
                            onLoggedIn(model);
                        } else {
                            new CustomAlertDialog.Builder(getActivity()).setMessageType(MessageType.ALERT).setMessage(R.string.email_password_invalid).setPositiveButton(R.string.ok, null).show2();
                        }
                    }
                });
            }
        }
    }

    /**
     * Checks run in order, and the first failure shows one alert and returns false. For example,
     * an empty email with an empty password shows only email_is_empty. It is public and static, so
     * any Context can use it.
     */
    public static boolean validateCredentials(Context context, String email, String password) {
        boolean result;
        if (TextUtils.isEmpty(email)) {
            new CustomAlertDialog.Builder(context).setMessageType(MessageType.ALERT).setMessage(R.string.email_is_empty).setPositiveButton(R.string.ok, null).show2();
            result = false;
        } else if (!Utils.isEmailValid(email)) {
            new CustomAlertDialog.Builder(context).setMessageType(MessageType.ALERT).setMessage(R.string.email_not_valid).setPositiveButton(R.string.ok, null).show2();
            result = false;
        } else if (TextUtils.isEmpty(password)) {
            new CustomAlertDialog.Builder(context).setMessageType(MessageType.ALERT).setMessage(R.string.password_is_empty).setPositiveButton(R.string.ok, null).show2();
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    void onRestorePasswordClicked() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            NoInternetDialog.show(getActivity());
            return;
        }

        // Inflated with no parent, and the view becomes the custom content of the dialog.
        View resetPasswordView = LayoutInflater.from(getActivity()).inflate(R.layout.reset_password_view, null);
        final EditText emailEditText = (EditText) ButterKnife.findById(resetPasswordView, R.id.emailEditText);
        // Pre-fills the dialog with whatever email was typed on the login form.
        emailEditText.setText(emailCompoundEditText.getText());

        showResetPasswordDialog(resetPasswordView, emailEditText);
    }

    /**
     * The dialog uses MessageType.LOCKED. OK sends the field's current text to restorePassword and
     * Cancel does nothing; the cursor is moved to the end of the pre-filled text first.
     */
    private void showResetPasswordDialog(View resetPasswordView, final EditText emailEditText) {
        // Восстановление пароля

        emailEditText.setSelection(emailEditText.length());

        new CustomAlertDialog
                .Builder(getActivity())
                .setCustomView(resetPasswordView)
                .setMessageType(MessageType.LOCKED)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // getActivity() is read at click time, and if it returns null,
                                // restorePassword does nothing because of its context check.
                                restorePassword(getActivity(), emailEditText.getText().toString());
                            }
                        }
                )
                .setNegativeButton(R.string.cancel, null)
                .show2();
    }

    /**
     * Does nothing when context is null, and the email is passed on without validation. The result
     * shows email_was_sent as INFO on success or user_with_email_not_found as ALERT on failure.
     */
    public static void restorePassword(final Context context, final String email) {
        if (context != null) {
            final CustomProgressDialog progressDialog = CustomProgressDialog.show(context);
            AuthorizationManager.restorePassword(email, new AuthorizationManager.RestorePasswordListener() {
                @Override
                public void onPasswordRestored(boolean result) {
                    // The dialog is dismissed and the result shown if context is not an Activity,
                    // or is an Activity that is neither finishing nor changing configuration;
                    // otherwise this callback does nothing.
                    if (!(context instanceof Activity) || (!((Activity) context).isFinishing() && !((Activity) context).isChangingConfigurations())) {
                        progressDialog.dismiss();
                        new CustomAlertDialog.Builder(context).setMessageType(result ? MessageType.INFO : MessageType.ALERT).setMessage(result ? R.string.email_was_sent : R.string.user_with_email_not_found).setPositiveButton(R.string.ok, null).show2();
                    }
                }
            });
        }
    }

    void onRegisterClicked() {
        Utils.hideKeyboard(getView());
        openRegistration();
    }

    /**
     * Phones swap in RegistrationFragment through replaceFragment, while tablets show it as a
     * titled fragment under the registration title.
     */
    private void openRegistration() {
        if (!VDApplication.isTablet()) {
            getMainActivity().replaceFragment(new RegistrationFragment(), true);
        } else {
            MainActivity.showTitledFragment(new RegistrationFragment(), R.string.registration);
        }
    }

    void onTwitterButtonClicked() {
        Utils.hideKeyboard(getView());
        loginWithTwitter();
    }

    void onVkButtonClicked() {
        Utils.hideKeyboard(getView());
        loginWithVk();
    }

    void onFacebookButtonClicked() {
        Utils.hideKeyboard(getView());
        loginWithFacebook();
    }

    /**
     * A successful authorization is ignored if the fragment has gone or the session is null;
     * otherwise the token's fields b and c become the accessToken and tokenSecret for
     * loginUsingSocial.
     */
    private void loginWithTwitter() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            NoInternetDialog.show(getActivity());
        } else {
            SocialHelper.getInstance().getTwitterAuthClient().authorize(LoginFragment.this.getActivity(), new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> twitterSessionResult) {
                    if ((LoginFragment.this.getActivity() == null) || (isRemoving()))
                        return;

                    TwitterSession session = twitterSessionResult.data;
                    if (session != null) {
                        TwitterAuthToken token = session.getAuthToken();
                        loginUsingSocial(SocialHelper.SocialProvider.TWITTER, token.b, token.c);
                    }
                }

                @Override
                public void failure(TwitterException e) {
                    // failed or cancelled authorization is ignored
                }
            });
        }
    }

    private void loginWithVk() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            NoInternetDialog.show(getActivity());
        } else {
            if (VKSdk.g()) {
                VKSdk.f();
            }
            // Only the a(VKAccessToken) and c(VKAccessToken) overrides act: both forward token.a
            // to loginUsingSocial with a null secret. The other overrides only call super.
            SocialHelper.INSTANCE.loginWithVk(new SocialHelper.SimpleVkSdkListener() {

                @Override
                public void a(VKAccessToken token) {
                    super.a(token);
                    loginUsingSocial(SocialHelper.SocialProvider.VK, token.a, null);
                }

                @Override
                public void c(VKAccessToken token) {
                    super.c(token);
                    loginUsingSocial(SocialHelper.SocialProvider.VK, token.a, null);
                }

                @Override
                public void a(VKError error) {
                    super.a(error);
                }

                @Override
                public void d(VKAccessToken token) {
                    super.d(token);
                }

                @Override
                public void b(VKError error) {
                    super.b(error);
                }

                @Override
                public void b(VKAccessToken token) {
                    super.b(token);
                }
            });


        }
    }

    private void loginWithFacebook() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            NoInternetDialog.show(getActivity());
        } else {
            // The fragment itself is passed in, and it implements Session.StatusCallback, whose
            // call method below turns an opened session into a login.
            SocialHelper.getInstance().loginWithFacebook(LoginFragment.this);
        }
    }

    /**
     * Opens the subscription screen directly, with no connectivity or login check.
     */
    void subscribeButtonClicked() {
        MainActivity.showTitledFragment(new SubscriptionFragment(), R.string.subscription);
    }

    @Override
    protected boolean usesBackNavigation() {
        return false;
    }

    @Override
    protected String getTitleResource() {
        return (String) (getString(R.string.authorization));
    }

    /**
     * A non-null exception is only logged, and the state is still checked. Only OPENED and
     * OPENED_TOKEN_UPDATED send the access token to loginUsingSocial, so a token update starts
     * another login, and every other state is ignored.
     */
    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (exception != null) {
            Log.e("Failed to get new session", exception);
        }

        if (state != null) {
            switch (state) {
                case OPENED:
                case OPENED_TOKEN_UPDATED: {
                    String accessToken = session.getAccessToken();
                    loginUsingSocial(SocialHelper.SocialProvider.FACEBOOK, accessToken, null);
                    break;
                }
            }
        }
    }

    /**
     * The guard at the start makes SDK callbacks that arrive after the fragment has gone do
     * nothing. tokenSecret is non-null only on the Twitter path; VK and Facebook pass null.
     */
    private void loginUsingSocial(final SocialHelper.SocialProvider provider, final String accessToken, final String tokenSecret) {
        if ((getActivity() == null) || (isRemoving()))
            return;

        Log.d("continueLoginUsingSocial " + provider);

        final CustomProgressDialog progressDialog = CustomProgressDialog.show(getActivity());
        AuthorizationManager.loginUsingSocial(provider, accessToken, tokenSecret, new ModelCallback() {
            @Override
            public void onActionCompleted(boolean result, UpdatableModel model) {
                handleResult(result, (User) model);
            }

            // Unlike the email path, success also requires a non-null model. Any failure shows an
            // alert that names the provider through provider.getTitle().
            public void handleResult(boolean result, User model) {
                Log.d("onActionCompleted " + provider + " " + result);
                progressDialog.dismiss();

                if ((getActivity() == null) || (isRemoving()))
                    return;

                if (result && (model != null)) {
                    onLoggedIn(model);
                } else {
                    new CustomAlertDialog.Builder(getMainActivity()).setMessageType(MessageType.ALERT).setMessage(getString(R.string.failed_to_authorize_using_social, provider.getTitle())).setPositiveButton(R.string.ok, null).show2();
                }

            }
        });
    }

    /**
     * Reached only after a successful login.
     */
    private void onLoggedIn(User user) {
        // clears the whole back stack (inclusive pop)
        getMainActivity().getSupportFragmentManager().b(null, 1);
        MainActivity.getCurrentActivity().setLogoVisible(false);
        // A user matching any of the four flags goes on to the auto-download setting or the
        // profile, and one matching none is sent to RegistrationFragment.newInstance(user).
        if (user.isRegistered() || user.isConfirmed() || user.isSubscriber() || user.isNotSubscriber()) {
            // Определяем, есть ли у нас оплаченная сессия, которую еще нужно связать
            boolean needToPurchasePrelinkedSession = AccessRightsList.getInstance().hasUnlinkedSessionRights();
            // The auto-download setting takes priority over the profile, and both receive
            // needToPurchasePrelinkedSession.
            if (MainActivity.getCurrentActivity().shouldShowAutodownloadSetting()) {
                MainActivity.getCurrentActivity().showAutodownloadSetting(true, needToPurchasePrelinkedSession);
            } else {
                MainActivity.showTitledFragment(ProfileFragment.newInstance(needToPurchasePrelinkedSession), R.string.profile);
            }
        } else {
            MainActivity.getCurrentActivity().replaceFragment(RegistrationFragment.newInstance(user), true);
        }
    }
}
