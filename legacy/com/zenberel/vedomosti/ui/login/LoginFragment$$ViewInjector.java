/*
 * Binds LoginFragment's view fields and click handlers to the layout passed to ButterKnife.inject
 * in LoginFragment.onCreateView. inject stores five views in the fragment's package-visible fields
 * and attaches click listeners that call the fragment's handler methods, and reset clears those
 * fields again. The fields must be filled here before LoginFragment.onResume reads them.
 */
package com.zenberel.vedomosti.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenberel.vedomosti.ui.CompoundEditText;

import ru.vedomosti.android.R;

public class LoginFragment$$ViewInjector {

    /**
     * target is final so the anonymous listeners below can capture it; source is the root view
     * handed to ButterKnife.inject, and every lookup goes through finder.a with that same source.
     */
    public static void inject(ButterKnife.Finder finder, final LoginFragment target, Object source) {
        target.emailCompoundEditText = (CompoundEditText) finder.a(source, R.id.emailCompoundEditText, "field 'emailCompoundEditText'");
        target.passwordCompoundEditText = (CompoundEditText) finder.a(source, R.id.passwordCompoundEditText, "field 'passwordCompoundEditText'");
        target.subscriptionStatusTextView = (TextView) finder.a(source, R.id.subscriptionStatusTextView, "field 'subscriptionStatusTextView'");
        View view;
        // One finder.a call serves two uses: the result is stored as subscribeButton and also gets
        // the click listener, which is why the description string names both the field and the
        // method.
        view = finder.a(source, R.id.subscribeButton, "field 'subscribeButton' and method 'subscribeButtonClicked'");
        target.subscribeButton = view;
        // Each listener keeps a reference to target, and every click that reaches doClick calls
        // the matching handler on the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.subscribeButtonClicked();
            }
        });
        // No listener is attached here; LoginFragment.onResume sets the click listener for
        // restorePurchaseButton itself.
        target.restorePurchaseButton = finder.a(source, R.id.restorePurchaseButton, "field 'restorePurchaseButton'");
        // The next six views are only wired to handlers and never stored, so the local view is
        // reused for each one, and reset has nothing to clear for them.
        view = finder.a(source, R.id.loginButton, "method 'onLoginButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginButtonClicked();
            }
        });
        view = finder.a(source, R.id.restorePassword, "method 'onRestorePasswordClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRestorePasswordClicked();
            }
        });
        view = finder.a(source, R.id.registerButton, "method 'onRegisterClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegisterClicked();
            }
        });
        view = finder.a(source, R.id.twitterButton, "method 'onTwitterButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTwitterButtonClicked();
            }
        });
        view = finder.a(source, R.id.vkButton, "method 'onVkButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVkButtonClicked();
            }
        });
        view = finder.a(source, R.id.facebookButton, "method 'onFacebookButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFacebookButtonClicked();
            }
        });
    }

    /**
     * Nulls only the five stored fields; the click listeners stay on their views and still
     * reference target.
     */
    public static void reset(LoginFragment target) {
        target.emailCompoundEditText = null;
        target.passwordCompoundEditText = null;
        target.subscriptionStatusTextView = null;
        target.subscribeButton = null;
        target.restorePurchaseButton = null;
    }
}
