/*
 * Builds the tablet list for one document and tells the tablet layout manager how to place each
 * row. createItems turns the document into an ordered list of ListModel rows: a top ad, a header
 * chosen by document type, an optional head image, one row per supported content box, then the
 * paywall, rate, middle and bottom ads, the popular-24 block and a closing BOTTOM row. The
 * LayoutPackager methods take a view-type ordinal rather than a list index and answer span,
 * neighbour and remeasure questions per view type. A rebuild flag is stored here for the layout
 * side to read and reset.
 */
package com.zenberel.vedomosti.ui.document;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;

import com.zenberel.utils.Log;
import com.zenberel.vedomosti.VDApplication;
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
import com.zenberel.vedomosti.model.documents.News;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.ads.AdPlacement;
import com.zenberel.vedomosti.ui.document.viewholders.ArticlePopular24ItemViewHolder;
import com.zenberel.vedomosti.ui.tabletlayoutmanager.LayoutPackager;
import com.zenberel.vedomosti.ui.tabletlayoutmanager.Span;

import java.util.ArrayList;
import java.util.List;

/**
 * Адаптер отвечает за содержимое таблетной версии.
 */
public class DocumentContentAdapterTablet extends BaseDocumentAdapter implements LayoutPackager {

    /**
     * Rebuild flag returned by isRebuildRequired and set through setRebuilt; it starts false.
     */
    private boolean tabletLayout = false;

    public DocumentContentAdapterTablet(Context context, Document document, DocumentCommentCount commentCount,
                                        Popular24List popular24MostPopular, boolean showPopular24,
                                        boolean showPopular24Pics) {
        inflater = LayoutInflater.from(context);

        this.showPopular24 = showPopular24;
        this.popular24List = popular24MostPopular;
        // The popular-pics flag is stored as newsMode, which later switches the header and
        // plain-paragraph rows to their news view types.
        newsMode = showPopular24Pics;
        setDocument(document, commentCount);
    }

