/*
 * Wires ArticleViewHolder's view fields from a view hierarchy by resource id and clears them
 * again. inject() fills nine fields of the target from source through the finder, and reset() sets
 * the same nine fields back to null.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class ArticleViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, ArticleViewHolder target, Object source) {
        // Only imageHolder, contentTitle and contentText pass a field description to the lookup;
        // the other six omit it, and ArticleViewHolder null-checks rubricTitle, fromEditors,
        // fromEditorsLayout and dateTextView before using them.
        target.imageHolder = (PlaceholderImageView) finder.a(source, R.id.placeholderImageView, "field 'imageHolder'");
        target.rubricTitle = (TextView) finder.a(source, R.id.rubric_title);
        target.contentTitle = (TextView) finder.a(source, R.id.content_title, "field 'contentTitle'");
        target.contentText = (TextView) finder.a(source, R.id.content_text, "field 'contentText'");
        target.fromEditors = finder.a(source, R.id.from_editors);
        target.commentButtonContainer = finder.a(source, R.id.comment_button_cont);
        target.commentCount = (TextView) finder.a(source, R.id.comment_count);
        target.dateTextView = (TextView) finder.a(source, R.id.dateTextView);
        target.fromEditorsLayout = finder.a(source, R.id.fromEditorsLayout);
    }

    public static void reset(ArticleViewHolder target) {
        target.imageHolder = null;
        target.rubricTitle = null;
        target.contentTitle = null;
        target.contentText = null;
        target.fromEditors = null;
        target.commentButtonContainer = null;
        target.commentCount = null;
        target.dateTextView = null;
        target.fromEditorsLayout = null;
    }
}
