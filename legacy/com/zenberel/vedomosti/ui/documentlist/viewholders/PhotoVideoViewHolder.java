/*
 * Fills a list row from a photo or video document and opens that document when the row is clicked.
 * bindItem stores the holder, casts its item to DocumentWithImage, and then sets the rubric label,
 * image, media marker, text, read-state colour and date. onClick reads the stored holder to build
 * a DocumentsPagerFragment for the document and opens it.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentType;
import com.zenberel.vedomosti.model.documents.DocumentWithImage;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.TitleSubtitleWrapTextView;
import com.zenberel.vedomosti.ui.document.DocumentsPagerFragment;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.menu.MainMenu;
import com.zenberel.vedomosti.ui.multimedia.MultimediaPlayerActivity;

import ru.vedomosti.android.R;

/**
 * List row for a photo or video document. Fields are assigned by
 * PhotoVideoViewHolder$$ViewInjector, and itemHolder by bindItem, so onClick needs a prior bind.
 */
public class PhotoVideoViewHolder extends AbstractDocumentsListViewHolder {
    PlaceholderImageView placeholderImage;
    TextView rubricTitle;
    TitleSubtitleWrapTextView contentText;
    TextView dateText;

    private ItemHolder itemHolder;


    public PhotoVideoViewHolder(View item) {
        super(item);
    }

    @Override
    protected void bindItem(ItemHolder itemHolder) {
        this.itemHolder = itemHolder;
        // The cast throws ClassCastException if the holder's item is not a DocumentWithImage.
        DocumentWithImage document = (DocumentWithImage) itemHolder.getItem();

        // When the holder has no part, null is passed as the rubric text.
        setTextOrHide(rubricTitle, itemHolder.getPart() == null ? null : itemHolder.getPart().getTitle());

        // Изображение документа
        placeholderImage.setVisibility(View.GONE);
        // The image view is reset to GONE above, so it stays hidden when the document has no image
        // or getClosestToScreenWidth returns null.
        if (document.getImage() != null) {
            ImageVariant imageVariant = document.getImage().getClosestToScreenWidth();
            if (imageVariant != null) {
                placeholderImage.setVisibility(View.VISIBLE);
                placeholderImage.loadImage(imageVariant);
            }
        }

        // Нужная метка
        if (document.getDocumentType() == DocumentType.VIDEO) {
            // The marker is set even when the image view stays hidden.
            placeholderImage.showVideoMarker();
        } else {
            placeholderImage.showPhotoMarker();
        }

        // The block is hidden only if both title and subtitle are empty. If either one has text,
        // both are passed on.
        if (TextUtils.isEmpty(document.getTitle()) && TextUtils.isEmpty(document.getSubtitle())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setTitleAndSubtitle(document.getTitle(), document.getSubtitle());
        }
        // Read documents are tinted americano, unread ones dune.
        int color = document.wasMarkedAsRead() ? itemView.getResources().getColor(R.color.americano) : itemView.getResources().getColor(R.color.dune);
        if (contentText != null) {
            contentText.setTextColor(color);
        }
        if (document.getDateTime() != null) {
            if (dateText != null) {
                // The date is formatted as a two-digit day, the full month name and a four-digit
                // year.
                dateText.setText(document.getDateTime().format("dd MMMM yyyy"));
                dateText.setVisibility(View.VISIBLE);
            }
        } else {
            setViewVisibility(dateText, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs before the pager fragment is built.
        super.onClick(v);
        // Pass the selected menu element's title, or null when nothing is selected.
        DocumentsPagerFragment document = DocumentsPagerFragment.newInstanceFromModel(MainMenu.getInstance().getSelectedElement() != null ? MainMenu.getInstance().getSelectedElement().getTitle() : null, itemHolder.getModel(), (Document) itemHolder.getItem());
        openFragment(document, true, false);
        // On phones the player activity is started on top of the opened pager.
        if (!VDApplication.isTablet())
            MultimediaPlayerActivity.start(((Document) itemHolder.getItem()));
    }
}
