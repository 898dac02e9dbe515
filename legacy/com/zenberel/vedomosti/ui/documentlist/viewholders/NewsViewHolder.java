/*
 * Renders a news row as a time and a title and, on click, opens the news pager at this document's
 * position. bindItem stores the document and its DocumentsList, which onClick then uses, so a
 * click relies on a prior bind.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.news.NewsDocumentPagerFragment;

import ru.vedomosti.android.R;

public class NewsViewHolder extends AbstractDocumentsListViewHolder {

    TextView dateView;

    TextView titleView;

    Document document;
    DocumentsList documents;

    public NewsViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindItem(ItemHolder itemHolder) {
        document = (Document) itemHolder.getItem();
        documents = (DocumentsList) itemHolder.getModel();
        // Only hour and minute are shown, in 24-hour form.
        dateView.setText(document.getDateTime().format("HH:mm"));
        final SpannableString title = new SpannableString(document.getTitle());
        // On phones the title's first line is indented by 50 dp, converted with DIP.toPx, while
        // later lines start at the margin; tablets get no indent.
        if (!VDApplication.isTablet()) {
            LeadingMarginSpan span = new LeadingMarginSpan.Standard(DIP.toPx(50), 0);
            title.setSpan(span, 0, title.length(), 0);
        }
        titleView.setText(title);
        // Read documents use americano and unread ones dune.
        titleView.setTextColor(VDApplication.getInstance().getResources().getColor(document.wasMarkedAsRead() ? R.color.americano : R.color.dune));
    }

    /**
     * Casts the item view's context to MainActivity and replaces the fragment with a pager over
     * the list's news, starting at the position indexOf finds for the bound document.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        ((MainActivity)v.getContext()).replaceFragment(NewsDocumentPagerFragment.newInstance(documents.getNews(), documents.getNews().indexOf(document)), true);
    }

}
