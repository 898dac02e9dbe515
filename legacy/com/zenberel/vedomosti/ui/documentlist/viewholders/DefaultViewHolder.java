/*
 * Shows a BaseDocument as a text-only list row and opens its URL in an external viewer on click.
 * bindItem first clears per-row state, then sets the rubric from the item's part, the read-state
 * color and the subtitle, and finishes with updateViews, which writes title, subtitle and optional
 * date. The text views are filled by DefaultViewHolder$$ViewInjector, and rubricTitle and dateView
 * may be null.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.documents.BaseDocument;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;

import ru.vedomosti.android.R;

public class DefaultViewHolder extends AbstractDocumentsListViewHolder {
    TextView rubricTitle;

    TextView contentTitle;

    TextView contentText;

    TextView dateView;


    private ItemHolder itemHolder;
    private BaseDocument document;

    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence extraText;

    public DefaultViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Relies on bindItem having set document and subtitle first; when bindItem skipped the
     * subtitle, null is what setTextOrHide receives for contentText.
     */
    private void updateViews() {
        setDocumentTitle(contentTitle, document);
        setTextOrHide(contentText, subtitle);
        if (dateView != null) {
            dateView.setText(document.getDateTime().format("dd MMMM yyyy HH:mm"));
        }
    }

    @Override
    public void bindItem(ItemHolder itemHolder) {
        // Without this reset a recycled holder would keep the previous item's subtitle whenever
        // the subtitle condition below is false for the new item.
        clearState();

        this.itemHolder = itemHolder;
        this.document = (BaseDocument) itemHolder.getItem();

        if (itemHolder.getPart() != null) {
            setTextOrHide(rubricTitle, itemHolder.getPart().getTitle());
        } else {
            setViewVisibility(rubricTitle, View.GONE);
        }

        title = document.getTitle();

        // check if the document was already read
        int textColor = itemView.getResources().getColor((document.wasMarkedAsRead())
                ? R.color.americano
                : R.color.dune);

        // Title and text share one color, so a read document (americano) or an unread one (dune)
        // is tinted across the whole row.
        contentTitle.setTextColor(textColor);
        contentText.setTextColor(textColor);


        // The subtitle is loaded only for items with a known additional view type or on tablets;
        // for example, an UNKNOWN item on a phone leaves subtitle null.
        if (itemHolder.getAdditionalViewType() != ItemHolder.AdditionalViewType.UNKNOWN
                || VDApplication.isTablet()) {
            subtitle = document.getSubtitle();
        }

        updateViews();
    }


    private void clearState() {
        subtitle = null;
        title = null;
        extraText = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String url = document.getUrl();
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // With no current activity the click has no effect beyond super.onClick.
        if (MainActivity.getCurrentActivity() != null) {
            MainActivity.getCurrentActivity().startActivity(intent);
        }
    }
}
