/*
 * Assigns the image, text and container views of an ElementFlatViewHolder from a source through
 * ButterKnife's Finder, and reset sets all ten fields back to null.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class ElementFlatViewHolder$$ViewInjector {
    /**
     * Three lookups are required and throw with the quoted field name when missing:
     * placeholderImageView, content_title and content_text, which the holder uses without null
     * checks. The other seven are optional and stay null in a layout that lacks them.
     */
    public static void inject(ButterKnife.Finder finder, final ElementFlatViewHolder target, Object source) {
        target.imageHolder = (PlaceholderImageView) finder.findRequiredView(source, R.id.placeholderImageView, "field 'imageHolder'");
        target.rubricTitle = (TextView) finder.findOptionalView(source, R.id.rubric_title);
        target.contentTitle = (TextView) finder.findRequiredView(source, R.id.content_title, "field 'contentTitle'");
        target.contentText = (TextView) finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
        target.fromEditorsView = finder.findOptionalView(source, R.id.from_editors);
        target.commentContainer = finder.findOptionalView(source, R.id.comment_button_cont);
        target.commentCount = (TextView) finder.findOptionalView(source, R.id.comment_count);
        target.dateView = (TextView) finder.findOptionalView(source, R.id.dateTextView);
        target.textLayout = finder.findOptionalView(source, R.id.textLayout);
        target.imageLayout = finder.findOptionalView(source, R.id.imageLayout);
    }

    public static void reset(ElementFlatViewHolder target) {
        target.imageHolder = null;
        target.rubricTitle = null;
        target.contentTitle = null;
        target.contentText = null;
        target.fromEditorsView = null;
        target.commentContainer = null;
        target.commentCount = null;
        target.dateView = null;
        target.textLayout = null;
        target.imageLayout = null;
    }
}
