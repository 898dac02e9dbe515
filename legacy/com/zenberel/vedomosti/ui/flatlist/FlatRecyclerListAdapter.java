/*
 * Turns a DocumentsList into a flat sequence of rows: an optional title taken from the first
 * header, then each document, with dashed dividers between them. buildItems rebuilds the item list
 * from scratch, and resolveHeaderViewType picks a row style from the document type and from
 * whether the document is at index 0. createDocumentViewHolder turns each ViewType ordinal back
 * into a view, sets padding on title and divider rows, and builds the holder through the
 * ViewType's reflective constructor.
 */
package com.zenberel.vedomosti.ui.flatlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenberel.utils.DIP;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.DocumentsListHeader;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.DashedLineView;
import com.zenberel.vedomosti.ui.documentlist.BaseDocumentsRecyclerListAdapter;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.documentlist.ViewType;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AbstractDocumentsListViewHolder;

import java.util.List;

import ru.vedomosti.android.R;

public class FlatRecyclerListAdapter extends BaseDocumentsRecyclerListAdapter {
    /**
     * Pixel paddings, rounded from dimension resources, applied to divider and title rows only.
     */
    int paddingRight;
    int paddingLeft;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDocumentViewHolder(parent, viewType);
    }

    public FlatRecyclerListAdapter(Context context, DocumentsList documentsList) {
        super(context, documentsList);
        paddingRight = Math.round(context.getResources().getDimension(R.dimen.flat_list_content_padding_right));
        paddingLeft = Math.round(context.getResources().getDimension(R.dimen.flat_list_content_padding_left));
    }

    @Override
    public AbstractDocumentsListViewHolder createDocumentViewHolder(ViewGroup parent, int viewType) {
        // The viewType int is read as a ViewType ordinal; an out-of-range value throws before the
        // try block is reached.
        ViewType vt = ViewType.values()[viewType];

        LayoutInflater li = LayoutInflater.from(context);

        try {
            View v;
            // Dividers are drawn in code rather than inflated: full width, 1 dp tall, with the
            // list's side padding.
            if (vt == ViewType.DIVIDER) {
                v = new DashedLineView(context);
                v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        DIP.toPx(1)));
                v.setPadding(paddingLeft, 0, paddingRight, 0);
            } else {
                v = li.inflate(vt.getLayoutRes(), parent, false);
                // Title rows are forced to full width with content height and the same side
                // padding as dividers.
                if (vt == ViewType.TITLE) {
                    v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                    v.setPadding(paddingLeft, 0, paddingRight, 0);
                }
            }
            // Every holder class must have a constructor that takes a View; any failure is logged
            // with its cause and rethrown wrapped in a RuntimeException.
            return (AbstractDocumentsListViewHolder) vt.getViewHolderConstructor().newInstance(v);
        } catch (Exception e) {
            Log.e("Failed to create view holder for " + vt.toString(), e.getCause());
            throw new RuntimeException("Failed to create view holder " + vt.toString(), e);
        }
    }

    @Override
    protected ViewType resolveViewType(Document document) {
        // Regular rows resolve exactly like header rows, with the first-document flag off.
        return resolveHeaderViewType(document, false);
    }

    @Override
    protected ViewType resolveHeaderViewType(Document document, boolean isFirstDocument) {
        ViewType headerViewType;
        // A null document maps to a null type, which addItems treats as "skip this entry".
        if (document == null) {
            headerViewType = null;
        } else {
            // For example, a BLOG document at index 0 becomes ELEMENT_FLAT_HEADER_QUOTE, and one
            // further down becomes ELEMENT_FLAT_QUOTE; types not listed fall back to the base
            // class.
            switch (document.getDocumentType()) {
                case CHARACTER:
                case COLUMN:
                case QUOTE:
                case BLOG:
                    headerViewType = isFirstDocument ? ViewType.ELEMENT_FLAT_HEADER_QUOTE : ViewType.ELEMENT_FLAT_QUOTE;
                    break;
                case ARTICLE:
                case VIDEO:
                case GALLERY:
                    headerViewType = isFirstDocument ? ViewType.ELEMENT_FLAT_HEADER : ViewType.ELEMENT_FLAT;
                    break;
                default:
                    headerViewType = super.resolveHeaderViewType(document, isFirstDocument);
                    break;
            }
        }
        return headerViewType;
    }

    @Override
    protected void buildItems() {
        // Clearing first keeps rows from piling up when the list is rebuilt after an update.
        items.clear();
        addItems(items);
    }

    private void addItems(List<ItemHolder> itemHolders) {
        // Only the first header is used; it becomes a TITLE row with no rubric.
        if (documentsList.getHeaders().size() > 0) {
            DocumentsListHeader header = (DocumentsListHeader) documentsList.getHeaders().get(0);
            itemHolders.add(new ItemHolder(documentsList, header, ViewType.TITLE, null));
        }

        // True only for index 0, because it is cleared after every pass; if the first entry is
        // null or skipped, no row gets the header style.
        boolean isMainDocument = true;
        for (int i = 0; i < documentsList.getDocuments().size(); i++) {
            Document doc = (Document) documentsList.getDocuments().get(i);

            ViewType vt = resolveHeaderViewType(doc, isMainDocument);

            if (doc != null && vt != null) {
                itemHolders.add(new ItemHolder(
                        documentsList,
                        doc,
                        vt,
                        findRubric(doc, documentsList.getUpdatePath(), false)));

                // A divider follows every shown document except the one at the last index. Three
                // documents give doc, divider, doc, divider, doc. If the last entry is skipped,
                // the divider after the previous row stays.
                if (i + 1 < documentsList.getDocuments().size()) {
                    itemHolders.add(new ItemHolder(documentsList, null, ViewType.DIVIDER, null));
                }
            }

            isMainDocument = false;
        }
    }
}
