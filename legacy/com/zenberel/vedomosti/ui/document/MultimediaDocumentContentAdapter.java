/*
 * Builds the row list for a document's content in the phone layout, where each row is a ListModel
 * pairing a ViewType with its data. The row order is fixed: top ad, a header chosen by document
 * type, one row per supported box, an optional app rating row, bottom ad, the popular 24 block
 * when it applies, and a closing BOTTOM row. The constructor stores the inflater, the popular 24
 * data and the newspaper flag before binding the document, and buildListModels reads those fields
 * to decide which rows to add.
 */
package com.zenberel.vedomosti.ui.document;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;

import com.zenberel.vedomosti.model.AppRater;
import com.zenberel.vedomosti.model.Popular24List;
import com.zenberel.vedomosti.model.boxes.Box;
import com.zenberel.vedomosti.model.boxes.UnknownInset;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentCommentCount;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.ads.AdPlacement;
import com.zenberel.vedomosti.ui.document.viewholders.ArticlePopular24ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultimediaDocumentContentAdapter extends BaseDocumentAdapter {

    public MultimediaDocumentContentAdapter(Context context, Document document, DocumentCommentCount commentsCount,
                                            Popular24List popular24List, boolean showPopular24, boolean isNewspaper) {
        inflater = LayoutInflater.from(context);
        this.showPopular24 = showPopular24;
        this.popular24List = popular24List;
        this.isNewspaper = isNewspaper;
        // Called last, so the flags and popular 24 data are already set for any row building it
        // starts.
        bindDocument(document, commentsCount);
    }

    @Override
    protected List<ListModel> buildListModels() {
        listModels = new ArrayList<>();

        listModels.add(createAdModel(AdPlacement.DOCUMENT_TOP, document));

        // Quote, blog and column documents get their own header rows; every other type gets the
        // news header in a newspaper and the article header otherwise.
        switch (document.getDocumentType()) {
            case QUOTE:
                listModels.add(new ListModel(ViewType.HEAD_QUOTE, document));
                break;
            case BLOG:
                listModels.add(new ListModel(ViewType.HEAD_BLOG, document));
                break;
            case COLUMN:
                listModels.add(new ListModel(ViewType.HEAD_COLUMN, document));
                break;
            default:
                listModels.add(new ListModel(isNewspaper ? ViewType.NEWS_HEADER : ViewType.HEADER_ARTICLE, document));
        }

        // Only gallery, video and unknown inset boxes produce rows; null boxes and every other box
        // type are skipped.
        for (Box box: document.getBoxes()) {
            if (box == null) {
                continue;
            }

            switch (box.getBoxType()) {
                case GALLERY:
                    listModels.add(new ListModel(ViewType.GALLERY_BOX, new Pair<>(document, box)));
                    break;
                case VIDEO_DULTON:
                    listModels.add(new ListModel(ViewType.DULTON_VIDEO_BOX, new Pair<>(document, box)));
                    break;
                case UNKNOWN_INSET_ITEM:
                    // The inset receives the document URL before its row is chosen, then
                    // shouldShowInline picks the web view row or the plain inset row. The cast
                    // relies on every UNKNOWN_INSET_ITEM box being an UnknownInset.
                    box.setUrl(document.getUrl());

                    if (((UnknownInset) box).shouldShowInline()) {
                        listModels.add(new ListModel(ViewType.WEBVIEW_BOX, box));
                    } else {
                        listModels.add(new ListModel(ViewType.UNKNOWN_INSET, box));
                    }
                    break;
            }
        }

        // The rating row is added only when AppRater reports that the running version should be
        // rated, checked against the current activity.
        if (AppRater.shouldRateCurrentVersion(MainActivity.getCurrentActivity())) {
            listModels.add(new ListModel(ViewType.RATE_APP, this));
        }

        listModels.add(createAdModel(AdPlacement.DOCUMENT_BOTTOM, document));

        // If document actually has any boxes (text, images, videos and so on) then add popular 24 to end of list
        if (document.getBoxes().size() != 0 && showPopular24 && popular24List != null && popular24List.getDocuments().size() > 0) {
            listModels.add(new ListModel(ViewType.POPULAR_24_HEADER, null));
            List<Document> documents = popular24List.getDocuments();

            for (int i = 0; i < documents.size(); ++i) {
                Document document = documents.get(i);
                // Items are numbered from 1 and only the last gets false for the final flag: for
                // three documents the ranks are 1, 2, 3 and the flags true, true, false.
                ArticlePopular24ItemViewHolder.Popular24Item item = new ArticlePopular24ItemViewHolder.Popular24Item(document, documents, i + 1, i != (documents.size() - 1));
                listModels.add(new ListModel(ViewType.POPULAR_24_ITEM, item));
            }
        }

        // BOTTOM always closes the list, whichever optional rows were added.
        listModels.add(new ListModel(ViewType.BOTTOM, null));
        return listModels;
    }
}
