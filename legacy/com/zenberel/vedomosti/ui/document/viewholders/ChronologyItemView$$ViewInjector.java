/*
 * Finds the label and body text views of a ChronologyItemView in its inflated layout and clears
 * them again; inject has to run before setChronologyItem reads either field.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class ChronologyItemView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ChronologyItemView target, Object source) {
        // The quoted text names the binding in the error raised when the id is missing from the
        // layout.
        target.labelView = (TextView) finder.findRequiredView(source, R.id.labelTextView, "field 'labelTextView'");
        target.bodyView = (TextView) finder.findRequiredView(source, R.id.bodyTextView, "field 'bodyTextView'");
    }

    /**
     * Nulls both references so the target no longer holds the views.
     */
    public static void reset(ChronologyItemView target) {
        target.labelView = null;
        target.bodyView = null;
    }
}
