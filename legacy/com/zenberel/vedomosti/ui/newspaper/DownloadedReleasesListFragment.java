/*
 * Lists only the releases already downloaded to the device, built from the local
 * NewspaperDownloadInfo table rather than from the release list the parent loads. Every refresh
 * rebuilds the list with the newest date first. A refresh runs on resume, whenever the fragment
 * becomes visible to the user, and whenever the parent delivers releases.
 */
package com.zenberel.vedomosti.ui.newspaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activeandroid.sebbia.query.Select;
import com.zenberel.vedomosti.model.Newspaper;
import com.zenberel.vedomosti.model.NewspaperDownloadInfo;
import com.zenberel.vedomosti.model.NewspaperReleasesList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadedReleasesListFragment extends NewspaperReleasesListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Pull-to-refresh is turned off because the list comes only from local records.
        refreshLayout.setEnabled(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void showReleases(NewspaperReleasesList list) {
        refresh();
    }

    @Override
    public void refresh() {
        List<Newspaper> result = new ArrayList<Newspaper>();

        List<NewspaperDownloadInfo> downloads = new Select().from(NewspaperDownloadInfo.class).execute();
        for (NewspaperDownloadInfo i : downloads) {
            if (i.isDownloaded()) {
                // Only records marked downloaded are included, and each Newspaper is looked up by
                // its release id.
                result.add(Newspaper.getInstance(i.getNewspaperReleaseId()));
            }
        }

        Collections.sort(result, new Comparator<Newspaper>() {
            @Override
            public int compare(Newspaper lhs, Newspaper rhs) {
                // Releases without a date go last. With lhs null and rhs dated the result is 1 - 0
                // = 1, so lhs sorts after rhs; with both null it is 0.
                if (lhs.getDateTime() == null || rhs.getDateTime() == null) {
                    return (lhs.getDateTime() == null ? 1 : 0) - (rhs.getDateTime() == null ? 1 : 0);
                }
                // The arguments are swapped to sort newest first.
                return rhs.getDateTime().compareTo(lhs.getDateTime());
            }
        });

        showNewspapers(result);
    }

    /**
     * Left empty, so the parent's view-state handling does not run for this list.
     */
    @Override
    protected void updateViewState() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refresh();
        }
    }

}
