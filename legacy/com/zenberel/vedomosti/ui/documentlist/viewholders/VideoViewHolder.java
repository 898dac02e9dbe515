/*
 * Binds a video document as a list card: an optional marker label, a preview image carrying a
 * video marker, and title and subtitle text laid out by view type, colored by read state. The
 * constructor registers the holder as the item's click listener, and bindItem keeps the bound
 * ItemHolder in itemHolder2 for onClick. A click opens a documents pager for the item and, on
 * devices that are not tablets, also starts the multimedia player for the document.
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

public class VideoViewHolder extends GalleryViewHolder {
    PlaceholderImageView placeholderImage;
    TextView contentTitle2;
    TextView markerTitle2;
    TitleSubtitleWrapTextView contentText2;
    /**
     * Set by bindItem and read by onClick, so a click relies on a prior bind.
     */
    private ItemHolder itemHolder2;

    public VideoViewHolder(View item) {
        super(item);
        // Makes this holder the item view's click listener, so the onClick below runs on taps.
        item.setOnClickListener(this);
    }

    @Override
    public void bindItem(ItemHolder itemHolder) {
        itemHolder2 = itemHolder;
        // Items routed here must be DocumentWithImage, or the cast throws.
        DocumentWithImage document = (DocumentWithImage) itemHolder.getItem();
        ItemHolder.AdditionalViewType viewType = itemHolder.getAdditionalViewType();

        // Нужная метка
        setTextOrHide(markerTitle2, itemHolder.getPart() == null ? null : itemHolder.getPart().getTitle());

        // Изображение документа
        placeholderImage.setVisibility(View.GONE);
        // The image is hidden first and made visible only when a screen-width variant exists, so a
        // recycled holder does not keep the previous image visible.
        if (document.getImage() != null) {
            ImageVariant imageVariant = document.getImage().getClosestToScreenWidth();
            if (imageVariant != null) {
                placeholderImage.setVisibility(View.VISIBLE);
                placeholderImage.loadImage(imageVariant);
            }
        }

        // Нужная метка
        placeholderImage.showVideoMarker();

        // HEADER fills the title and subtitle views separately, and RUBRIC_HEADER puts both into
        // the combined contentText2, hiding it only when both are empty. Any other type shows only
        // the title there, with an empty subtitle, or hides the view when the title is empty.
        // Example: under RUBRIC_HEADER, an empty title with a non-empty subtitle still shows
        // contentText2.
        switch (viewType) {
            case HEADER:
                setTextOrHide(contentTitle2, document.getTitle());
                setTextOrHide(contentText2, document.getSubtitle());
                break;
            case RUBRIC_HEADER:
                if (TextUtils.isEmpty(document.getTitle()) && TextUtils.isEmpty(document.getSubtitle())) {
                    contentText2.setVisibility(View.GONE);
                } else {
                    contentText2.setVisibility(View.VISIBLE);
                    contentText2.setTitleAndSubtitle(document.getTitle(), document.getSubtitle());
                }
                break;
            default:
                if (!TextUtils.isEmpty(document.getTitle())) {
                    contentText2.setVisibility(View.VISIBLE);
                    contentText2.setTitleAndSubtitle(document.getTitle(), "");
                } else {
                    contentText2.setVisibility(View.GONE);
                }
                break;
        }
        // Uses the same read-state colors as QuoteLikeViewHolder: americano when read, dune
        // otherwise.
        int color = document.wasMarkedAsRead() ? itemView.getResources().getColor(R.color.americano) : itemView.getResources().getColor(R.color.dune);
        if (contentTitle2 != null) {
            contentTitle2.setTextColor(color);
        }
        if (contentText2 != null) {
            contentText2.setTextColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        // The pager is built the same way as in QuoteLikeViewHolder, but openFragment receives
        // false as its third argument.
        DocumentsPagerFragment document = DocumentsPagerFragment.newInstanceFromModel(MainMenu.getInstance().getSelectedElement() != null ? MainMenu.getInstance().getSelectedElement().getTitle() : null, itemHolder2.getModel(), (Document) itemHolder2.getItem());
        openFragment(document, true, false);
        // On tablets only the pager opens; on other devices the player activity also starts, after
        // the fragment has been opened.
        if (!VDApplication.isTablet())
            MultimediaPlayerActivity.start(((Document) itemHolder2.getItem()));
    }
}
