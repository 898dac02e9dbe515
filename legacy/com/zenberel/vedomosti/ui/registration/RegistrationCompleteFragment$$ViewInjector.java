/*
 * Binds the completion screen's optional close button to RegistrationCompleteFragment.returnToMain
 * through a debouncing click listener. reset has nothing to release because no view is stored on
 * the fragment.
 */
package com.zenberel.vedomosti.ui.registration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vedomosti.android.R;

public class RegistrationCompleteFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RegistrationCompleteFragment target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.closeButton);
        // The button is looked up as optional, so a layout without it just gets no listener
        // instead of failing.
        if (view != null)
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.returnToMain();
                }
            });
    }

    public static void reset(RegistrationCompleteFragment target) {
    }
}
