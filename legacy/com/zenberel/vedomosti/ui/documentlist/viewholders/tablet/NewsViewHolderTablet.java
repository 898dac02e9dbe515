/*
 * Shows one news entry of a document list in the tablet layout and opens the news pager when it is
 * tapped. bindItem fills the views only for NEWS items and keeps the document and its list;
 * onClick later uses both to build a NewsDocumentPagerFragment started at that document.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders.tablet;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.documentlist.ViewType;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AbstractDocumentsListViewHolder;
import com.zenberel.vedomosti.ui.news.NewsDocumentPagerFragment;

import ru.vedomosti.android.R;

public class NewsViewHolderTablet extends AbstractDocumentsListViewHolder implements View.OnClickListener {

    TextView dateView;

    TextView titleView;

    Document document;
    DocumentsList documentsList;

    public NewsViewHolderTablet(View itemView) {
        super(itemView);
        // Fills dateView and titleView through the matching view injector, so they are set before
        // any bindItem call.
        ButterKnife.inject(this, itemView);
    }

    @Override
    protected void bindItem(ItemHolder itemHolder) {
        // Other view types leave the views and the stored document untouched, so onClick then uses
        // whatever was bound before.
        if (itemHolder.getViewType() == ViewType.NEWS){
            document = (Document) itemHolder.getItem();
            documentsList = (DocumentsList) itemHolder.getModel();

            dateView.setText(document.getDateTime().b("HH:mm"));
            SpannableString str = new SpannableString(document.getTitle());
            titleView.setText(str);
            // Read documents get the americano colour and unread ones dune.
            titleView.setTextColor(VDApplication.getInstance().getResources().getColor(document.wasMarkedAsRead()
                    ? R.color.americano : R.color.dune));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The start index is the document's position in the news list, found by indexOf; it is -1
        // when the document is not in that list.
        NewsDocumentPagerFragment fragment = NewsDocumentPagerFragment.newInstance(documentsList.getNews(), documentsList.getNews().indexOf(document));
        ((MainActivity)v.getContext()).replaceFragment(fragment, true);
    }

}
