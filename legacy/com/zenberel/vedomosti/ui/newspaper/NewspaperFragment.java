/*
 * Shows one newspaper release as a document list: the release named by the
 * FRAGMENT_ARGUMENT_NEWSPAPER_ID argument, or the latest one when that argument is absent. The
 * parent loads and updates the model and calls back into onModelLoaded and onUpdated, which pass
 * the Newspaper to a phone or tablet adapter that is created once and reused. While resumed, the
 * fragment also listens for authorization changes and updates the release. When an update finishes
 * offline on the screen without a release id, it redirects once to the releases list opened at the
 * downloaded tab.
 */
package com.zenberel.vedomosti.ui.newspaper;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.Newspaper;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.User;
import com.zenberel.vedomosti.ui.ListUpdatableFragment;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.documentlist.BaseDocumentsRecyclerListAdapter;
import com.zenberel.vedomosti.utils.Utils;

import ru.vedomosti.android.R;

public class NewspaperFragment extends ListUpdatableFragment implements AuthorizationManager.AuthorizationStateListener {
    private BaseDocumentsRecyclerListAdapter adapter;

    @Override
    protected void onModelLoaded(UpdatableModel model) {
        showNewspaper((Newspaper) model);
    }

    @Override
    public void onUpdated(UpdatableModel model, boolean success, API.Error error) {
        onNewspaperUpdated((Newspaper) model, success, error);
    }

    @Override
    protected UpdatableModel createModel() {
        return getNewspaper();
    }

    /**
     * Stores only the release id, so a recreated fragment can look the Newspaper up again in
     * getNewspaper.
     */
    public static NewspaperFragment newInstance(Newspaper np) {
        NewspaperFragment f = new NewspaperFragment();
        Bundle args = new Bundle();
        args.putString("FRAGMENT_ARGUMENT_NEWSPAPER_ID", np.getNewsreleaseId());
        f.setArguments(args);
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.trackFbEvent(Analytics.FbEvent.NEWSPAPER_SHOW);
        // Registered here and removed in onPause, so authorization changes are handled only while
        // the fragment is resumed.
        AuthorizationManager.addAuthorizationStateListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AuthorizationManager.removeAuthorizationStateListener(this);
    }

    protected Newspaper getNewspaper() {
        Newspaper np;
        // With no arguments, or no id among them, the latest release is shown.
        if (getArguments() == null || !getArguments().containsKey("FRAGMENT_ARGUMENT_NEWSPAPER_ID")) {
            np = Newspaper.getLatest();
        } else {
            np = Newspaper.getInstance(getArguments().getString("FRAGMENT_ARGUMENT_NEWSPAPER_ID"));
        }
        return np;
    }

    @Override
    protected void updateTitle() {
        super.updateTitle();

        getMainActivity().setLogoVisible(VDApplication.isTablet());

        // Title and date go to the toolbar only for a specific release. Phones show the dd.MM.yyyy
        // date as a subtitle; tablets append it to the title after a comma.
        if (getArguments() != null && getArguments().containsKey("FRAGMENT_ARGUMENT_NEWSPAPER_ID")) {

            if (!VDApplication.isTablet()) {
                getMainActivity().setToolbarTitle2(((Newspaper) model).getTitle());
                getMainActivity().setToolbarSubtitle(((Newspaper) model).getDateTime().toString("dd.MM.yyyy"));
            } else {
                getMainActivity().setToolbarTitle2(((Newspaper) model).getTitle() + ", " + ((Newspaper) model).getDateTime().toString("dd.MM.yyyy"));
            }
        }
    }

    protected void showNewspaper(Newspaper newspaper) {
        // The adapter is built once, for phone or tablet by device type. Later calls swap in the
        // new Newspaper and refresh the existing adapter instead of replacing it.
        if (adapter == null) {
            if (!VDApplication.isTablet()) {
                adapter = new NewspaperRecyclerListAdapter(getActivity(), newspaper);
            } else {
                adapter = new NewspaperRecyclerListAdapterTablet(getActivity(), newspaper);
            }
        } else {
            if (adapter instanceof NewspaperRecyclerListAdapter) {
                ((NewspaperRecyclerListAdapter) adapter).setNewspaper(newspaper);
            } else if (adapter instanceof NewspaperRecyclerListAdapterTablet) {
                ((NewspaperRecyclerListAdapterTablet) adapter).setNewspaper(newspaper);
            }

            adapter.notifyDataSetChanged();
        }

        // Attaches the adapter only if the list has none yet, so repeated loads keep the same
        // adapter.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void onNewspaperUpdated(Newspaper newspaper, boolean updated, API.Error error) {
        super.onUpdated(newspaper, updated, error);

        // Because && binds tighter than ||, the redirect needs all three: no release id, the
        // navigated flag not yet set, and no connection. With null arguments the outer test can
        // pass, but the inner null check stops the redirect.
        if ((getArguments() == null ||
                !getArguments().containsKey("FRAGMENT_ARGUMENT_NEWSPAPER_ID") &&
                        !getArguments().getBoolean("FRAGMENT_HAS_NAVIGATED_ONCE_TO_DOWNLOADED", false))
                && !Utils.isOnline(getMainActivity())) {
            Bundle args = new Bundle();
            // make sure we are not redirected to this page once again
            if (getArguments() != null) {
                // The flag lives in this fragment's own arguments, which persist when the fragment
                // is recreated, so later updates see it.
                getArguments().putBoolean("FRAGMENT_HAS_NAVIGATED_ONCE_TO_DOWNLOADED", true);
                args.putBoolean("EXTRA_OPEN_DOWNLOADED_TAB", true);
                NewspaperReleasesFragment fragment = new NewspaperReleasesFragment();
                fragment.setArguments(args);
                getMainActivity().replaceFragment(fragment, true);
            }
        }
    }


    @Override
    protected String getTitle() {
        return getString(R.string.menu_newspaper);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.newspaper, menu);
        MenuItem item = menu.findItem(R.id.actionSaveToOffline);
        View actionView = item.getActionView();
        // The save-to-offline item uses a custom action view, so its clicks are handled here
        // rather than in onOptionsItemSelected. A click opens the releases list.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.showTitledFragment(new NewspaperReleasesFragment(), R.string.menu_newspaper);
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean isNavigationEnabled() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Газета - список";
    }

    @Override
    public void authorizationStateChanged(User user) {
        // Looks the release up again and calls update(true) on it whenever the authorization state
        // changes.
        getNewspaper().update(true);
    }
}
