/*
 * Builds the tablet row list for multimedia documents, reusing the parent's constructor and
 * popular 24 rows while handling boxes itself. A forbidden document shows at most its first box
 * followed by a paywall row; any other document shows all of its supported boxes. shouldRemeasure
 * adds the video row and the multimedia gallery row to the row types the parent already
 * remeasures.
 */
package com.zenberel.vedomosti.ui.document;

import android.content.Context;
import android.util.Pair;

import com.zenberel.vedomosti.model.Popular24List;
import com.zenberel.vedomosti.model.boxes.Box;
import com.zenberel.vedomosti.model.boxes.UnknownInset;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentCommentCount;
import com.zenberel.vedomosti.ui.ads.AdPlacement;

import java.util.ArrayList;
import java.util.List;

public class MultimediaDocumentContentAdapterTablet extends DocumentContentAdapterTablet {

    public MultimediaDocumentContentAdapterTablet(Context context, Document document, DocumentCommentCount count, Popular24List popular24List, boolean showPopular24) {
        // Passes false for the parent's last flag on every call.
        super(context, document, count, popular24List, showPopular24, false);
    }

    @Override
    protected List<ListModel> buildListModels() {
        listModels = new ArrayList<>();

        int startIndex = 0;
        int multimediaItemCount = 0;

        // A forbidden document shows only its first box before the paywall
        if (document.isForbidden()) {
            // Math.min keeps a forbidden document with no boxes at zero: 0 boxes give 0, 5 boxes
            // give 1.
            multimediaItemCount = Math.min(1, document.getBoxes().size());
        } else {
            multimediaItemCount = document.getBoxes().size();
        }

        listModels.add(createAdModel(AdPlacement.DOCUMENT_TOP, document));
        // Every document gets the article header here, whatever its type.
        listModels.add(new ListModel(ViewType.HEADER_ARTICLE, document));

        for (int i = startIndex; i < multimediaItemCount; i++) {
            Box box = document.getBoxes().get(i);
            // A null box still uses up one counted slot, so a forbidden document whose first box
            // is null shows no box at all.
            if (box == null) {
                continue;
            }

            switch (box.getBoxType()) {
                case GALLERY:
                    // Galleries use the multimedia gallery row type, which shouldRemeasure below
                    // handles.
                    listModels.add(new ListModel(ViewType.GALLERY_BOX_MULTIMEDIA, new Pair<>(document, box)));
                    break;
                case VIDEO_DULTON:
                    listModels.add(new ListModel(ViewType.DULTON_VIDEO_BOX, new Pair<>(document, box)));
                    break;
                case UNKNOWN_INSET_ITEM:
                    box.setUrl(document.getUrl());

                    if (((UnknownInset) box).shouldShowInline()) {
                        listModels.add(new ListModel(ViewType.WEBVIEW_BOX, box));
                    } else {
                        listModels.add(new ListModel(ViewType.UNKNOWN_INSET, box));
                    }
                    break;
            }
        }

        // The paywall row comes after the boxes, so the preview box sits above it.
        if (document.isForbidden()) {
            listModels.add(new ListModel(ViewType.PAYWALL, null));
        }

        // The popular 24 rows come from the parent, which applies its own conditions for adding
        // them.
        addPopular24Items(listModels);
        listModels.add(new ListModel(ViewType.BOTTOM, null));
        return listModels;
    }

    @Override
    public boolean shouldRemeasure(int type) {
        // type is used as a ViewType ordinal; video and multimedia gallery rows always remeasure,
        // and all other types defer to the parent.
        return ViewType.values()[type] == ViewType.DULTON_VIDEO_BOX || ViewType.values()[type] == ViewType.GALLERY_BOX_MULTIMEDIA || super.shouldRemeasure(type);
    }
}
