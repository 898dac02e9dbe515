/*
 * Phone adapter that flattens a DocumentsList into rows in three passes: the list's own documents,
 * a block of up to three news items, then the header sections. Every pass appends to the same
 * items list, which is cleared at the start, so buildItems must finish before the RecyclerView
 * reads counts or types. Ad rows, each added only when its group has content, sit before the first
 * document, before the news block and after the last header section. Dividers separate rows within
 * each group. Row types come from resolveHeaderViewType with isHeader false, except the first
 * shown document, which uses the header form.
 */
package com.zenberel.vedomosti.ui.documentlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.DocumentsListHeader;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.ads.AdPlacement;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AbstractDocumentsListViewHolder;

import java.util.List;

import ru.vedomosti.android.R;

public class DocumentsRecyclerListAdapter extends BaseDocumentsRecyclerListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDocumentViewHolder(parent, viewType);
    }

    public DocumentsRecyclerListAdapter(Context context, DocumentsList list) {
        super(context, list);
    }

    public DocumentsRecyclerListAdapter(Context context) {
        super(context);
    }

    @Override
    public AbstractDocumentsListViewHolder createDocumentViewHolder(ViewGroup parent, int viewType) {
        return super.createDocumentViewHolder(parent, viewType);
    }

    @Override
    protected ViewType resolveViewType(Document document) {
        // For plain rows, character, blog, quote and column documents all collapse to QUOTELIKE.
        return resolveHeaderViewType(document, false);
    }

    @Override
    protected void buildItems() {
        // Cleared first so that a second setDocumentsList replaces the rows instead of appending
        // to them.
        items.clear();

        // The order of these three calls is the on-screen order.
        addDocumentItems(items);
        addNewsItems(items);
        addHeaderItems(items);
    }

    protected void addHeaderItems(List<ItemHolder> items) {
        // Each header becomes a section: a title row (a link row on the main path), then its
        // documents with dividers. A header whose slug contains "story" becomes a single STORY row
        // instead.
        for (int i = 0; i < documentsList.getHeaders().size(); i++) {
            DocumentsListHeader theHeader = documentsList.getHeaders().get(i);
            if (!theHeader.getSlug().contains("story")) {
                if (documentsList.getUpdatePath().equalsIgnoreCase("main")) {
                    items.add(new ItemHolder(documentsList, theHeader, ViewType.TITLE_LINK, null));
                } else
                    items.add(new ItemHolder(documentsList, theHeader, ViewType.TITLE, null));
                // Only the first shown document in a section is tagged RUBRIC_HEADER; later ones
                // use the plain constructor.
                boolean rubricSearched = false;
                for (int documentIndex = 0; documentIndex < theHeader.getDocuments().size(); documentIndex++) {
                    final Document document = theHeader.getDocuments().get(documentIndex);
                    ViewType type = resolveViewType(document);
                    // Null documents and types resolveViewType cannot map are skipped. They leave
                    // rubricSearched unset, so the next shown document becomes the rubric header.
                    if (document != null && type != null) {

                        if (!rubricSearched) {
                            items.add(new ItemHolder(documentsList, document, type, findRubric(document, documentsList.getUpdatePath(), false), ItemHolder.AdditionalViewType.RUBRIC_HEADER));
                            rubricSearched = true;
                        } else
                            items.add(new ItemHolder(documentsList, document, type, findRubric(document, documentsList.getUpdatePath(), false)));

                        // Divider
                        if (documentIndex + 1 < theHeader.getDocuments().size())
                            items.add(new ItemHolder(documentsList, null, ViewType.DIVIDER, null));
                    }
                }
            } else
                items.add(new ItemHolder(documentsList, theHeader, ViewType.STORY, null, null));


            // After the last header, whatever its kind, one MAIN_BOTTOM ad is appended; with no
            // headers there is no bottom ad.
            if (i == documentsList.getHeaders().size() - 1) {
                items.add(createAdItem(AdPlacement.MAIN_BOTTOM, this.documentsList));
            }
        }
    }

    protected void addDocumentItems(List<ItemHolder> items) {
        boolean rubricShown = false;
        //adding documents
        for (int documentIndex = 0; documentIndex < documentsList.getDocuments().size(); documentIndex++) {
            // The MAIN_TOP ad goes before the first document, so an empty document list has no top
            // ad.
            if (documentIndex == 0)
                items.add(createAdItem(AdPlacement.MAIN_TOP, this.documentsList));
            final Document document = documentsList.getDocuments().get(documentIndex);
            // isHeader stays true until a document is shown. For example, a video shown first gets
            // VIDEO_HEADER and later videos get VIDEO.
            ViewType type = resolveHeaderViewType(document, !rubricShown);
            if (document != null && type != null) {
                if (!rubricShown) {
                    //showing only first header
                    items.add(new ItemHolder(documentsList, document, type, findRubric(document, documentsList.getUpdatePath(), true), ItemHolder.AdditionalViewType.HEADER));
                    rubricShown = true;
                } else {
                    // On photo/video lists, every row after the header becomes PHOTO_VIDEO,
                    // overriding the resolved type.
                    if (documentsList.isPhotoVideo()) {
                        type = ViewType.PHOTO_VIDEO;
                    }
                    // Later rows still pass header true to findRubric, so on the main path they
                    // keep showing the first rubric.
                    items.add(new ItemHolder(documentsList, document, type, findRubric(document, documentsList.getUpdatePath(), true)));
                }
                //divider if list has more documents
                if (documentIndex + 1 < documentsList.getDocuments().size())
                    items.add(new ItemHolder(documentsList, null, ViewType.DIVIDER, null));
            }
        }
    }

    protected void addNewsItems(List<ItemHolder> items) {
        //adding up to three news
        if (documentsList.getDocuments().size() > 0 && documentsList.getNews() != null && !documentsList.getNews().isEmpty()) {
            // The news block needs at least one document and one news item. It starts with the
            // MAIN_MIDDLE ad and a title row taken from the menu_news string.
            items.add(createAdItem(AdPlacement.MAIN_MIDDLE, this.documentsList));
            items.add(new ItemHolder(documentsList, context.getString(R.string.menu_news), ViewType.TITLE_STRING, null));
            for (int index = 0; index < documentsList.getNews().size(); index++) {
                // Stops after index 2, so at most three news rows are added.
                if (index == 3)
                    break;
                items.add(new ItemHolder(documentsList, documentsList.getNews().get(index), ViewType.ELEMENT_NEWS, null));
                // For example, with five news items, rows 0 and 1 get dividers and row 2 does not.
                // With two items both get one, and the second sits just before ALL_NEWS.
                if (index != 2) {
                    items.add(new ItemHolder(documentsList, null, ViewType.DIVIDER, null));
                }
            }
            //adding all news
            items.add(new ItemHolder(documentsList, null, ViewType.ALL_NEWS, null));
        }
    }
}