    @Override
    protected List<ListModel> createItems() {
        items = new ArrayList<>();
        // A document with no boxes gets an empty list: no ads, header, paywall or footer rows at
        // all.
        if (document.getBoxes().size() == 0) {
            return items;
        }

        items = new ArrayList<>();

        // The top ad is always the first row, ahead of the header.
        items.add(createAdItem(AdPlacement.DOCUMENT_TOP, document));
        // Add Document top before Documents header
        switch (document.getDocumentType()) {
            case BLOG:
                items.add(new ListModel(ViewType.HEAD_BLOG, document));
                break;
            case COLUMN:
                items.add(new ListModel(ViewType.HEAD_COLUMN, document));
                break;
            case QUOTE:
                items.add(new ListModel(ViewType.HEAD_QUOTE, document));
                break;
            default:
                // Every document type other than blog, column and quote gets the article header,
                // or the news header in news mode.
                ViewType headerViewType = newsMode ? ViewType.NEWS_HEADER : ViewType.HEADER_ARTICLE;

                items.add(new ListModel(headerViewType, document));
                break;
        }

        if (document instanceof DocumentWithImage) {
            DocumentWithImage documentWithImage = (DocumentWithImage) document;
            // The head image row is added only when the image exists and has at least one variant.
            if (documentWithImage.getImage() != null && documentWithImage.getImage().getVariants().size() > 0) {
                items.add(new ListModel(ViewType.HEAD_IMAGE, document));
            }
        }

        // Boxes are hidden only when the document is forbidden and isPayRequired() is null; a
        // forbidden document with a non-null value still lists its boxes, followed by the paywall
        // row.
        boolean isBoxesAvailable = !(document.isForbidden() && document.isPayRequired() == null);

        int interstitialPosition = 0;
        int paragraphCounter = 0;
        if (isBoxesAvailable) {
            for (int currPosition = 0; currPosition < document.getBoxes().size(); currPosition ++) {
                Box box = document.getBoxes().get(currPosition);
                // Null boxes are skipped and do not count as paragraphs.
                if (box == null) {
                    continue;
                }
                switch (box.getBoxType()) {
                    case PARAGRAPH:
                        // The counter rises before the empty-body check, so empty paragraphs still
                        // count toward the more-than-four threshold, but an empty second paragraph
                        // breaks out before its index is recorded and leaves no middle ad.
                        paragraphCounter++;
                        ParagraphBox paragraphBox = (ParagraphBox) box;
                        if (TextUtils.isEmpty(((ParagraphBox) box).getBody())) {
                            break;
                        } else if ("plain".equalsIgnoreCase(paragraphBox.getKind())) {
                            ViewType viewType = (newsMode ? ViewType.NEWS_PARAGRAPH_BOX : ViewType.PARAGRAPH_BOX);
                            items.add(new ListModel(viewType, box));
                        } else if("h1".equalsIgnoreCase(paragraphBox.getKind())) {
                            items.add(new ListModel(ViewType.PARAGRAPH_H1_BOX, box));
                        } else if("Q".equalsIgnoreCase(paragraphBox.getKind())) {
                            items.add(new ListModel(ViewType.PARAGRAPH_Q_BOX, box));
                        } else {
                            ViewType viewType = (newsMode ? ViewType.NEWS_PARAGRAPH_BOX : ViewType.PARAGRAPH_BOX);
                            items.add(new ListModel(viewType, box));
                        }

                        // Example: top ad, header, head image, paragraph one and paragraph two
                        // make five rows, so 5 is recorded and the middle ad later lands at index
                        // 5, directly under paragraph two.
                        if (paragraphCounter == 2 && !document.isForbidden()) {
                            interstitialPosition = items.size();
                        }

                        break;
                    case INSET_DOCUMENT:
                        InsetDocumentBox insetDocumentBox = (InsetDocumentBox) box;
                        // An inset document produces rows only when it carries a gallery; its
                        // paragraph, if present, is shown as an H1 heading above the gallery row.
                        if (insetDocumentBox.getGalleryBox() != null) {
                            if (insetDocumentBox.getParagraphBox() != null) {
                                items.add(new ListModel(ViewType.PARAGRAPH_H1_BOX, insetDocumentBox.getParagraphBox()));
                            }
                            items.add(new ListModel(ViewType.GALLERY_BOX, new Pair<Document, Box>(document,
                                            insetDocumentBox.getGalleryBox())
                            ));
                        }
                        break;
                    case INSET_IMAGE:
                        items.add(new ListModel(ViewType.IMAGE_BOX, box));
                        break;
                    case INSET_TEXT:
                        items.add(new ListModel(ViewType.IMAGE_TEXT_BOX, box));
                        break;
                    case TEXT:
                        items.add(new ListModel(ViewType.TEXT_BOX, box));
                        break;
                    case INSET_LINK:
                        InsetLinkBox docLinkBox = (InsetLinkBox) box;
                        // A link needs a bound document with an id; otherwise it is logged and
                        // gets no row.
                        if (docLinkBox.getDocument() != null && docLinkBox.getDocument().getDocumentId() != null) {
                            // Left-aligned links to anything other than News use the image link
                            // layout; every other link uses the plain one.
                            if (docLinkBox.getAlign().equals("left") && !(docLinkBox.getDocument() instanceof News)) {
                                items.add(new ListModel(ViewType.LINK_BOX_IMAGE, box));
                            } else {
                                items.add(new ListModel(ViewType.LINK_BOX, box));
                            }
                        } else {
                            Log.error("Inset link with empty bound document");
                        }
                        break;
                    case CHRONOLOGY:
                        if (box instanceof ChronologyBox) {
                            ChronologyBox chronologyBox = (ChronologyBox) box;
                            // A chronology gets a row only when its item list is non-null and
                            // non-empty; otherwise the error is logged and no row is added.
                            if (chronologyBox.getChronologyItems() != null && chronologyBox.getChronologyItems().size() != 0) {
                                items.add(new ListModel(ViewType.CHRONOLOGY_BOX, box));
                            } else {
                                Log.error("Inset link with empty bound document");
                            }
                        }
                        break;
                    case QUOTE:
                        items.add(new ListModel(ViewType.QUOTE_BOX, box));
                        break;
                    case GALLERY:
                        items.add(new ListModel(ViewType.GALLERY_BOX, new Pair<Document, Box>(document, box)));
                        break;
                    case VIDEO_DULTON:
                        items.add(new ListModel(ViewType.DULTON_VIDEO_BOX, new Pair<Document, Box>(document, box)));
                        break;
                    case INLINE_TABLE:
                        // The box is given the document URL before it is wrapped, so the box
                        // object itself is changed.
                        box.setUrl(document.getUrl());
                        items.add(new ListModel(ViewType.INLINE_TABLE, box));
                        break;
                    case UNKNOWN_INSET_ITEM:
                        box.setUrl(document.getUrl());
                        UnknownInset inset = (UnknownInset) box;
                        // shouldShowInline chooses between an inline web view row and the
                        // placeholder row for unknown insets.
                        if (inset.shouldShowInline()) {
                            items.add(new ListModel(ViewType.WEBVIEW_BOX, box));
                        } else {
                            items.add(new ListModel(ViewType.UNKNOWN_INSET, box));
                        }
                        break;
                }
            }
        }

        // Если есть пейволл
        if (document.isForbidden()) {
            // The paywall row has no model and is appended after all content boxes.
            items.add(new ListModel(ViewType.PAYWALL, null));
        }

        // The rate row carries the adapter itself as its model.
        if (AppRater.shouldRateCurrentVersion(MainActivity.getCurrentActivity())) {
            items.add(new ListModel(ViewType.RATE_APP, this));
        }

        // The middle ad goes in only when the document has more than four paragraphs and an index
        // was recorded. It is inserted at the index recorded after the second paragraph, so it
        // sits right below that paragraph. Inserting by index after the paywall and rate items
        // have been appended does not move it, because those items come later in the list.
        if (paragraphCounter > 4 && interstitialPosition > 0) {
            items.add(interstitialPosition, createAdItem(AdPlacement.DOCUMENT_MIDDLE, document));
        }

        // The bottom ad always follows the content, paywall and rate rows and comes before the
        // popular-24 block.
        items.add(createAdItem(AdPlacement.DOCUMENT_BOTTOM, document));

        addPopular24Items(items);

        // BOTTOM is always the last row.
        items.add(new ListModel(ViewType.BOTTOM, null));

        return items;
    }

