/*
 * Fills a document header row with a title rendered from HTML, a dd.MM.yyyy date, an optional
 * source line and an optional comma-separated author line. The author and source views may be null
 * because their ids are optional in the layout, so each is checked before use. Any view with
 * nothing to show is set to GONE.
 */
package com.zenberel.vedomosti.ui.news;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.model.Reference;
import com.zenberel.vedomosti.model.documents.Author;
import com.zenberel.vedomosti.model.documents.Document;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewsHeaderViewHolder extends RecyclerView.ViewHolder {
    protected TextView authorView;
    protected TextView sourceView;
    protected TextView  titleView;
    protected TextView  dateView;

    public NewsHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, this.itemView);
    }

    public void bind(Document document) {
        titleView.setText(Html.fromHtml(document.getTitle()));

        if (document.getDateTime() != null) {
            dateView.setText(document.getDateTime().toString("dd.MM.yyyy", Locale.getDefault()));
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }

        if (sourceView != null) {
            if (! TextUtils.isEmpty(document.getSourceTitle())) {
                sourceView.setText(document.getSourceTitle());
                sourceView.setVisibility(sourceView.getText().length() > 0 ? View.VISIBLE : View.GONE);
            } else {
                sourceView.setVisibility(View.GONE);

                // With no source shown, the date gets a 20dp left margin in its place. The cast
                // assumes the date view sits inside a LinearLayout.
                LinearLayout.LayoutParams dateLayoutParams = (LinearLayout.LayoutParams) dateView.getLayoutParams();
                dateLayoutParams.setMargins(DIP.toPx(20), 0, 0, 0);
                dateView.setLayoutParams(dateLayoutParams);
            }
        }

        if (authorView != null) {
            if (document.getLinks() == null || ! document.getLinks().hasAuthors()) {
                authorView.setVisibility(View.GONE);
            } else {
                List<String> authors = new ArrayList<>();
                // Names come only from link references whose document is an Author; other
                // reference types are skipped.
                for (Reference reference : document.getLinks().getAuthors()) {
                    if (reference.getDocument() instanceof Author) {
                        Author author = (Author) reference.getDocument();

                        // The full "first last" form is used only when both names are non-empty;
                        // for example, a missing first name falls back to the author's title.
                        if (!TextUtils.isEmpty(author.getLastName()) &&
                                !TextUtils.isEmpty(author.getFirstName())) {
                            authors.add(author.getFirstName() + " " + author.getLastName());
                        } else {
                            authors.add(author.getTitle());
                        }
                    }
                }

                // When no Author references were found, the text is left as it was, so visibility
                // then depends on text from the layout or from an earlier bind of a recycled
                // holder.
                if (! authors.isEmpty()) {
                    authorView.setText(TextUtils.join(", ", authors));
                }
                authorView.setVisibility(authorView.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
        }

    }

}
