/*
 * Assigns the image, marker and text views of a GalleryViewHolder from a source through
 * ButterKnife's Finder; reset sets all four back to null.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.TitleSubtitleWrapTextView;

import ru.vedomosti.android.R;

public class GalleryViewHolder$$ViewInjector {
    /**
     * The image and the view with id rubric_title, stored as markerTitle, are required and throw
     * with the quoted name if absent. content_title and content_text are optional and may stay
     * null, which is why the holder null-checks them before coloring.
     */
    public static void inject(ButterKnife.Finder finder, final GalleryViewHolder target, Object source) {
        target.placeholderImageView = (PlaceholderImageView) finder.findRequiredView(source, R.id.placeholderImageView, "field 'placeholderImageView'");
        target.contentTitle = (TextView) finder.findOptionalView(source, R.id.content_title);
        target.markerTitle = (TextView) finder.findRequiredView(source, R.id.rubric_title, "field 'markerTitle'");
        target.contentText = (TitleSubtitleWrapTextView) finder.findOptionalView(source, R.id.content_text);
    }

    public static void reset(GalleryViewHolder target) {
        target.placeholderImageView = null;
        target.contentTitle = null;
        target.markerTitle = null;
        target.contentText = null;
    }
}
