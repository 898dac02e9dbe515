/*
 * Lists each kind of podcast row with its holder class and layout. A value's ordinal is the view
 * type integer the adapter uses. The holder constructor is looked up once when the enum
 * initializes. A holder class without a public (Context, ViewType, View) constructor therefore
 * fails as soon as the enum is first used.
 */
package com.zenberel.vedomosti.ui.podcasts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Constructor;

import ru.vedomosti.android.R;

enum ViewType {

  DIVIDER(DividerViewHolder.class,                        R.layout.divider_view_holder),
  EMPTY(EmptyViewHolder.class,                            R.layout.empty_view_holder),
  PLAYER(PlayerViewHolder.class,                          R.layout.player_view_holder),
  PODCAST(PodcastViewHolder.class,                        R.layout.podcast_view_holder),
  /**
   * Reuses EmptyViewHolder but with its own title layout.
   */
  RELEASES_TITLE(EmptyViewHolder.class,                   R.layout.releases_title_view_holder),
  LOAD_MORE_CELL(LoadMoreViewHolder.class,                R.layout.load_more_cell);

  private Constructor<? extends BaseViewHolder> holderConstructor;

  private int layoutRes;

  ViewType(Class<? extends BaseViewHolder> holderClass, int layoutRes) {
    this.layoutRes = layoutRes;

    try {
      // getConstructor finds only public constructors with exactly these parameter types.
      holderConstructor = holderClass.getConstructor(Context.class, ViewType.class, View.class);
    } catch (NoSuchMethodException e) {
      throw new RuntimeException("Failed to find one arg view holder constructor", e);
    }

  }

  public Constructor<? extends RecyclerView.ViewHolder> getHolderConstructor() {
    return holderConstructor;
  }

  public int getLayoutRes() {
    return layoutRes;
  }

}
