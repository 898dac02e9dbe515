/*
 * Shows the newspapers of the shared releases list as a vertical stack of release views. A click
 * on a view expands it and collapses the rest. Every rebuild goes through showNewspapers, which
 * drops the old views and their download listeners before creating new ones, then re-expands the
 * view whose newspaper equals selectedNewspaper. Each shown view is registered with
 * NewspaperDownloadManager. When a view's download finishes or is cancelled, the view is removed
 * and the parent fragment's pager is moved. Access-right requests made through the listener
 * interface are tracked, so onPause can answer the outstanding ones with null.
 */
package com.zenberel.vedomosti.ui.newspaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.zenberel.utils.Log;
import com.zenberel.utils.SendLogException;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.Newspaper;
import com.zenberel.vedomosti.model.NewspaperReleasesList;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.subscriptions.AccessRight;
import com.zenberel.vedomosti.model.subscriptions.AccessRightListener;
import com.zenberel.vedomosti.ui.UpdatableFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import needle.CancelableRunnable;

import ru.vedomosti.android.R;

/**
 * Список выпусков газеты
 */
public class NewspaperReleasesListFragment extends UpdatableFragment implements View.OnClickListener, NewspaperReleaseView.NewspaperReleaseViewListener {

    /**
     * Filled by the view injector in createContentView and set back to null by the injector's
     * reset. showNewspapers builds no views while it is null.
     */
    LinearLayout releasesContainer;

    /**
     * Views currently in releasesContainer, in the same order. Each keeps a download listener
     * registered for its newspaper until unregisterDownloads or removeRelease drops it.
     */
    private List<NewspaperReleaseView> releaseViews = new ArrayList<>();

    /**
     * Kept across rebuilds, so the same newspaper stays expanded after a refresh. Null means every
     * view is collapsed.
     */
    private Newspaper selectedNewspaper; // Выбранный (раскрытый) выпуск

    private CancelableRunnable pendingTask;
    /**
     * Callers of requestAccessRight still waiting for their own result. Each is removed when it is
     * answered, so every caller is answered at most once.
     */
    private final List<AccessRightListener> accessRightCallbacks = new ArrayList<>();

    @Override
    protected void updateWithModel(UpdatableModel model) {
        NewspaperReleasesList list = (NewspaperReleasesList) model;
        showReleases(list);
    }

