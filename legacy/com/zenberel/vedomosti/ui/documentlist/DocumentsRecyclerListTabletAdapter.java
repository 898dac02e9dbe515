/*
 * Turns a DocumentsList and the shared Popular24List into one flat list of ItemHolder rows for a
 * tablet RecyclerView, and answers layout questions for a tablet layout manager through
 * LayoutPackager. buildItems fills the inherited items list in three passes: first the main
 * documents, with the top ad before them and news after them when there is news. Then come the
 * header blocks with the middle ad first, and last the popular-24 grid with the bottom ad after
 * it. Each row's ViewType ordinal is its RecyclerView view type, so holder creation and every
 * LayoutPackager method read their int argument with ViewType.values()[i], not as a position.
 * Portrait or landscape, read from VDApplication at build time, sets the column count, the big
 * first item and the popular ordering.
 */
package com.zenberel.vedomosti.ui.documentlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenberel.utils.DIP;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.Categories;
import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.DocumentsListHeader;
import com.zenberel.vedomosti.model.Part;
import com.zenberel.vedomosti.model.Popular24List;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentType;
import com.zenberel.vedomosti.ui.DashedLineView;
import com.zenberel.vedomosti.ui.ads.AdPlacement;
import com.zenberel.vedomosti.ui.document.viewholders.ArticlePopular24ItemViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AbstractDocumentsListViewHolder;
import com.zenberel.vedomosti.ui.tabletlayoutmanager.LayoutPackager;
import com.zenberel.vedomosti.ui.tabletlayoutmanager.Span;

import java.lang.reflect.Constructor;
import java.util.List;

public class DocumentsRecyclerListTabletAdapter extends BaseDocumentsRecyclerListAdapter implements LayoutPackager {
    private Popular24List popular24List;
    /**
     * Column counts for portrait and landscape; with news, addMainDocumentItems makes each row one
     * DUMMY cell plus this count minus one documents.
     */
    protected final int narrowColumns = 3;
    protected final int wideColumns = 4;

    public DocumentsRecyclerListTabletAdapter(Context context, DocumentsList documentsList, Popular24List popular24List) {
        super(context, documentsList);
        this.popular24List = popular24List;
    }

