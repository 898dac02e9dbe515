/*
 * Builds the row list for one document's detail screen. It starts with a top ad, a header chosen
 * by document type and an optional lead image, then adds one row per supported content box. After
 * these come a paywall, a rate-app prompt, the middle and bottom ads, a popular-in-24-hours block
 * and a closing row. Binding is left to BaseDocumentAdapter, which maps each ViewType to its
 * holder.
 */
package com.zenberel.vedomosti.ui.document;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;

import com.zenberel.utils.Log;
import com.zenberel.vedomosti.model.AppRater;
import com.zenberel.vedomosti.model.Popular24List;
import com.zenberel.vedomosti.model.boxes.Box;
import com.zenberel.vedomosti.model.boxes.ChronologyBox;
import com.zenberel.vedomosti.model.boxes.InsetDocumentBox;
import com.zenberel.vedomosti.model.boxes.InsetLinkBox;
import com.zenberel.vedomosti.model.boxes.ParagraphBox;
import com.zenberel.vedomosti.model.boxes.UnknownInset;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentCommentCount;
import com.zenberel.vedomosti.model.documents.DocumentWithImage;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.ads.AdPlacement;
import com.zenberel.vedomosti.ui.document.viewholders.ArticlePopular24ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Управляет отдельными элементами документа
 */
public class DocumentContentAdapter extends BaseDocumentAdapter {

