/*
 * Shows the current user's profile as a RecyclerView list built by ProfileAdapter. Its subscribe
 * and restore-purchase buttons are visible only while no access right is active. The model is the
 * user from AuthorizationManager, and updateWithModel rebuilds the whole list. Each update result
 * passes through handleUpdateResult, which on a NOT_FOUND error logs the user out and opens the
 * login screen. A flag passed to newInstance makes the first onResume offer to link purchases,
 * once. Pull-to-refresh is enabled only while the list is scrolled to the top.
 */
package com.zenberel.vedomosti.ui.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.Purchases;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.ModelCallback;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.User;
import com.zenberel.vedomosti.model.subscriptions.AccessRight;
import com.zenberel.vedomosti.model.subscriptions.AccessRightsList;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.UpdatableFragment;
import com.zenberel.vedomosti.ui.alerts.CustomToast;
import com.zenberel.vedomosti.ui.alerts.MessageType;
import com.zenberel.vedomosti.ui.login.LoginFragment;
import com.zenberel.vedomosti.ui.subscription.SubscriptionFragment;

import ru.vedomosti.android.R;

public class ProfileFragment extends UpdatableFragment {

    protected RecyclerView recyclerView;

    protected View subscribeButton;

    protected View restorePurchaseButton;

    protected ViewGroup profileButtons;

    private ProfileAdapter adapter;

    /**
     * Read from the arguments only on a fresh creation. onResume clears it before acting on it, so
     * the offer is made at most once per instance.
     */
    private boolean offerSubscriptionLink = false;

    @Override
    protected void updateWithModel(UpdatableModel model) {
        User user = (User) model;
        showProfile(user);
    }

    @Override
    public void onUpdated(UpdatableModel model, boolean success, API.Error error) {
        // Every update result goes through handleUpdateResult, which also calls the base
        // onUpdated.
        handleUpdateResult((User) model, success, error);
    }

    @Override
    protected UpdatableModel createModel() {
        return getCurrentUser();
    }


    public static ProfileFragment newInstance(boolean offerSubscriptionLink) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean("INTENT_PARAM_OFFER_SUBSCRIPTION_LINK", offerSubscriptionLink);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setLogoVisible(VDApplication.isTablet());
        }
        // When there is saved state, the flag keeps its default false, so a recreated fragment
        // does not repeat the link offer.
        if (savedInstanceState == null && getArguments() != null) {
            offerSubscriptionLink = getArguments().getBoolean("INTENT_PARAM_OFFER_SUBSCRIPTION_LINK");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        ButterKnife.inject(this, view);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.showTitledFragment(new SubscriptionFragment(), R.string.subscription);
            }
        });
        restorePurchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Purchases.restorePurchases(getMainActivity());
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false only at the top of the list. The inherited
                // refreshLayout is therefore enabled there and disabled once the list scrolls
                // down.
                refreshLayout.setEnabled(!recyclerView.canScrollVertically(-1));
            }
        });
        return view;
    }

    @Override
    protected void onConnectivityChanged(boolean isConnected) {
        // Only a regained connection triggers an update. Losing the connection does nothing.
        if (isConnected) {
            ((User) model).update(true);
        }
    }

    protected User getCurrentUser() {
        return AuthorizationManager.getCurrentUser();
    }

    protected void showProfile(User user) {
        // A new layout manager and a new adapter are created on each call, so the list is rebuilt
        // from the current user and access rights.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMainActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProfileAdapter(getMainActivity(), user);
        recyclerView.setAdapter(adapter);
        AccessRight activeAccessRight = AccessRightsList.getInstance().getActiveAccessRight();
        // The buttons show exactly when ProfileAdapter leaves out its settings and logout rows,
        // since both test getActiveAccessRight for null.
        profileButtons.setVisibility(activeAccessRight == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The event is tracked on every resume, while the link offer runs at most once.
        Analytics.trackFbEvent(Analytics.FbEvent.PROFILE_SHOW);
        if (offerSubscriptionLink) {
            offerSubscriptionLink = false;
            Purchases.confirmLinkPurchases(MainActivity.getCurrentActivity());
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.profile);
    }

    @Override
    protected String getScreenName() {
        return "Профиль";
    }

    @Override
    protected boolean isOptionsMenuEnabled() {
        return false;
    }

    public void handleUpdateResult(com.zenberel.vedomosti.model.User userResult, boolean success, API.Error error) {
        // The base handling runs first, for success and failure alike. When success is false,
        // error must be non-null, because equals is called on it.
        super.onUpdated(userResult, success, error);
        if (!success) {
            // A NOT_FOUND error both starts a logout and shows the failure toast below. The toast
            // appears at once, and the login screen only after logout completes.
            if (error.equals(API.Error.NOT_FOUND)) {
                AuthorizationManager.logout(new ModelCallback() {
                    @Override
                    public void onActionCompleted(boolean success, UpdatableModel model) {
                        handleLogoutResult(success, (User) model);
                    }

                    public void handleLogoutResult(boolean success, com.zenberel.vedomosti.model.User user) {
                        // The logout outcome is not checked. Whenever logout completes and the
                        // activity is still alive, the main menu is shown and LoginFragment
                        // replaces the current fragment.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            MainActivity.getCurrentActivity().showMainMenu();
                            MainActivity.getCurrentActivity().replaceFragment(new LoginFragment(), true);
                        }
                    }
                });
            }

            if (getActivity() != null && !getActivity().isFinishing()) {
                CustomToast.create(getActivity(), R.string.failed_to_update, MessageType.ALERT).show();
            }
        }
    }

}