    @Override
    public AbstractDocumentsListViewHolder createDocumentViewHolder(ViewGroup parent, int viewType) {
        // viewType is a ViewType ordinal from getItemViewType, so an int outside the enum range
        // throws ArrayIndexOutOfBoundsException here, before the try block.
        final ViewType vt = ViewType.values()[viewType];
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        try {
            if (vt == ViewType.DIVIDER) {
                view = new DashedLineView(context);
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DIP.toPx(1)));
                view.setPadding(DIP.toPx(16), 0, DIP.toPx(16), 0);
            } else {
                // attachToRoot is false because RecyclerView attaches the holder's view itself.
                view = inflater.inflate(vt.getLayoutRes(), parent, false);
            }
            // The holder class comes from the ViewType and is built reflectively with the view as
            // its only argument. Any failure in inflation or construction is logged with its cause
            // and rethrown unchecked, so a bad mapping fails at creation instead of returning a
            // null holder.
            Constructor<?> constructor = vt.getViewHolderConstructor();
            return (AbstractDocumentsListViewHolder) constructor.newInstance(view);
        } catch (Exception e) {
            Log.e("Failed to create view holder for " + vt.toString(), e.getCause());
            throw new RuntimeException("Failed to create view holder " + vt.toString(), e);
        }
    }

    @Override
    public void bindDocumentViewHolder(AbstractDocumentsListViewHolder viewHolder, int position) {
        // position indexes the items list filled by buildItems; the holder reads what it needs
        // from that ItemHolder.
        viewHolder.bind(items.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindDocumentViewHolder((AbstractDocumentsListViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createDocumentViewHolder(viewGroup, i);
    }

    @Override
    public int getItemViewType(int i) {
        return items.get(i).getViewType().ordinal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    protected void buildItems() {
        // Clearing first makes each build start from nothing, so rebuilding never duplicates rows;
        // the three passes below run in this order, and it is the order on screen.
        items.clear();

        addMainDocumentItems(items);
        addHeaderItems(items);
        addPopularItems(items);
    }

    /**
     * HEADERS
     */

    private void addHeaderItems(List<ItemHolder> items) {
        // Paths containing "opinion" or "lifestyle" put a title row over every block and sliders
        // for two top blocks; all other paths use the section layout with story blocks.
        if (documentsList.getUpdatePath().contains("opinion") || documentsList.getUpdatePath().contains("lifestyle")) {
            addOpinionHeaderItems(items);
        } else {
            addSectionHeaderItems(items);
        }
    }

    private void addSectionHeaderItems(List<ItemHolder> items) {
        int headerDepth = 0;
        for (int i = 0; i < documentsList.getHeaders().size(); i++) {
            // The middle ad is added once, before the first header, so a list with no headers gets
            // no middle ad.
            if (i == 0) {
                items.add(createAdItem(AdPlacement.MAIN_MIDDLE, documentsList));
            }
            DocumentsListHeader header = documentsList.getHeaders().get(i);
            headerDepth++;
            // A header whose slug contains "story" becomes one STORY row carrying the whole
            // header, with no title row; its documents are not expanded here.
            boolean isStory = header.getSlug().contains("story");
            if (isStory) {
                addStoryItem(items, header);
            } else {
                items.add(new ItemHolder(documentsList, header, ViewType.TITLE_LINK, null));
                addHeaderDocumentItems(items, header);
            }
        }
    }

    private void addOpinionHeaderItems(List<ItemHolder> items) {
        int headerDepth = 0;
        for (int i = 0; i < documentsList.getHeaders().size(); i++) {
            if (i == 0) {
                items.add(createAdItem(AdPlacement.MAIN_MIDDLE, documentsList));
            }
            DocumentsListHeader header = documentsList.getHeaders().get(i);
            String slug = header.getSlug();
            // Only these two exact slugs get a single SLIDER row carrying the header in place of
            // document rows; either way the TITLE_LINK row comes first.
            boolean isTop = slug.equals("rubrics-opinion-details-top");
            boolean isIntrw = slug.equals("rubrics-lifestyle-interview-top");
            headerDepth++;
            items.add(new ItemHolder(documentsList, header, ViewType.TITLE_LINK, null));
            if (isTop || isIntrw) {
                addSliderItem(items, header);
            } else {
                addHeaderDocumentItems(items, header);
            }
        }
    }

    private void addSliderItem(List<ItemHolder> items, DocumentsListHeader header) {
        items.add(new ItemHolder(documentsList, header, ViewType.SLIDER, null));
    }

    private void addStoryItem(List<ItemHolder> items, DocumentsListHeader header) {
        items.add(new ItemHolder(documentsList, header, ViewType.STORY, null));
    }

    private void addHeaderDocumentItems(List<ItemHolder> items, DocumentsListHeader header) {
        // In portrait the first usable document of the block is shown big, and isMaterial is
        // cleared after it so the rest use regular types. Null documents and types with no mapping
        // are skipped and do not use up the big slot.
        boolean isMaterial = VDApplication.getInstance().isPortrait();
        for (int j = 0; j < header.getDocuments().size(); j++) {
            Document document = header.getDocuments().get(j);
            String slug = header.getSlug();
            ViewType type = resolveHeaderViewType(document, isMaterial);
            if (document != null && type != null) {
                // The big item is tagged RUBRIC_HEADER and followed by a full-width dotted
                // separator; rubrics here use isMain false, so they depend on path and type as
                // findRubric describes.
                if (isMaterial) {
                    items.add(new ItemHolder(documentsList, document, type,
                            findRubric(document, documentsList.getUpdatePath(), false), ItemHolder.AdditionalViewType.RUBRIC_HEADER));
                    items.add(new ItemHolder(documentsList, document, ViewType.DOTTED_SEPARATOR_HEADER_MATERIAL, null));
                    isMaterial = false;
                } else {
                    items.add(new ItemHolder(documentsList, document, type,
                            findRubric(document, documentsList.getUpdatePath(), false)));
                }
            }
        }
    }

    /**
     * MAIN ITEMS
     */

    private void addMainDocumentItems(List<ItemHolder> items) {
        int NUMBER_OF_COLUMNS;
        if (VDApplication.getInstance().isPortrait()) {
            NUMBER_OF_COLUMNS = narrowColumns;
        } else {
            NUMBER_OF_COLUMNS = wideColumns;
        }

        boolean hasNews = documentsList.getNews() != null && documentsList.getNews().size() > 0;
        // The big first item is used only in portrait with no news; with news every document keeps
        // its regular type, and every regular type spans one column in getSpan.
        boolean addMaterialItems = !hasNews && VDApplication.getInstance().isPortrait();
        for (int j = 0; j < documentsList.getDocuments().size(); j++) {
            if (j == 0) {
                // The top ad is added once, before document 0, so an empty document list gets no
                // top ad.
                items.add(createAdItem(AdPlacement.MAIN_TOP, documentsList));
            }
            Document document = documentsList.getDocuments().get(j);
            ViewType type = resolveHeaderViewType(document, addMaterialItems);
            if (document != null && type != null) {
                // Trace in portrait, 3 columns, divisor 2: j=0 adds a DUMMY; j=2 adds a DUMMY, two
                // DOTTED_SEPARATOR and another DUMMY; j=4 repeats. Rows are a DUMMY plus two
                // documents, divided by a DUMMY plus two separators; landscape divides by 3 and
                // puts three documents per row. j counts source positions, so skipped documents
                // still advance it.
                if (hasNews && (j == 0 || j % (NUMBER_OF_COLUMNS - 1) == 0)) {
                    if (j != 0) {
                        items.add(new ItemHolder(documentsList, null, ViewType.DUMMY));
                        for (int i = 0; i < NUMBER_OF_COLUMNS - 1; i++) {
                            items.add(new ItemHolder(documentsList, null, ViewType.DOTTED_SEPARATOR));
                        }
                    }
                    items.add(new ItemHolder(documentsList, null, ViewType.DUMMY));
                }
                // Photo-video lists force every document, the first included, to the one-column
                // PHOTO_VIDEO type; the material separator is still added after the first when
                // addMaterialItems is set.
                if (documentsList.isPhotoVideo()) {
                    type = ViewType.PHOTO_VIDEO;
                }
                items.add(new ItemHolder(documentsList, document, type,
                        findRubric(document, documentsList.getUpdatePath(), true)));
                if (addMaterialItems) {
                    items.add(new ItemHolder(documentsList, document, ViewType.DOTTED_SEPARATOR_HEADER_MATERIAL, null));
                }
            }
            // Cleared after the first pass whether or not document 0 was usable, so only index 0
            // can ever be big.
            addMaterialItems = false;
        }
        if (hasNews) {
            addNewsItems(items);
        }
    }

    /**
     * POPULAR
     */

    private void addPopularItems(List<ItemHolder> items) {
        // The list is re-read from the Popular24List singleton on every build, replacing what the
        // constructor or setPopular24List stored.
        popular24List = Popular24List.getInstance();
        if (popular24List != null && popular24List.getDocuments().size() > 0) {
            items.add(new ItemHolder(popular24List, null, ViewType.POPULAR_24_HEADER));

            int[] order;
            if (VDApplication.getInstance().isPortrait()) {
                // The order holds 1-based ranks. Portrait takes nine documents as
                // 1,4,7,2,5,8,3,6,9, so in groups of three each following rank lands in the same
                // slot of the next group; landscape takes eight as 1,3,5,7,2,4,6,8 in groups of
                // four.
                order = new int[]{1, 4, 7, 2, 5, 8, 3, 6, 9};
            } else {
                order = new int[]{1, 3, 5, 7, 2, 4, 6, 8};
            }

            final List<Document> docs = popular24List.getDocuments();
            // With fewer documents than the order needs, for example 8 in portrait, the header row
            // stays but no items and no bottom ad are added.
            if (order.length > popular24List.getDocuments().size()) {
                return;
            }

            for (int i = 0; i < order.length; i++) {
                final Document doc = docs.get(order[i] - 1);
                // Each item carries its document, the whole popular list and its 1-based rank from
                // the order.
                final ArticlePopular24ItemViewHolder.Popular24Item item = new ArticlePopular24ItemViewHolder.Popular24Item(doc, docs, order[i], i != docs.size() - 1);
                items.add(new ItemHolder(popular24List, item, ViewType.POPULAR_24_ITEM));
            }
            items.add(createAdItem(AdPlacement.MAIN_BOTTOM, documentsList));
        }
    }

    /**
     * NEWS
     */

    protected void addNewsItems(List<ItemHolder> items) {
        final List<Document> news = documentsList.getNews();

        // Если показывается блок новостей, то добавляем его заголовок
        if (news.size() > 0) {
            items.add(new ItemHolder(documentsList, null, ViewType.NEWS_HEADER_TOP));
        }

        // Separators go only between news rows: three news give header, news, separator, news,
        // separator, news and the ALL_NEWS footer, seven rows; an empty list adds nothing.
        for (int i = 0; i < news.size(); i++) {
            items.add(new ItemHolder(documentsList, news.get(i), ViewType.NEWS));
            if (i != news.size() - 1) {
                items.add(new ItemHolder(documentsList, null, ViewType.DOTTED_SEPARATOR_NEWS));
            }
        }

        if (news.size() > 0) {
            items.add(new ItemHolder(documentsList, null, ViewType.ALL_NEWS));
        }
    }

    /**
     * UTILS
     */

    @Override
    protected ViewType resolveHeaderViewType(Document document, boolean isMaterial) {
        // Big or header variants are used when isMaterial is set, and DEFAULT ignores the flag. A
        // null document or an unlisted type returns null, which every caller here takes as a sign
        // to skip that document.
        ViewType type = null;
        if (document != null) {
            switch (document.getDocumentType()) {
                case ARTICLE:
                    type = isMaterial ? ViewType.ARTICLE_BIG : ViewType.ARTICLE;
                    break;
                case VIDEO:
                    type = isMaterial ? ViewType.VIDEO_HEADER : ViewType.VIDEO;
                    break;
                case BLOG:
                    type = isMaterial ? ViewType.BLOG_HEADER : ViewType.BLOG;
                    break;
                case COLUMN:
                    type = isMaterial ? ViewType.COLUMN_HEADER : ViewType.COLUMN;
                    break;
                case CHARACTER:
                    type = isMaterial ? ViewType.CHARACTER_HEADER : ViewType.CHARACTER;
                    break;
                case GALLERY:
                    type = isMaterial ? ViewType.GALLERY_HEADER : ViewType.GALLERY;
                    break;
                case QUOTE:
                    // a non-header quote is shown like a blog entry
                    type = isMaterial ? ViewType.QUOTE_HEADER : ViewType.BLOG;
                    break;
                case DEFAULT:
                    type = ViewType.DEFAULT;
                    break;
                default:
                    break;
            }
        }
        return type;
    }

    @Override
    protected Part findRubric(Document document, String updatePath, boolean isMain) {
        Part rubric = null;
        // CHARACTER documents always use the library category, whatever the path or isMain.
        if (document.getDocumentType() == DocumentType.CHARACTER) {
            rubric = document.getCategories().getLibrary();
        } else if (document.getDocumentType() != DocumentType.ARTICLE || !document.isFromEditors()) {
            Categories.RubricCategory rubricCategory = null;
            if (document.getCategories() != null && document.getCategories().getRubrics() != null && document.getCategories().getRubrics().size() > 0) {
                rubricCategory = document.getCategories().getRubrics().get(0);
                rubric = rubricCategory;
            }
            if (rubric != null) {
                // On the main path, in any letter case, main-list rows keep the rubric and
                // header-block rows switch to its subrubrics even when they are null. On other
                // paths, header-block rows of the listed types use subrubrics, falling back to the
                // rubric when there are none, and other types get nothing; main-list rows take the
                // subrubrics. Example: a BLOG with a subrubric in an opinion block shows the
                // subrubric, an ARTICLE there shows nothing.
                if (updatePath.equalsIgnoreCase("main")) {
                    if (!isMain) {
                        rubric = rubricCategory.getSubrubrics();
                    }
                } else if (!isMain) {
                    if (document.getDocumentType() == DocumentType.CHARACTER || document.getDocumentType() == DocumentType.BLOG ||
                            document.getDocumentType() == DocumentType.QUOTE || document.getDocumentType() == DocumentType.COLUMN) {
                        if (rubricCategory.getSubrubrics() != null) {
                            rubric = rubricCategory.getSubrubrics();
                        }
                    } else {
                        rubric = null;
                    }
                } else {
                    rubric = rubricCategory.getSubrubrics();
                }
            }
        }

        return rubric;
    }

    /**
     * CONTROL METHODS
     */

    public void setPopular24List(Popular24List popular24List) {
        // addPopularItems overwrites this field with the singleton on the next build.
        this.popular24List = popular24List;
    }

    /**
     * setRebuilt ignores its argument and isRebuildRequired always returns false, so this adapter
     * never asks the layout manager to rebuild.
     */
    @Override
    public void setRebuilt(boolean rebuild) {
    }

    @Override
    public boolean isRebuildRequired() {
        return false;
    }

    @Override
    public boolean isItemAbove(int i) {
        // The argument is a view type ordinal. Titles, stories, story list titles, sliders, title
        // strings and ads return true; isItemBelow returns true only for ads, so ads are flagged
        // on both sides.
        ViewType vt = ViewType.values()[i];
        switch (vt) {
            case TITLE_LINK:
                return true;
            case STORY:
                return true;
            case STORY_LIST_TITLE:
                return true;
            case SLIDER:
                return true;
            case TITLE_STRING:
                return true;
            case ADVERTISMENT:
                return true;
            default:
                return false;
        }
    }

    @Override
    public Span getSpan(int i) {
        Span span;
        ViewType vt = ViewType.values()[i];
        switch (vt) {
            case TITLE_LINK:
                span = new Span(Span.SpanType.FULL);
                break;
            case SLIDER:
                span = new Span(Span.SpanType.FULL);
                break;
            case LINK:
                span = new Span(Span.SpanType.FULL);
                break;
            case STORY:
                span = new Span(Span.SpanType.FULL);
                break;
            case STORY_LIST_TITLE:
                span = new Span(Span.SpanType.FULL);
                break;
            case TITLE_STRING:
                span = new Span(Span.SpanType.FULL);
                break;
            case ADVERTISMENT:
                span = new Span(Span.SpanType.FULL);
                break;
            case TITLE:
                span = new Span(Span.SpanType.FULL);
                break;
            case DIVIDER:
                span = new Span(Span.SpanType.FULL);
                break;
            case PHOTO_VIDEO:
                span = new Span(1);
                break;
            case GALLERY_HEADER:
                span = new Span(Span.SpanType.FULL);
                break;
            case VIDEO_HEADER:
                span = new Span(Span.SpanType.FULL);
                break;
            case GALLERY:
                span = new Span(1);
                break;
            case CHARACTER_HEADER:
                span = new Span(Span.SpanType.FULL);
                break;
            case BLOG_HEADER:
                span = new Span(Span.SpanType.FULL);
                break;
            case COLUMN_HEADER:
                span = new Span(Span.SpanType.FULL);
                break;
            case QUOTE_HEADER:
                span = new Span(Span.SpanType.FULL);
                break;
            case ARTICLE_BIG:
                span = new Span(Span.SpanType.FULL);
                break;
            case ARTICLE:
                span = new Span(1);
                break;
            case QUOTELIKE:
                span = new Span(1);
                break;
            case VIDEO:
                span = new Span(1);
                break;
            case DUMMY:
                span = new Span(1);
                break;
            case NEWS:
                span = new Span(1);
                break;
            case POPULAR_24_HEADER:
                span = new Span(Span.SpanType.FULL);
                break;
            case POPULAR_24_ITEM:
                span = new Span(1);
                break;
            case DOTTED_SEPARATOR_HEADER_MATERIAL:
                span = new Span(Span.SpanType.FULL);
                break;
            default:
                span = new Span(1);
                break;
        }
        return span;
    }

    @Override
    public boolean isFullWidth(int i) {
        final ViewType type = ViewType.values()[i];
        // Only the news rows report full width, apart from their one-column span in getSpan.
        return type == ViewType.NEWS || type == ViewType.DOTTED_SEPARATOR_NEWS ||
                type == ViewType.ALL_NEWS || type == ViewType.NEWS_HEADER_TOP;
    }

    @Override
    public boolean shouldRemeasure(int i) {
        final ViewType vt = ViewType.values()[i];
        // Only sliders and ads are flagged for remeasuring.
        return vt == ViewType.SLIDER || vt == ViewType.ADVERTISMENT;
    }

    @Override
    public boolean isItemBelow(int i) {
        ViewType vt = ViewType.values()[i];
        switch (vt) {
            case ADVERTISMENT:
                return true;
            default:
                return false;
        }
    }
}
