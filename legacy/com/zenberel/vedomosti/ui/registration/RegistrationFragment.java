/*
 * Runs the sign-up form. It inflates the layout, lets the view injector fill the view fields and
 * wire the button, and caps password length. When newInstance received a User, it prefills the
 * fields and hides both password inputs. attemptRegistration checks connectivity, highlights empty
 * fields and validates in a fixed order with one toast per failure, then shows a non-cancelable
 * progress dialog and calls AuthorizationManager.register with this fragment as the callback. The
 * result comes back through onActionCompleted into onRegistrationResult, which either moves on to
 * the completion screen or shows an error and clears the passwords.
 */
package com.zenberel.vedomosti.ui.registration;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.ButterKnife;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.ModelCallback;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.User;
import com.zenberel.vedomosti.ui.BaseFragment;
import com.zenberel.vedomosti.ui.CompoundEditText;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.alerts.CustomAlertDialog;
import com.zenberel.vedomosti.ui.alerts.CustomProgressDialog;
import com.zenberel.vedomosti.ui.alerts.CustomToast;
import com.zenberel.vedomosti.ui.alerts.MessageType;
import com.zenberel.vedomosti.ui.subscription.SubscriptionFragment;
import com.zenberel.vedomosti.utils.Utils;

import ru.vedomosti.android.R;

/**
 * Фрагмент, отображающий окно регистрации
 */
public class RegistrationFragment extends BaseFragment implements ModelCallback {

    ScrollView scrollView;

    CompoundEditText firstNameEditText;

    CompoundEditText lastNameEditText;

    CompoundEditText nicknameEditText;

    MaskedEditText phoneEditText;

    View phoneBackgroundHighlightView;

    CompoundEditText emailEditText;

    CompoundEditText passwordEditText;

    CompoundEditText repeatPasswordEditText;

    Button doRegisterButton;

    TextView confirmTextView;

    TextView registrationDescriptionTextView;

    /**
     * True when the fragment was created with a prefilled user. The password fields are then
     * hidden and skipped by validation, and the flag is passed on to register.
     */
    private boolean prefilled;

    /**
     * Held from attemptRegistration until onRegistrationResult dismisses it; it is null before the
     * first attempt, which is why that method checks it.
     */
    private CustomProgressDialog progressDialog;