    public DocumentContentAdapter(Context context, Document document, DocumentCommentCount commentCount,
                                  Popular24List popular24, boolean popular24Visible, boolean showMagazine) {
        inflater = LayoutInflater.from(context);

        showPopular24 = popular24Visible;
        popular24List = popular24;
        // isNews takes the showMagazine argument; it chooses news header and news paragraph rows
        // over article ones.
        isNews = showMagazine;

        // setData runs buildModels at once, so the fields above must already be set.
        setData(document, commentCount);
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).viewType.ordinal();
    }

    @Override
    protected List<ListModel> buildModels() {
        // Writes the models field directly as well as returning it.
        models = new ArrayList<>();
        models.add(createAdModel(AdPlacement.DOCUMENT_TOP, document));

        switch (document.getDocumentType()) {
            case COLUMN:
                models.add(new ListModel(ViewType.HEAD_COLUMN, document));
                break;
            case BLOG:
                models.add(new ListModel(ViewType.HEAD_BLOG, document));
                break;
            case QUOTE:
                models.add(new ListModel(ViewType.HEAD_QUOTE, document));
                break;
            default:
                // Document types other than column, blog and quote get a news or article header
                // depending on isNews.
                models.add(new ListModel(isNews ? ViewType.NEWS_HEADER : ViewType.HEADER_ARTICLE, document));
                break;
        }

        if (document instanceof DocumentWithImage) {
            DocumentWithImage imageDoc = (DocumentWithImage) document;
            // The lead image row is added only when an image exists with at least one variant.
            if (imageDoc.getImage() != null && imageDoc.getImage().getVariants().size() > 0) {
                models.add(new ListModel(ViewType.HEAD_IMAGE, document));
            }
        }

        // Body boxes are shown when the document is not forbidden, or when isPayRequired returns
        // any non-null value, even for a forbidden document.
        boolean payRequired = !document.isForbidden() || document.isPayRequired() != null;
        int paragraphsCount = 0;
        int addSecondAd = 0;

        if (payRequired) {
            for (int i = 0; i < document.getBoxes().size(); i++) {
                Box box = (Box) document.getBoxes().get(i);
                // Null entries in the box list add no row.
                if (box == null) {
                    continue;
                }

                switch (box.getBoxType()) {
                    case TEXT:
                        models.add(new ListModel(ViewType.TEXT_BOX, box));
                        break;
                    case INSET_LINK:
                        if (((InsetLinkBox) box).getDocument() != null) {
                            models.add(new ListModel(ViewType.LINK_BOX, box));
                        } else {
                            Log.b("Inset link with empty bound document");
                        }
                        break;
                    case INSET_TEXT:
                        models.add(new ListModel(ViewType.IMAGE_TEXT_BOX, box));
                        break;
                    case VIDEO_DULTON:
                        // Video and gallery rows carry a pair of the document and the box, so
                        // their holders can reach both.
                        models.add(new ListModel(ViewType.DULTON_VIDEO_BOX, new Pair<>(document, box)));
                        break;
                    case UNKNOWN_INSET_ITEM:
                        // Unknown insets and inline tables get the document URL set on the box
                        // itself before their row is added; inline ones become web-view rows
                        // cached by box id in the base adapter.
                        box.setUrl(document.getUrl());
                        if (((UnknownInset) box).shouldShowInline()) {
                            models.add(new ListModel(ViewType.WEBVIEW_BOX, box));
                        } else {
                            models.add(new ListModel(ViewType.UNKNOWN_INSET, box));
                        }
                        break;
                    case CHRONOLOGY:
                        // Chronology boxes of another class, or with a null or empty item list,
                        // add no row.
                        if (box instanceof ChronologyBox) {
                            ChronologyBox chronologyBox = (ChronologyBox) box;
                            if (chronologyBox.getChronologyItems() != null && chronologyBox.getChronologyItems().size() != 0) {
                                models.add(new ListModel(ViewType.CHRONOLOGY_BOX, box));
                            } else {
                                Log.b("Inset link with empty bound document");
                            }
                        }
                        break;
                    case INLINE_TABLE:
                        box.setUrl(document.getUrl());
                        models.add(new ListModel(ViewType.INLINE_TABLE, box));
                        break;
                    case INSET_DOCUMENT:
                        InsetDocumentBox insertDocumentBox = (InsetDocumentBox) box;
                        // An inset document adds rows only when it has a gallery; its paragraph,
                        // if present, goes before the gallery as an H1 row.
                        if (insertDocumentBox.getGalleryBox() != null) {
                            if (insertDocumentBox.getParagraphBox() != null) {
                                models.add(new ListModel(ViewType.PARAGRAPH_H1_BOX, (insertDocumentBox.getParagraphBox())));
                            }
                            models.add(new ListModel(ViewType.GALLERY_BOX, new Pair<>(document, insertDocumentBox.getGalleryBox())));
                        }
                        break;
                    case GALLERY:
                        models.add(new ListModel(ViewType.GALLERY_BOX, new Pair<>(document, box)));
                        break;
                    case QUOTE:
                        models.add(new ListModel(ViewType.QUOTE_BOX, box));
                        break;
                    case PARAGRAPH:
                        // The counter rises before the empty-body check, so empty paragraphs still
                        // count toward the middle-ad thresholds; continue then moves to the next
                        // box without adding a row or recording the ad index.
                        paragraphsCount++;
                        ParagraphBox pb = (ParagraphBox) box;
                        if (TextUtils.isEmpty(((ParagraphBox) box).getBody())) continue;
                        // plain and h1 match in any case, Q only exactly; any other kind falls
                        // back to the standard paragraph row, and plain becomes a news paragraph
                        // when isNews is set.
                        if ("plain".equalsIgnoreCase(pb.getKind())) {
                            models.add(new ListModel(isNews ? ViewType.NEWS_PARAGRAPH_BOX : ViewType.PARAGRAPH_BOX, box));
                        } else if ("h1".equalsIgnoreCase(pb.getKind())) {
                            models.add(new ListModel(ViewType.PARAGRAPH_H1_BOX, box));
                        } else if (pb.getKind().equals("Q")) {
                            models.add(new ListModel(ViewType.PARAGRAPH_Q_BOX, box));
                        } else {
                            models.add(new ListModel(ViewType.PARAGRAPH_BOX, box));
                        }

                        // The middle ad goes right after the second paragraph
                        if (paragraphsCount == 2 && !document.isForbidden()) {
                            // This is the list size just after adding the row, which is the index
                            // that follows it. With top ad, header, image and two paragraphs at 0
                            // to 4, the middle ad goes at 5. Forbidden documents never record it.
                            addSecondAd = models.size();
                        }

                        break;
                    case INSET_IMAGE:
                        models.add(new ListModel(ViewType.HEAD_IMAGE, box));
                        break;
                    default:
                        break;
                }
            }
        }

        if (document.isForbidden()) {
            // Forbidden documents get a paywall row with no data after any body rows.
            models.add(new ListModel(ViewType.PAYWALL, null));
        }

        if (AppRater.shouldRateCurrentVersion(MainActivity.getCurrentActivity())) {
            // The rate-app row carries this adapter as its data.
            models.add(new ListModel(ViewType.RATE_APP, this));
        }

        // The middle ad appears only with more than four counted paragraphs and a recorded index. Rows added after
        // addSecondAd was recorded sit at higher indexes, so the recorded index still points after
        // the second paragraph.
        if (paragraphsCount > 4 && addSecondAd > 0) {
            models.add(addSecondAd, createAdModel(AdPlacement.DOCUMENT_MIDDLE, document));
        }

        // The bottom ad comes after the paywall and rate-app rows and before the popular block.
        models.add(createAdModel(AdPlacement.DOCUMENT_BOTTOM, document));

        // The popular block needs a document with at least one box, the flag set and a non-empty
        // list.
        if (document.getBoxes().size() != 0 && showPopular24 && popular24List != null && popular24List.getDocuments().size() > 0) {
            models.add(new ListModel(ViewType.POPULAR_24_HEADER, null));
            final List<Document> documents = popular24List.getDocuments();
            for (int i = 0; i < documents.size(); i++) {
                final Document doc = documents.get(i);
                ArticlePopular24ItemViewHolder.Popular24Item item =
                        new ArticlePopular24ItemViewHolder.Popular24Item(doc, documents, i + 1, i != documents.size() - 1);
                models.add(new ListModel(ViewType.POPULAR_24_ITEM, item));
            }
        }

        // Every list ends with the BOTTOM row, which carries no data.
        models.add(new ListModel(ViewType.BOTTOM, null));
        return models;
    }

}
