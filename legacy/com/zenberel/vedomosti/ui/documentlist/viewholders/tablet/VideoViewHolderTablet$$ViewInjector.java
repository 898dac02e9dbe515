/*
 * Binds and unbinds the views of a VideoViewHolderTablet. Both methods first run
 * GalleryViewHolderTablet$$ViewInjector on the same target for the inherited fields. inject then
 * sets the image view and three text views (title, rubric title, subtitle) from finder.a with
 * their layout ids, and reset sets them to null.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders.tablet;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class VideoViewHolderTablet$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final VideoViewHolderTablet target, Object source)
    {
        GalleryViewHolderTablet$$ViewInjector.inject(finder, target, source);
        target.imageView = (PlaceholderImageView) finder.a(source, R.id.placeholderImageView);
        target.titleView = (TextView) finder.a(source, R.id.content_title);
        target.rubricTitleView = (TextView) finder.a(source, R.id.rubric_title);
        target.subtitleView = (TextView) finder.a(source, R.id.content_text);
    }

    public static void reset(VideoViewHolderTablet target)
    {
        GalleryViewHolderTablet$$ViewInjector.reset(target);
        target.imageView = null;
        target.titleView = null;
        target.rubricTitleView = null;
        target.subtitleView = null;
    }
}