    protected void addPopular24Items(List<ListModel> adapterItems) {

        // The field set by the constructor is replaced here by the shared Popular24List instance,
        // so the list passed to the constructor is never read on this path.
        popular24List = Popular24List.getInstance();
        if (popular24List != null && popular24List.getDocuments().size() > 0) {
            List<Document> mostPopular24List = popular24List.getDocuments();
            int[] visibilityOrder;
            // The arrays hold 1-based ranks in display order: nine slots for the wide layout,
            // eight otherwise.
            if (VDApplication.getInstance().isWideLayout()) {
                visibilityOrder = new int[]{1,4,7,2,5,8,3,6,9};
            } else {
                visibilityOrder = new int[]{1,3,5,7,2,4,6,8};
            }

            // When there are fewer documents than slots, neither the header nor any items are
            // added.
            if (visibilityOrder.length > popular24List.getDocuments().size()) {
                return;
            }
            adapterItems.add(new ListModel(ViewType.POPULAR_24_HEADER, null));

            for (int i = 0; i < visibilityOrder.length; i ++) {
                // Example: in the wide layout the third slot holds rank 7, so it reads index 6.
                // Only the first nine or eight documents are ever shown, and each item also gets
                // the whole list and its rank.
                Document document = mostPopular24List.get(visibilityOrder[i] - 1);
                ArticlePopular24ItemViewHolder.Popular24Item popular24Item = new
                        ArticlePopular24ItemViewHolder.Popular24Item(document, mostPopular24List, visibilityOrder[i], true);
                adapterItems.add(new ListModel(ViewType.POPULAR_24_ITEM, popular24Item));
            }
        }

    }

    @Override
    public boolean isItemAbove(int position) {
        // The argument is used as an index into ViewType.values(), so it must be a view-type
        // ordinal; a value outside that range throws ArrayIndexOutOfBoundsException. Only
        // popular-24 items answer false.
        ViewType viewType = ViewType.values()[position];

        switch (viewType) {
            case POPULAR_24_ITEM:
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean isItemBelow(int position) {
        // Only advertisement rows answer true; every other type answers false.
        ViewType viewType = ViewType.values()[position];
        switch (viewType) {
            case ADVERTISMENT:
                return true;
            default:
                return false;
        }
    }

    @Override
    public Span getSpan(int position) {
        // Popular-24 items take one span unit so several fit side by side; every other type,
        // paywall included, takes the full width.
        ViewType viewType = ViewType.values()[position];
        switch (viewType) {
            case POPULAR_24_ITEM:
                return new Span(1);
            case PAYWALL:
                return new Span(Span.SpanType.FULL);
            default:
                return new Span(Span.SpanType.FULL);
        }
    }

    @Override
    public boolean isFullWidth(int position) {
        // Always false, whatever the view type.
        return false;
    }

    @Override
    public boolean shouldRemeasure(int position) {
        // Only the listed types, those holding media, web content, ads, paywall, rate or variable
        // text, ask to be measured again.
        ViewType viewType = ViewType.values()[position];
        return (viewType == ViewType.GALLERY_BOX || viewType == ViewType.PARAGRAPH_BOX
                || viewType == ViewType.LINK_BOX_IMAGE || viewType == ViewType.IMAGE_BOX
                || viewType == ViewType.DULTON_VIDEO_BOX || viewType == ViewType.TEXT_BOX
                || viewType == ViewType.YOUTUBE_VIDEO_BOX || viewType == ViewType.PAYWALL
                || viewType == ViewType.QUOTE_BOX || viewType == ViewType.ADVERTISMENT
                || viewType == ViewType.UNKNOWN_INSET || viewType == ViewType.INLINE_TABLE
                || viewType == ViewType.WEBVIEW_BOX || viewType == ViewType.RATE_APP);
    }

    @Override
    public boolean isRebuildRequired() {
        // Returns whatever setRebuilt last stored, or false if it was never called.
        return tabletLayout;
    }

    @Override
    public void setRebuilt(boolean rebuilt) {
        this.tabletLayout = rebuilt;
    }
}