    @Override
    protected UpdatableModel createModel() {
        return getReleasesList();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newspaper_releases_fragment, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * Protected, so a subclass can supply another releases list. The default is the shared
     * singleton.
     */
    protected NewspaperReleasesList getReleasesList() {
        return NewspaperReleasesList.getInstance();
    }

    protected void showReleases(NewspaperReleasesList model) {
        // Builds a new ArrayList from the model's newspapers, and showNewspapers works on that
        // list.
        List<Newspaper> newspaperList = new ArrayList<>();
        newspaperList.addAll(model.getNewspapers());

        showNewspapers(newspaperList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the listeners that onPause removed. refresh then rebuilds every view from
        // the model, which unregisters these listeners again and registers new ones for the new
        // views.
        for (NewspaperReleaseView releaseView : releaseViews) {
            NewspaperDownloadManager.addDownloadListener(releaseView.getNewspaper(), releaseView);
        }
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterDownloads();

        if (pendingTask != null) {
            pendingTask.c();
        }
        // Iterates over a copy because a callback may call requestAccessRight while it is being
        // answered, and adding to the live list inside the loop would throw
        // ConcurrentModificationException. Each caller still waiting receives null.
        for (AccessRightListener callback : new ArrayList<>(accessRightCallbacks)) {
            callback.onAccessRightAcquired(null);
        }
        accessRightCallbacks.clear();
    }

    private void unregisterDownloads() {
        for (NewspaperReleaseView releaseView : releaseViews) {
            NewspaperDownloadManager.removeDownloadListener(releaseView.getNewspaper(), releaseView);
        }
    }

    @Override
    protected boolean isOptionsMenuEnabled() {
        return false;
    }

    @Override
    protected void updateViewState() {

    }

    @Override
    public void onClick(View v) {
        // The fragment sets itself as click listener only on the release views built in
        // showNewspapers, so the cast holds. Example: with A expanded and B collapsed, clicking B
        // collapses A and expands B, while clicking A collapses everything and clears
        // selectedNewspaper.
        NewspaperReleaseView releaseView = (NewspaperReleaseView) v;
        boolean expand = !releaseView.isExpanded();

        for (NewspaperReleaseView view : releaseViews) {
            view.setExpanded(false);
        }

        if (expand) {
            releaseView.setExpanded(true);
            selectedNewspaper = releaseView.getNewspaper();
        } else {
            selectedNewspaper = null;
        }
    }

    protected void showNewspapers(List<Newspaper> newspapers) {
        // Duplicates are detected through Newspaper's equals and hashCode. They are reported, but
        // each one is still shown with its own view.
        HashSet<Newspaper> uniqueNewspaperSet = new HashSet<>(newspapers);
        if (uniqueNewspaperSet.size() < newspapers.size()) {
            Log.e("Newspaper releases list has duplicates!");
            Crashlytics.getInstance().core.logException(new SendLogException());
        }

        // Удаляем все текущие всьюхи и их подписки на изменения
        unregisterDownloads();
        releaseViews.clear();
        // Without a container, no views are created, so releaseViews stays empty and no listeners
        // are registered until a later rebuild.
        if (releasesContainer != null) {
            releasesContainer.removeAllViews();

            for (Newspaper newspaper : newspapers) {
                NewspaperReleaseView releaseView = new NewspaperReleaseView(getActivity(), null);
                releaseView.setOnClickListener(this);
                releaseView.setNewspaper(newspaper);
                releaseView.setNewspaperReleaseViewListener(this);

                NewspaperDownloadManager.addDownloadListener(newspaper, releaseView);

                releaseViews.add(releaseView);
                releasesContainer.addView(releaseView);

                // Matching by equals lets the selection survive a rebuild that uses new Newspaper
                // objects. When duplicates are present, every equal view is expanded.
                if (selectedNewspaper != null && selectedNewspaper.equals(newspaper)) {
                    releaseView.setExpanded(true);
                }
            }
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.menu_newspaper);
    }

    /**
     * Detaches one view from the list, the container and the download manager. selectedNewspaper
     * is left as it is, even when it points at this newspaper.
     */
    private void removeRelease(Newspaper newspaper, NewspaperReleaseView view) {
        releaseViews.remove(view);
        releasesContainer.removeView(view);
        NewspaperDownloadManager.removeDownloadListener(newspaper, view);
    }

    @Override
    public void onDownloadCancelled(Newspaper newspaper, NewspaperReleaseView releaseView) {
        removeRelease(newspaper, releaseView);
        // The parent pager goes to page 0 only once the last view is gone. The cast requires the
        // parent fragment to be a NewspaperReleasesFragment.
        if (releasesContainer.getChildCount() == 0) {
            ((NewspaperReleasesFragment) getParentFragment()).viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDownloadFinished(Newspaper newspaper, NewspaperReleaseView releaseView) {
        // Unlike a cancellation, a finished download switches the parent pager to page 1 whether
        // or not any views remain.
        removeRelease(newspaper, releaseView);
        ((NewspaperReleasesFragment) getParentFragment()).viewPager.setCurrentItem(1);
    }

    @Override
    public void requestAccessRight(final AccessRightListener callback) {
        // Registering the same callback twice keeps two entries, and each answer removes one of
        // them, so each request is answered once. onPause would answer both entries with null.
        accessRightCallbacks.add(callback);
        // Each result goes to the caller of its own request. If onPause has answered and removed
        // that caller by then, the result is dropped.
        AuthorizationManager.queryAccessRight(new AccessRightListener() {
            @Override
            public void onAccessRightAcquired(AccessRight accessRight) {
                if (accessRightCallbacks.remove(callback)) {
                    callback.onAccessRightAcquired(accessRight);
                }
            }
        });
    }

    /**
     * Rebuilds from the fragment's current model cast to NewspaperReleasesList. It runs on every
     * resume.
     */
    public void refresh() {
        showReleases((NewspaperReleasesList) model);
    }
}
