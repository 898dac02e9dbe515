/*
 * Shows a note naming the newspaper issue a document appeared in, built from the document's first
 * news-release link.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;
import android.widget.TextView;

import com.zenberel.vedomosti.model.Reference;
import com.zenberel.vedomosti.model.documents.Document;

import ru.vedomosti.android.R;

/**
 * Сноска на материал в газетном выпуске
 */
public class NewspaperReferenceViewHolder extends ArticleItemViewHolder {

    public NewspaperReferenceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object object) {
        Document doc = (Document) object;
        Reference ref = doc.getLinks().getFirstNewsRelease();
        // The format arguments are the newspaper title, the release date as dd.MM.yyyy and the
        // release title, in that order.
        String text = itemView.getResources().getString(R.string.newspaper_source,
                doc.getNewspaperTitle(),
                ref.getDocument().getDateTime().format("dd.MM.yyyy"),
                ref.getDocument().getTitle());
        ((TextView) itemView).setText(text);
    }

}
