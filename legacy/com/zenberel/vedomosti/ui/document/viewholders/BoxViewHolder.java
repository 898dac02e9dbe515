/*
 * Shows a paragraph box as HTML text whose links respond to taps.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zenberel.vedomosti.model.boxes.ParagraphBox;

public class BoxViewHolder extends ArticleItemViewHolder {
    private TextView textView;

    public BoxViewHolder(View view) {
        super(view);
        textView = (TextView) view;
    }

    @Override
    public void bind(Object item) {
        // A null item leaves the view's current text untouched.
        if (item != null) {
            ParagraphBox box = (ParagraphBox)item;

            textView.setText(Html.fromHtml(box.getBody()));
            textView.setLinksClickable(true);
            // LinkMovementMethod dispatches taps to the URL spans that Html.fromHtml produces.
            textView.setMovementMethod(new LinkMovementMethod());
        }
    }
}
