/*
 * Shows the registration-complete screen and reports isDrawerEnabled as false. Its inflated layout
 * goes to ButterKnife, which makes the close button call returnToMain.
 */
package com.zenberel.vedomosti.ui.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.BaseFragment;
import com.zenberel.vedomosti.ui.MainActivity;

import ru.vedomosti.android.R;

/**
 * Окно с сообщением о том, что регистрация завершена
 */
public class RegistrationCompleteFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.registration_complete_fragment, container, false);
        // Must run on the freshly inflated root, or the close button gets no click listener.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    protected boolean isDrawerEnabled() {
        return false;
    }

    public void returnToMain() {
        // With no current activity the click is simply ignored.
        if (MainActivity.getCurrentActivity() != null) {
            MainActivity.getCurrentActivity().f().c();
        }
    }
}
