/*
 * Shows a yes/no choice for downloading new newspaper issues automatically. Either button stores
 * the choice in VDSettings, marks itself selected, fades in its own hint and hides the other one,
 * then schedules a redirect one second later. The redirect runs on a main-thread handler, clears
 * the activity back stack and, when the arguments ask for it, opens the profile screen. A pending
 * redirect is cancelled when the view is destroyed.
 */
package com.zenberel.vedomosti.ui.newspaper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.VDSettings;
import com.zenberel.vedomosti.ui.BaseFragment;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.profile.ProfileFragment;

import ru.vedomosti.android.R;

public class AutodownloadSettingFragment extends BaseFragment {
    ImageButton yesButton;
    ImageButton noButton;

    TextView yesButtonHint;
    TextView noButtonHint;

    /**
     * Bound to the main looper so the redirect runs on the UI thread, where it changes the
     * activity's back stack.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    Runnable redirectRunnable = new Runnable() {
        @Override
        public void run() {
            MainActivity.getCurrentActivity().clearBackStack();
            // Both flags are read from the arguments each time the redirect runs, so the fragment
            // needs an arguments bundle. The subscription flag is passed on to the profile screen.
            if (getArguments().getBoolean("REDIRECT_TO_PROFILE")) {
                MainActivity.showTitledFragment(
                        ProfileFragment.newInstance(getArguments().getBoolean("INTENT_PARAM_OFFER_SUBSCRIPTION_LINK")),
                        R.string.profile);
            }
        }
    };

    @Override
    protected boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newspaper_autodownload_fragment, container, false);
        ButterKnife.inject(this, view);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation animationFadeIn = AnimationUtils.loadAnimation(VDApplication.getInstance(), R.anim.fade_in_from_bottom);
                // Keeps the hint at the animation's final state instead of snapping back when the
                // fade ends.
                animationFadeIn.setFillAfter(true);
                yesButtonHint.setVisibility(View.VISIBLE);
                noButtonHint.setVisibility(View.INVISIBLE);
                yesButtonHint.startAnimation(animationFadeIn);
                yesButton.setSelected(true);
                noButton.setSelected(false);
                VDSettings.getInstance().setLoadNewNewspapers(true);
                // Removing before posting restarts the one-second countdown on every tap. Several
                // quick taps therefore give a single redirect, one second after the last tap.
                handler.removeCallbacks(redirectRunnable);
                handler.postDelayed(redirectRunnable, 1000);
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation animationFadeIn2 = AnimationUtils.loadAnimation(VDApplication.getInstance(), R.anim.fade_in_from_bottom);
                animationFadeIn2.setFillAfter(true);
                yesButtonHint.setVisibility(View.INVISIBLE);
                noButtonHint.setVisibility(View.VISIBLE);
                noButtonHint.startAnimation(animationFadeIn2);
                noButton.setSelected(true);
                yesButton.setSelected(false);

                VDSettings.getInstance().setLoadNewNewspapers(false);
                handler.removeCallbacks(redirectRunnable);
                handler.postDelayed(redirectRunnable, 1000);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On phones the toolbar's navigation icon is cleared; tablets leave the toolbar unchanged.
        if (!VDApplication.isTablet()) {
            getMainActivity().getToolbar().setNavigationIcon(null);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending redirect so it cannot fire after this screen's view is gone.
        handler.removeCallbacks(redirectRunnable);
        super.onDestroyView();
    }
}
