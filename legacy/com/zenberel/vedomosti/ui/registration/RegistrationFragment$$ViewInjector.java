/*
 * Connects RegistrationFragment's package-visible view fields to the views in its inflated layout
 * and wires its two clickable views. The register button calls attemptRegistration and the
 * confirmation text calls openPrivacyPolicy, both through debouncing listeners. Every lookup is
 * required, so a layout missing any of these ids fails inside inject with the quoted description
 * rather than leaving a null field. reset nulls the same twelve fields that inject fills, so the
 * fragment stops holding on to the views.
 */
package com.zenberel.vedomosti.ui.registration;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenberel.vedomosti.ui.CompoundEditText;

import ru.vedomosti.android.R;

public class RegistrationFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RegistrationFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = (ScrollView) view;
        // The quoted text appears only in the failure message, so it need not match the field name
        // assigned below.
        view = finder.findRequiredView(source, R.id.nameCompoundEditText, "field 'firstNameCompoundEditText'");
        target.firstNameEditText = (CompoundEditText) view;
        view = finder.findRequiredView(source, R.id.lastNameCompoundEditText, "field 'lastNameCompoundEditText'");
        target.lastNameEditText = (CompoundEditText) view;
        view = finder.findRequiredView(source, R.id.nicknameCompoundEditText, "field 'nicknameCompoundEdiText'");
        target.nicknameEditText = (CompoundEditText) view;
        view = finder.findRequiredView(source, R.id.phoneMaskedEditText, "field 'phoneMaskedEditText'");
        target.phoneEditText = (MaskedEditText) view;
        // Kept as a plain View without a cast; it is a separate highlight area for the phone
        // input, apart from the CompoundEditText highlight views.
        view = finder.findRequiredView(source, R.id.phoneBackgroundHighlightView, "field 'phoneBackgroundHighlightView'");
        target.phoneBackgroundHighlightView = view;
        view = finder.findRequiredView(source, R.id.emailCompoundEditText, "field 'emailCompoundEditText'");
        target.emailEditText = (CompoundEditText) view;
        view = finder.findRequiredView(source, R.id.passwordCompoundEditText, "field 'passwordCompoundEditText'");
        target.passwordEditText = (CompoundEditText) view;
        view = finder.findRequiredView(source, R.id.repeatPasswordCompoundEditText, "field 'repeatPasswordCompoundEditText'");
        target.repeatPasswordEditText = (CompoundEditText) view;
        view = finder.findRequiredView(source, R.id.doRegisterButton, "field 'doRegisterButton' and method 'doRegisterClicked'");
        target.doRegisterButton = (Button) view;
        // Debouncing drops clicks that arrive in quick succession, so a double tap does not start
        // two registration attempts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.attemptRegistration();
            }
        });
        view = finder.findRequiredView(source, R.id.confirmTextView, "field 'confirmTextView' and method 'onConfirmTextViewClicked'");
        target.confirmTextView = (TextView) view;
        // The same view is stored as a field and also made clickable; a tap opens the privacy
        // policy link.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openPrivacyPolicy();
            }
        });
        view = finder.findRequiredView(source, R.id.registrationDescriptionTextView, "field 'registrationDescriptionTextView'");
        target.registrationDescriptionTextView = (TextView) view;
    }

    /**
     * Must mirror inject: any field bound there has to be cleared here as well.
     */
    public static void reset(RegistrationFragment target) {
        target.scrollView = null;
        target.firstNameEditText = null;
        target.lastNameEditText = null;
        target.nicknameEditText = null;
        target.phoneEditText = null;
        target.phoneBackgroundHighlightView = null;
        target.emailEditText = null;
        target.passwordEditText = null;
        target.repeatPasswordEditText = null;
        target.doRegisterButton = null;
        target.confirmTextView = null;
        target.registrationDescriptionTextView = null;
    }
}
