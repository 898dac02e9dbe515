/*
 * Shows a DocumentWithImage as a photo row. bindItem loads the image variant closest to screen
 * width with a photo marker, places title and subtitle according to the item's additional view
 * type, and colors text by read state. A click opens the document pager and then starts
 * MultimediaPlayerActivity for the same document.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentWithImage;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.TitleSubtitleWrapTextView;
import com.zenberel.vedomosti.ui.document.DocumentsPagerFragment;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.menu.MainMenu;
import com.zenberel.vedomosti.ui.multimedia.MultimediaPlayerActivity;

import ru.vedomosti.android.R;

public class GalleryViewHolder extends AbstractDocumentsListViewHolder implements View.OnClickListener {
    PlaceholderImageView placeholderImageView;

    TextView contentTitle;

    TextView markerTitle;

    TitleSubtitleWrapTextView contentText;

    private ItemHolder itemHolder;

    public GalleryViewHolder(View itemView) {
        super(itemView);
        // The holder registers itself as the row's click listener, so onClick below handles taps
        // on the whole item view.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindItem(ItemHolder itemHolder) {
        this.itemHolder = itemHolder;

        DocumentWithImage document = (DocumentWithImage) itemHolder.getItem();
        ItemHolder.AdditionalViewType type = itemHolder.getAdditionalViewType();

        // With no part, null goes to setTextOrHide for the marker title.
        setTextOrHide(markerTitle, (itemHolder.getPart() == null) ? null : itemHolder.getPart().getTitle());

        // Hidden first so a recycled row shows no stale picture when this document has no image or
        // no suitable variant.
        placeholderImageView.setVisibility(View.GONE);
        if (document.getImage() != null) {
            ImageVariant variant = document.getImage().getClosestToScreenWidth();
            if (variant != null) {
                placeholderImageView.setVisibility(View.VISIBLE);
                placeholderImageView.loadImage(variant);
            }
        }
        // The photo marker is shown even if the image stays hidden.
        placeholderImageView.showPhotoMarker();

        // HEADER fills separate title and subtitle views. RUBRIC_HEADER puts both into the
        // combined contentText and hides it only when both are empty. Any other type shows the
        // title with a subtitle only on tablets, since phones pass an empty string, and hides
        // contentText when the title is empty.
        switch (type) {
            case HEADER: {
                setTextOrHide(contentTitle, document.getTitle());
                setTextOrHide(contentText, document.getSubtitle());
                break;
            }
            case RUBRIC_HEADER: {
                if (TextUtils.isEmpty(document.getTitle()) && TextUtils.isEmpty(document.getSubtitle())) {
                    contentText.setVisibility(View.GONE);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setTitleAndSubtitle(document.getTitle(), document.getSubtitle());
                }
                break;
            }
            default: {
                placeholderImageView.showPhotoMarker();
                if (!TextUtils.isEmpty(document.getTitle())) {
                    String subtitle = "";
                    if (VDApplication.isTablet()) {
                        subtitle = document.getSubtitle();
                    }
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setTitleAndSubtitle(document.getTitle(), subtitle);
                } else {
                    contentText.setVisibility(View.GONE);
                }
                break;
            }
        }
        // Read documents use americano and unread ones dune; both text views are optional, hence
        // the null checks.
        int textColor = itemView.getResources().getColor((document.wasMarkedAsRead())
                ? R.color.americano
                : R.color.dune);
        if (contentTitle != null) {
            contentTitle.setTextColor(textColor);
        }
        if (contentText != null) {
            contentText.setTextColor(textColor);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each click does both steps in order: the pager fragment opens first, then the multimedia
        // player starts for the same document.
        openFragment(DocumentsPagerFragment.newInstanceFromModel(
                MainMenu.getInstance().getSelectedElement() != null ? MainMenu.getInstance().getSelectedElement().getTitle() : null,
                itemHolder.getModel(),
                (Document) itemHolder.getItem()), true, false);
        MultimediaPlayerActivity.start(((Document) itemHolder.getItem()));
    }
}
