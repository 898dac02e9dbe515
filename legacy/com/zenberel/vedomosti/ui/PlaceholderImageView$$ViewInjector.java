/*
 * Fills PlaceholderImageView's two image fields from the inflated layout, failing if either id is
 * absent, and its marker overlay only when R.id.marlerOverlay exists; reset nulls all three.
 */
package com.zenberel.vedomosti.ui;

import android.widget.ImageView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class PlaceholderImageView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PlaceholderImageView target, Object source) {
    target.imageView = (ImageView) finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageMarker = (ImageView) finder.findRequiredView(source, R.id.imageMarker, "field 'imageMarker'");
    target.markerOverlay =  finder.findOptionalView(source, R.id.marlerOverlay);
  }

  public static void reset(PlaceholderImageView target) {
    target.imageView = null;
    target.imageMarker = null;
    target.markerOverlay = null;
  }
}
