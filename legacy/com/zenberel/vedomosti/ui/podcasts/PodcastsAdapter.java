/*
 * Shows the podcasts screen as a flat list of rows built from a PodcastsList. The rows are an
 * optional player block, a releases title, one row per podcast, and a trailing load-more row while
 * more data may come. The adapter listens both to the paging model and to PodcastManager. A change
 * in play state or a successful page load rebuilds every row and notifies a full data change.
 * Binding the trailing row asks for the next page, so scrolling to the end drives paging.
 */
package com.zenberel.vedomosti.ui.podcasts;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenberel.utils.Log;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.audio.PodcastManager;
import com.zenberel.vedomosti.model.PageableModel;
import com.zenberel.vedomosti.model.PodcastsList;
import com.zenberel.vedomosti.model.documents.Podcast;

import java.util.ArrayList;
import java.util.List;

public class PodcastsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PageableModel.PageableListener, PodcastListener {

  private PodcastsList podcastsList;
  /**
   * Last known play state. onPlay and onPlaybackStopped rebuild rows only when this flips.
   */
  boolean playing = false;
  /**
   * True from pagingStarted until pageLoaded. It stops loadMoreIfNeeded from asking for the same
   * page twice.
   */
  private boolean loading = false;

  /**
   * Pairs a row type with its payload. Only PODCAST rows carry a Podcast; all other rows hold
   * null.
   */
  private class ItemHolder {

    ViewType type;
    Object item;

    public ItemHolder(ViewType type, Object item) {
      this.type = type;
      this.item = item;
    }

  }

  @Override
  public void pageLoaded(PageableModel model, boolean success, API.Error error) {
    handlePageLoaded((PodcastsList) model, success, error);
  }

  @Override
  public void pagingStarted(PageableModel model) {
    handlePagingStarted((PodcastsList) model);
  }

  private List<ItemHolder> items = new ArrayList<>();

  public PodcastsAdapter(PodcastsList podcastsList) {

    // Must be set before setPodcastsList, because buildItems reads it to decide whether the player
    // block goes on top.
    playing = (PodcastManager.getPlayState().equals(PlayState.PLAY));
    PodcastManager.addListener(this);
    setPodcastsList(podcastsList);
    this.podcastsList.addPageableListener(this);

  }

  @Override
  public void onPlay(Podcast podcast) {
    if (!playing) {
      playing = true;
      refreshItems();
    }
  }

  @Override
  public void onPause(Podcast podcast) {

  }

  @Override
  public void onPlaybackStopped() {
    if (playing) {
      playing = false;
      refreshItems();
    }
  }

  @Override
  public void onProgressUpdate(int currentPosition, int duration) {

  }

  @Override
  public void onBufferingProgress(int progress) {

  }

  public void handlePagingStarted(PodcastsList model) {
    loading = true;
  }

  public void handlePageLoaded(PodcastsList model, boolean success, API.Error error) {
    loading = false;
    if (success) {
      refreshItems();
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Positions past the built rows are the extra trailing row counted by getItemCount.
    if (position >= items.size()) {
      return ViewType.LOAD_MORE_CELL.ordinal();
    }
    return items.get(position).type.ordinal();
  }

  @Override
  public int getItemCount() {
    int size = items.size();
    // For example, with 3 podcasts and no player block, items holds the title plus 3 rows, so size
    // is 4. If hasMore is true the count is 5, and position 4 becomes the load-more row.
    return size + (podcastsList.isPagingInProgress() || podcastsList.isUpdateInProgress() || podcastsList.hasMore() ? 1 : 0);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is the ordinal returned by getItemViewType, so it indexes values() directly.
    ViewType t = ViewType.values()[viewType];

    View v = LayoutInflater.from(parent.getContext()).inflate(t.getLayoutRes(), parent, false);

    try {
      return t.getHolderConstructor().newInstance(parent.getContext(), t, v);
    } catch (Exception e) {
      throw new RuntimeException("Failed to get viewHolder :" + viewType);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    // DIVIDER and EMPTY rows fall to default and are never bound.
    ViewType t = ViewType.values()[getItemViewType(position)];

    switch (t) {
      case PODCAST:
      case PLAYER:
      case RELEASES_TITLE: {
        ((BaseViewHolder) holder).bind(items.get(position).item);
        break;
      }

      case LOAD_MORE_CELL: {
        loadMoreIfNeeded();
        break;
      }

      default:
        break;
    }
  }

  private void loadMoreIfNeeded() {
    // Once no pages remain, a full refresh lets getItemCount drop the trailing row.
    if (!podcastsList.hasMore()) {
      // to hide progress
      notifyDataSetChanged();
    } else if (!podcastsList.isPagingInProgress() && !podcastsList.isUpdateInProgress() && !loading) {
      // Skipped while paging, updating or already loading, so only one request is pending at a
      // time.
      podcastsList.loadNextPage();
      Log.d("Loading new page");
    }
  }

  private void buildItems(List<Podcast> items) {

    this.items.clear();

    // The player block also shows when a podcast is current but not playing. It adds four rows
    // ahead of the title: player, divider, empty, divider.
    if (playing || PodcastManager.getCurrentPodcast() != null) {
      this.items.add(new ItemHolder(ViewType.PLAYER, null));
      this.items.add(new ItemHolder(ViewType.DIVIDER, null));
      this.items.add(new ItemHolder(ViewType.EMPTY, null));
      this.items.add(new ItemHolder(ViewType.DIVIDER, null));
    }

    this.items.add(new ItemHolder(ViewType.RELEASES_TITLE, null));

    for (Podcast item : items) {
      this.items.add(new ItemHolder(ViewType.PODCAST, item));
    }

  }

  private void refreshItems() {
    // Rebuilds from scratch and notifies the whole data set, with no per-row change events.
    buildItems(podcastsList.getItems());
    notifyDataSetChanged();
  }

  public void setPodcastsList(PodcastsList podcastsList) {
    this.podcastsList = podcastsList;
    this.refreshItems();
  }
}
