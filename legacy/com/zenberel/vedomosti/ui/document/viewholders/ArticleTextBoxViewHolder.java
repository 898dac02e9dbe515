/*
 * Shows a text box as a title and an expandable body, after the expandable base class has handled
 * the item.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.model.boxes.TextBox;
import com.zenberel.vedomosti.ui.ExpandableLayout;

public class ArticleTextBoxViewHolder extends ArticleExpandableViewHolder {

    TextView title;

    View expandableTextView;

    public ArticleTextBoxViewHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
    }

    @Override
    public void bind(Object item) {
        super.bind(item);
        TextBox textBox = (TextBox)item;
        title.setText(textBox.getTitle());
        // The body text is set only when the injected view is an ExpandableLayout. Any other view
        // is left unchanged.
        if(expandableTextView instanceof ExpandableLayout) {
            ((ExpandableLayout)expandableTextView).setText(textBox.getBody());
        }
    }
}
