/*
 * Base RecyclerView adapter that shows a documents list as a flat list of ItemHolder rows, each
 * tagged with a ViewType whose ordinal is also the RecyclerView view type. setDocumentsList stores
 * the list and calls buildItems, which a subclass overrides to fill items. getItemCount,
 * getItemViewType and onBindViewHolder all read that same items list, so it has to be rebuilt
 * whenever the list changes. createDocumentViewHolder turns the ordinal back into a ViewType and
 * builds the holder by reflection from that type's layout and constructor. resolveHeaderViewType
 * and findRubric hold the shared rules for choosing a row type and the rubric shown with a
 * document.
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
import com.zenberel.vedomosti.model.Categories;
import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.Part;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentType;
import com.zenberel.vedomosti.ui.DashedLineView;
import com.zenberel.vedomosti.ui.ads.AdPlacement;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AbstractDocumentsListViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AdViewViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BaseDocumentsRecyclerListAdapter extends RecyclerView.Adapter {

    protected DocumentsList documentsList;
    protected Context context;

    /**
     * Rows in display order. An adapter position indexes straight into this list, so its size is
     * the item count.
     */
    protected List<ItemHolder> items = new ArrayList<ItemHolder>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createDocumentViewHolder casts every holder it builds to
        // AbstractDocumentsListViewHolder, so this cast matches what was created.
        bindDocumentViewHolder((AbstractDocumentsListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDocumentViewHolder(parent, viewType);
    }

    public BaseDocumentsRecyclerListAdapter(Context context) {
        this.context = context;
    }

    public BaseDocumentsRecyclerListAdapter(Context context, DocumentsList list) {
        this.context = context;
        // buildItems can be overridden and runs here, inside the base constructor. That is before
        // any subclass field initializer or constructor body, but after context and documentsList
        // are set.
        setDocumentsList(list);
    }

    public void setDocumentsList(DocumentsList list) {
        this.documentsList = list;
        // The rows are rebuilt at once, but nothing is notified here. Callers must notify the
        // adapter themselves, as DocumentsListFragment.updateAdapter does.
        buildItems();
    }

    public AbstractDocumentsListViewHolder createDocumentViewHolder(ViewGroup parent, int viewType) {
        // This reverses getItemViewType, because the int is a ViewType ordinal. For example, an
        // item of the enum's fourth constant reports 3, and values()[3] gives that constant back.
        ViewType type = ViewType.values()[viewType];
        LayoutInflater inflater = LayoutInflater.from(context);

        View root = null;
        try {
            // Divider rows are built in code: a DashedLineView one dp tall that fills the width,
            // inset 16 dp on each side.
            if (type == ViewType.DIVIDER) {
                root = new DashedLineView(context);
                root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DIP.toPx(1)));
                root.setPadding(DIP.toPx(16), 0, DIP.toPx(16), 0);
            } else
                root = inflater.inflate(type.getLayoutRes(), parent, false);
            // Each ViewType supplies a constructor that takes the root view. Because newInstance
            // is reflective, a wrong signature or a throwing constructor shows up as an exception
            // caught below.
            return (AbstractDocumentsListViewHolder) type.getViewHolderConstructor().newInstance(root);
        } catch (Exception e) {
            // Only e.getCause() is logged; when newInstance wraps a constructor failure, that is
            // the constructor's own exception. The rethrown RuntimeException keeps the whole
            // chain, so this method never returns null.
            Log.e("Failed to create view holder for " + type.toString(), e.getCause());
            String message = "Failed to create view holder " + type.toString();
            throw new RuntimeException(message, e);
        }
    }

    public void bindDocumentViewHolder(AbstractDocumentsListViewHolder holder, int position) {
        // Each holder receives the whole ItemHolder for its position and reads what it needs from
        // it.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType().ordinal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected void buildItems() {
        // Subclasses must override this: setDocumentsList reaches it, and the base version throws.
        throw new RuntimeException("Not implemetned");
    }

    protected ViewType resolveViewType(Document document) {
        // The same holds here. DocumentsRecyclerListAdapter maps this to resolveHeaderViewType
        // with isHeader false.
        throw new RuntimeException("Not implemetned");
    }

    protected ViewType resolveHeaderViewType(Document document, boolean isHeader) {
        // isHeader selects the header layout for character, blog, quote, column, video and gallery
        // documents; article and default documents ignore it. Non-header character, blog, quote
        // and column documents share QUOTELIKE. A null document, or a type the switch does not
        // list, leaves null, and callers skip that document.
        ViewType type = null;
        if (document != null) {
            switch (document.getDocumentType()) {
                case CHARACTER:
                    type = isHeader ? ViewType.CHARACTER_HEADER : ViewType.QUOTELIKE;
                    break;
                case ARTICLE:
                    type = ViewType.ARTICLE;
                    break;
                case BLOG:
                    type = isHeader ? ViewType.BLOG_HEADER : ViewType.QUOTELIKE;
                    break;
                case QUOTE:
                    type = isHeader ? ViewType.QUOTE_HEADER : ViewType.QUOTELIKE;
                    break;
                case COLUMN:
                    type = isHeader ? ViewType.COLUMN_HEADER : ViewType.QUOTELIKE;
                    break;
                case VIDEO:
                    type = isHeader ? ViewType.VIDEO_HEADER : ViewType.VIDEO;
                    break;
                case GALLERY:
                    type = isHeader ? ViewType.GALLERY_HEADER : ViewType.GALLERY;
                    break;
                case DEFAULT:
                    type = ViewType.DEFAULT;
                    break;
            }
        }
        return type;
    }

    protected Part findRubric(Document document, String updatePath, boolean header) {
        // Returns the Part shown as a document's rubric label, or null for none. Characters always
        // use their library category and skip the rules below. Other types look only at the first
        // rubric.
        Part rubric = null;
        if (document.getDocumentType() == DocumentType.CHARACTER) {
            rubric = document.getCategories().getLibrary();
        } else {
            // Articles from editors never get a rubric, whatever the path or row kind.
            if (document.getDocumentType() == DocumentType.ARTICLE && document.isFromEditors())
                return null;

            Categories.RubricCategory rubricCategory = null;
            // A document with no categories, no rubric list or an empty one keeps rubric null.
            // That skips the path rules below, so the method returns null.
            if (document.getCategories() != null && document.getCategories().getRubrics() != null && document.getCategories().getRubrics().size() > 0) {
                rubricCategory = document.getCategories().getRubrics().get(0);
                rubric = rubricCategory;
            }

            if (rubric != null) {
                // On the main path, header rows show the first rubric and plain rows show none. On
                // any other path, header rows show its subrubrics, which may be null.
                if (updatePath.equalsIgnoreCase("main")) {
                    if (header)
                        rubric = rubricCategory;
                    else
                        rubric = null;
                } else {
                    if (header)
                        rubric = rubricCategory.getSubrubrics();
                    else {
                        if (document.getDocumentType() == DocumentType.CHARACTER || document.getDocumentType() == DocumentType.BLOG
                                || document.getDocumentType() == DocumentType.QUOTE || document.getDocumentType() == DocumentType.COLUMN) {
                            // For example, a blog on a section path shows its subrubrics when they
                            // exist, and the rubric itself when they are null.
                            rubric = rubricCategory.getSubrubrics() != null ? rubricCategory.getSubrubrics() : rubricCategory;
                        } else
                            rubric = null;
                    }
                }
            }
        }
        return rubric;
    }

    protected static ItemHolder createAdItem(AdPlacement placement, DocumentsList list) {
        // Ad rows carry the placement plus the list's targetings, and no rubric.
        ItemHolder holder = new ItemHolder(list, new AdViewViewHolder.AdData(placement, list.getTargetings()), ViewType.ADVERTISMENT, null);
        return holder;
    }
}
