/*
 * Renders a Document as a list row with a rubric or editors' marker, a read-state colored title
 * and subtitle, an optional date and a thumbnail chosen by document type. bindItem clears per-row
 * state, then runs bindDocument before bindImage. bindImage ends by calling the applyImageLayout
 * hook, which subclasses override to size the image. A click opens a DocumentsPagerFragment on the
 * bound item within its model.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.documents.Article;
import com.zenberel.vedomosti.model.documents.Author;
import com.zenberel.vedomosti.model.documents.Blog;
import com.zenberel.vedomosti.model.documents.Column;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.Gallery;
import com.zenberel.vedomosti.model.documents.Quote;
import com.zenberel.vedomosti.model.documents.Video;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.document.DocumentsPagerFragment;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.menu.MainMenu;
import com.zenberel.vedomosti.ui.transforms.CircleTransform;

import ru.vedomosti.android.R;

public class ElementFlatViewHolder extends AbstractDocumentsListViewHolder {

    PlaceholderImageView imageHolder;

    TextView rubricTitle;

    TextView contentTitle;

    TextView contentText;

    View fromEditorsView;

    View commentContainer;

    TextView commentCount;

    TextView dateView;

    View textLayout;

    View imageLayout;

    private ItemHolder itemHolder;
    private Image image;

    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence caption;

    /**
     * Captured once at construction so subclasses such as ElementFlatViewHolderHeader can read
     * dimension resources.
     */
    protected Context context;

    public ElementFlatViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    @Override
    public void bindItem(ItemHolder itemHolder) {
        clearState();

        this.itemHolder = itemHolder;
        // The item must be a Document; any other type makes this cast throw ClassCastException.
        Document document = (Document) itemHolder.getItem();

        bindDocument(document);
        bindImage(document);
    }

    private void bindDocument(Document document) {
        // Every branch sets both the rubric and the editors' marker, so a recycled row never keeps
        // the previous item's state: editors' picks show only the marker, items with a part show
        // only the rubric, and the rest show neither.
        if (document.isFromEditors()) {
            //show from editors
            setViewVisibility(rubricTitle, View.GONE);
            setViewVisibility(fromEditorsView, View.VISIBLE);
        } else {
            if (itemHolder.getPart() != null) {
                setViewVisibility(fromEditorsView, View.GONE);
                setTextOrHide(rubricTitle, itemHolder.getPart().getTitle());
                setViewVisibility(rubricTitle, View.VISIBLE);
            } else {
                // hide from editors
                setViewVisibility(fromEditorsView, View.GONE);
                setViewVisibility(rubricTitle, View.GONE);
            }
        }

        title = document.getTitle();
        subtitle = document.getSubtitle();

        // check if the document was already read
        int titleColor = itemView.getResources().getColor((document.wasMarkedAsRead())
                ? R.color.americano
                : R.color.dune);

        // Both views take americano for read documents and dune for unread ones.
        contentTitle.setTextColor(titleColor);
        contentText.setTextColor(titleColor);

        // The displayed title is written by the base class's setDocumentTitle from the document
        // itself.
        setDocumentTitle(contentTitle, (Document)itemHolder.getItem());
        setTextOrHide(contentText, subtitle);

        // dateView is optional; the pattern gives a two-digit day, full month name, four-digit
        // year and 24-hour time.
        if (dateView != null) {
            dateView.setText(document.getDateTime().format("dd MMMM yyyy HH:mm"));
        }
    }

    private void bindImage(Document document) {
        // The thumbnail and flags depend on the type. Blog, character, column and quote use a
        // portrait and are marked vertical and blogger-styled. Video and gallery set their marker
        // flag, and article uses its image as is. Any other type leaves image null. A blog with no
        // author also ends with a null image.
        Image image = null;
        boolean isVertical = false, isBlogger = false, isVideo = false, isPhoto = false;

        switch (document.getDocumentType()) {
            case ARTICLE: {
                image = ((Article) document).getImage();
                break;
            }
            case BLOG: {
                Author author = ((Blog) document).getAuthor();
                image = author == null
                                        ? null
                                        : author.getPortrait();
                isVertical = true;
                isBlogger = true;
                break;
            }
            case VIDEO: {
                image = ((Video) document).getImage();
                isVideo = true;
                break;
            }
            case GALLERY: {
                image = ((Gallery) document).getImage();
                isPhoto = true;
                break;
            }
            case CHARACTER: {
                image = ((com.zenberel.vedomosti.model.documents.Character) document).getPortrait();
                isVertical = true;
                isBlogger = true;
                break;
            }
            case COLUMN: {
                image = ((Column) document).getAuthor().getPortrait();
                isVertical = true;
                isBlogger = true;
                break;
            }
            case QUOTE: {
                image = ((Quote) document).getPortrait();
                isVertical = true;
                isBlogger = true;
                break;
            }
        }

        // The view starts hidden with no transformation, so a recycled holder that showed a
        // circular portrait does not carry it over. It becomes visible only when a non-null image
        // yields a variant close to the screen width.
        imageHolder.setVisibility(View.GONE);
        imageHolder.setTransformation(null);

        if (image != null) {
            ImageVariant variant = image.getClosestToScreenWidth();
            if (variant != null) {

                // Blogger-style portraits get the big blog placeholder and a circle crop, and the
                // rest get the mini placeholder. Both read resources from
                // MainActivity.getCurrentActivity(), so a null current activity at bind time
                // throws NullPointerException here.
                if (isBlogger) {
                    imageHolder.setPlaceholder(MainActivity.getCurrentActivity().getResources().getDrawable(R.drawable.placeholder_blog_big));
                    imageHolder.setTransformation(new CircleTransform(itemView.getContext()));
                } else {
                    imageHolder.setPlaceholder(MainActivity.getCurrentActivity().getResources().getDrawable(R.drawable.placeholder_mini));
                }

                // Markers are cleared before showing any, so at most this document's own video or
                // photo marker appears.
                imageHolder.hideMarkers();
                if (isVideo) imageHolder.showVideoMarker();
                if (isPhoto) imageHolder.showPhotoMarker();

                imageHolder.setVisibility(View.VISIBLE);
                imageHolder.loadImage(variant);
            }
        }
        // Called even when no image is shown, so the layout hook sees the vertical flag on every
        // bind.
        applyImageLayout(isVertical);
    }

    /**
     * The base version leaves the layout unchanged, and ElementFlatViewHolderHeader overrides it
     * to set the image width.
     */
    protected void applyImageLayout(boolean isVertical) {
        // Subclasses may adjust the image layout here
    }

    /**
     * Called at the start of every bindItem so no field from the previous item survives.
     */
    private void clearState() {
        image = null;
        subtitle = null;
        title = null;
        caption = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The pager gets the selected menu element's title, or null when nothing is selected,
        // together with the item's model and the document itself.
        openFragment(DocumentsPagerFragment.newInstanceFromModel(
                MainMenu.getInstance().getSelectedElement() != null ? MainMenu.getInstance().getSelectedElement().getTitle() : null,
                itemHolder.getModel(),
                (Document) itemHolder.getItem()), true, true);
    }
}
