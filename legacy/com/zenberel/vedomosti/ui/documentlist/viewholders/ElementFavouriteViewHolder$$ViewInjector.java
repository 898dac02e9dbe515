/*
 * Assigns the six view fields of an ElementFavouriteViewHolder from a source object, and clears
 * them again on reset.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class ElementFavouriteViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, ElementFavouriteViewHolder target, Object source)
  {
    // Each field gets the finder's result for its resource id, cast to the field's type; only the
    // title call also passes a description string naming the field.
    target.placeholderImage = (PlaceholderImageView) finder.a(source, R.id.placeholderImageView);
    target.imageView = (ImageView) finder.a(source, R.id.imageView);
    target.contentTitle = (TextView) finder.a(source, R.id.content_title, "field 'contentTitle'");
    target.subtitleView = (TextView) finder.a(source, R.id.content_subtitle);
    target.dateView = (TextView) finder.a(source, R.id.dateTextView);
    target.favouriteContainer = finder.a(source, R.id.favImageContainer);
  }

  /**
   * Nulls all six fields, so the holder keeps no references to the views after reset.
   */
  public static void reset(ElementFavouriteViewHolder target)
  {
    target.placeholderImage = null;
    target.imageView = null;
    target.contentTitle = null;
    target.subtitleView = null;
    target.dateView = null;
    target.favouriteContainer = null;
  }
}