    /**
     * Reacts only when a field gains focus. It scrolls so the field sits 50 dp below the top of the
     * scroll view, which leaves that margin above the field.
     */
    private View.OnFocusChangeListener focusScrollListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                int[] coordinates = new int[2];
                int[] scrollCoordinates = new int[2];
                v.getLocationInWindow(coordinates);
                scrollView.getLocationInWindow(scrollCoordinates);
                // Example: the field is at window y 900, the scroll view's top at 200, the current
                // scroll is 300, and 50 dp is 150 px, so scrollTo(0, 300 + 900 - 200 - 150) = 850.
                scrollView.scrollTo(0, scrollView.getScrollY() + coordinates[1] - scrollCoordinates[1] - DIP.toPx(50));
            }

        }
    };

    /**
     * The user goes in as a Serializable argument, so it stays with the fragment's arguments;
     * onCreateView reads it back under the same key.
     */
    public static RegistrationFragment newInstance(User prefilledUser) {
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("FRAGMENT_ARGUMENT_PREFILLED_USER", prefilledUser);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.registration_fragment, container, false);

        ButterKnife.inject(this, rootView);
        // setupDescription uses registrationDescriptionTextView, so it must come after inject.
        setupDescription();

        // для паролей устанавливаем максимальный размер
        passwordEditText.getEditText().getText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        repeatPasswordEditText.getEditText().getText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // The presence of the key, not its value, turns on prefilled mode.
        if (getArguments() != null && getArguments().containsKey("FRAGMENT_ARGUMENT_PREFILLED_USER")) {
            prefilled = true;
            prefillFields((User) getArguments().getSerializable("FRAGMENT_ARGUMENT_PREFILLED_USER"));
            // These fields stay hidden for the fragment's life, and attemptRegistration skips
            // their checks because prefilled is set.
            passwordEditText.setVisibility(View.GONE);
            repeatPasswordEditText.setVisibility(View.GONE);
        }

        setupConfirmText();

        // All inputs share one listener, so focusing any of them scrolls it to 50 dp below the
        // scroll view's top.
        emailEditText.getEditText().setOnFocusChangeListener(focusScrollListener);
        firstNameEditText.getEditText().setOnFocusChangeListener(focusScrollListener);
        lastNameEditText.getEditText().setOnFocusChangeListener(focusScrollListener);
        passwordEditText.getEditText().setOnFocusChangeListener(focusScrollListener);
        repeatPasswordEditText.getEditText().setOnFocusChangeListener(focusScrollListener);
        nicknameEditText.getEditText().setOnFocusChangeListener(focusScrollListener);
        phoneEditText.setOnFocusChangeListener(focusScrollListener);

        return rootView;
    }

    /**
     * Joins two string resources and makes only the first part coloured and clickable; a tap opens
     * SubscriptionFragment. Both spans end at firstPart.length(), so the split follows the
     * resource text.
     */
    private void setupDescription() {
        String firstPart = getString(R.string.registration_description_part_1);
        String registrationDescription = firstPart + getString(R.string.registration_description_part_2);

        final SpannableString spannableString = new SpannableString(registrationDescription);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.casal)), 0, firstPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final ClickableSpan registrationDescriptionClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MainActivity.showTitledFragment(new SubscriptionFragment(), R.string.subscription);
            }
        };

        spannableString.setSpan(registrationDescriptionClick, 0, firstPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.registrationDescriptionTextView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        this.registrationDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        Utils.hideKeyboard(getView());
    }

    /**
     * Called from the register button's listener. The attempt is logged to analytics before the
     * connectivity check, so offline taps are counted too.
     */
    void attemptRegistration() {
        Utils.hideKeyboard(getView());

        Analytics.trackFbEvent(Analytics.FbEvent.REGISTER_ATTEMPT);

        if (!Utils.isOnline(getActivity())) {
            showNoInternetDialog();
            return;
        }
        String firstName = firstNameEditText.getText();
        String lastName = lastNameEditText.getText();
        String phone = phoneEditText.getText().toString();
        String nickname = nicknameEditText.getText();
        String email = emailEditText.getText();
        String password = passwordEditText.getText();
        String repeatPassword = repeatPasswordEditText.getText();

        // All highlights are set before any toast, so every empty field turns red at once, while
        // only the first error gets a toast.
        highlightField(firstNameEditText, TextUtils.isEmpty(firstName));
        highlightField(lastNameEditText, TextUtils.isEmpty(lastName));
        highlightField(emailEditText, TextUtils.isEmpty(email));

        if (!prefilled) {
            highlightField(passwordEditText, TextUtils.isEmpty(password));
            highlightField(repeatPasswordEditText, TextUtils.isEmpty(repeatPassword));
        }

        // Example: first name filled, last name empty, so the last name turns red, the
        // last_name_not_valid toast shows, and nothing after it is checked.
        if (showErrorToastIf(TextUtils.isEmpty(firstName), R.string.first_name_not_valid)) return;
        if (showErrorToastIf(TextUtils.isEmpty(lastName), R.string.last_name_not_valid)) return;
        if (showErrorToastIf(TextUtils.isEmpty(email), R.string.email_empty)) return;
        // An email that is present but fails the format check is only toasted, not highlighted.
        if (showErrorToastIf(!Utils.isValidEmail(email), R.string.email_not_valid)) return;
        if (!prefilled) {
            if (showErrorToastIf(TextUtils.isEmpty(password), R.string.password_not_valid)) return;
            if (showErrorToastIf(TextUtils.isEmpty(repeatPassword), R.string.repeat_password_empty))
                return;
            // A short password such as "abc12" (5 characters) highlights both password fields even
            // though both are filled.
            if (showErrorToastIf(password.length() < 6, R.string.password_too_short)) {
                highlightField(passwordEditText, true);
                highlightField(repeatPasswordEditText, true);
                return;
            }
            if (showErrorToastIf(!password.equals(repeatPassword), R.string.passwords_do_not_match))
                return;
        }
        // Non-cancelable so the dialog cannot be dismissed while the request runs; only
        // onRegistrationResult dismisses it.
        progressDialog = CustomProgressDialog.showProgress(getActivity());
        progressDialog.setCancelable(false);
        // The phone goes out as read from the field, without PhoneNumberUtils normalization. In
        // prefilled mode the hidden password field's text is still passed.
        AuthorizationManager.register(email, password, firstName, lastName, nickname, phone, prefilled, this);
    }

    void openPrivacyPolicy() {
        Utils.openUrl(getActivity(), R.string.privacy_url);
    }

    private void setupConfirmText() {
        String firstPart = getString(R.string.registration_confirm_part_1);
        String secondPart = getString(R.string.registration_confirm_part_2);

        final SpannableString spannableString = new SpannableString(firstPart + " " + secondPart);
        // The colour starts at firstPart.length() + 1 to skip the joining space and runs to the
        // end. With a first part of 10 characters, the colour covers index 11 onward.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.casal)), firstPart.length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.confirmTextView.setText(spannableString);
    }

    /**
     * The phone is set only when the user has one, leaving the field as is otherwise.
     */
    private void prefillFields(User user) {
        firstNameEditText.setText(user.getFirstName());
        lastNameEditText.setText(user.getLastName());
        if (!TextUtils.isEmpty(user.getPhone())) {
            phoneEditText.setText(user.getPhone());
        }
        emailEditText.setText(user.getEmail());
    }

    /**
     * Returns its own condition so callers can write "if (showErrorToastIf(...)) return;" and stop
     * at the first failure.
     */
    private boolean showErrorToastIf(boolean expr, int errorStringId) {
        if (expr) {
            CustomToast.create(getActivity(), errorStringId, MessageType.ALERT).show();
        }
        return expr;
    }

    private void highlightField(CompoundEditText editText, boolean doHighlight) {
        // Passing false sets a null background, which undoes an earlier highlight.
        editText.getHighlightView().setBackgroundDrawable(doHighlight ? getResources().getDrawable(R.drawable.red_edit_text) : null);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.registration);
    }

    @Override
    protected String getScreenName(){ return "Регистрация"; }

    @Override
    protected boolean isDrawerEnabled() {
        return false;
    }

    /**
     * The caller is cast to User, so any other UpdatableModel would throw ClassCastException.
     */
    @Override
    public void onActionCompleted(boolean success, UpdatableModel caller) {
        onRegistrationResult(success, (User) caller);
    }

    public void onRegistrationResult(final boolean success, User user) {
        // Dismissed before the activity check, so the dialog goes away whether or not the activity
        // is still usable.
        if (progressDialog != null) progressDialog.dismiss();
        // A result that arrives after the activity is gone or finishing is dropped, because toasts
        // and fragment changes need a live activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (success) {
                MainActivity.getCurrentActivity().f().b(null, 1);
                // On success, RegistrationCompleteFragment is shown with the registration title.
                MainActivity.showTitledFragment(new RegistrationCompleteFragment(), R.string.registration);
            } else {
                // Every failure is reported as an existing user, since only a boolean comes back.
                // The password fields are emptied, so they must be typed again.
                CustomToast.create(getActivity(), R.string.user_already_exists, MessageType.ALERT).show();
                passwordEditText.getEditText().getText().clear();
                repeatPasswordEditText.getEditText().getText().clear();
            }
        }
    }

    /**
     * Alert with a single OK button and no listener attached to it.
     */
    private void showNoInternetDialog() {
        new CustomAlertDialog.Builder(getActivity())
                .setMessageType(MessageType.ALERT)
                .setPositiveButton(R.string.ok, null)
                .setMessage(R.string.no_internet)
                .display();
    }
}
