/*
 * Shows the podcasts screen by handing the shared PodcastsList to the UpdatableListFragment base
 * as its model and attaching a PodcastsAdapter to the list. It also hides the activity's player
 * bar each time the screen resumes.
 */
package com.zenberel.vedomosti.ui.podcasts;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.PodcastsList;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.UpdatableListFragment;

import ru.vedomosti.android.R;

public class PodcastsListFragment extends UpdatableListFragment {

  private PodcastsList podcasts;
  private PodcastsAdapter adapter;

  @Override
  protected void bindModel(UpdatableModel model) {
    bindAdapter((PodcastsList) model);
  }

  @Override
  protected UpdatableModel createModel() {
    return getPodcasts();
  }

  @Override
  public void onResume() {
    super.onResume();

    MainActivity.getInstance().setPlayerVisible(false);

    // If an update began while the screen was not resumed, this shows the refresh indicator again.
    if (((PodcastsList) model).isUpdateInProgress()) {
      setRefreshing(true);
    }
  }

  /**
   * Caches the singleton the first time, so later calls reuse the same list.
   */
  protected PodcastsList getPodcasts() {
    if (podcasts == null) {
      podcasts = PodcastsList.getInstance();
    }
    return podcasts;
  }

  /**
   * The first bind creates the adapter and attaches it. Later binds keep the same adapter and
   * rebuild its rows.
   */
  protected void bindAdapter(PodcastsList podcastsList) {
    if (adapter == null) {
      adapter = new PodcastsAdapter(podcastsList);
      recyclerView.setAdapter(adapter);
    } else {
      adapter.setPodcastsList(podcasts);
    }

    // Attaches the existing adapter if the recyclerView currently has none.
    if (recyclerView.getAdapter() == null) {
      recyclerView.setAdapter(adapter);
    }
  }

  @Override
  protected String getTitle() {
    return "Подкасты";
  }

  @Override
  protected String getToolbarTitle() {
    return VDApplication.getInstance().getString(R.string.podcasts);
  }
}
