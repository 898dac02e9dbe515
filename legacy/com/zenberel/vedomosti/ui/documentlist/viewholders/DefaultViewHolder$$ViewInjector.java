/*
 * Assigns the text views of a DefaultViewHolder from a source through ButterKnife's Finder, and
 * reset sets the same four fields back to null.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class DefaultViewHolder$$ViewInjector {
    /**
     * Only content_title and content_text are required, so a layout without them throws with the
     * quoted field name; rubric_title and dateTextView are optional and stay null when absent,
     * which is why DefaultViewHolder checks dateView before use.
     */
    public static void inject(ButterKnife.Finder finder, final DefaultViewHolder target, Object source) {
        target.rubricTitle = (TextView) finder.findOptionalView(source, R.id.rubric_title);
        target.contentTitle = (TextView) finder.findRequiredView(source, R.id.content_title, "field 'contentTitle'");
        target.contentText = (TextView) finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
        target.dateView = (TextView) finder.findOptionalView(source, R.id.dateTextView);
    }

    public static void reset(DefaultViewHolder target) {
        target.rubricTitle = null;
        target.contentTitle = null;
        target.contentText = null;
        target.dateView = null;
    }
}
