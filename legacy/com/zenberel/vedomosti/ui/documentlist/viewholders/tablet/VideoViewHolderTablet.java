/*
 * Shows a video document as a tablet list item: an optional image marked as video, a section
 * title, and a title and subtitle whose display depends on the item's additional view type. The
 * texts are coloured by read state, and a tap opens a DocumentsPagerFragment on the document
 * within the holder's model.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders.tablet;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentWithImage;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.document.DocumentsPagerFragment;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.menu.MainMenu;

import ru.vedomosti.android.R;

public class VideoViewHolderTablet extends GalleryViewHolderTablet {

    PlaceholderImageView imageView;

    TextView titleView;

    TextView rubricTitleView;

    TextView subtitleView;

    private ItemHolder itemHolder;

    public VideoViewHolderTablet(View itemView) {
        super(itemView);
        // Registers this holder as the row's click listener, so onClick below runs on each tap.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindItem(ItemHolder itemHolder) {
        this.itemHolder = itemHolder;
        DocumentWithImage document = (DocumentWithImage) itemHolder.getItem();
        ItemHolder.AdditionalViewType showRubricTitle = itemHolder.getAdditionalViewType();
        // The section title is hidden when the item has no part.
        setTextOrHide(rubricTitleView, itemHolder.getPart() == null ? null : itemHolder.getPart().getTitle());


        // The image is hidden first and shown only when it has a variant for the screen width, so
        // an earlier item's image is never left showing.
        imageView.setVisibility(View.GONE);
        if (document.getImage() != null) {
            ImageVariant variant = document.getImage().getClosestToScreenWidth();
            if (variant != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.loadImage(variant);
            }
        }
        // The video marker is requested even when the image stays hidden.
        imageView.showVideoMarker();

        // HEADER hides an empty title or subtitle. RUBRIC_HEADER sets both texts and hides the
        // subtitle only when both are empty. Other types use setDocumentTitle and show the
        // subtitle when a title exists, and hide the subtitle otherwise.
        switch (showRubricTitle) {
            case HEADER:
                setTextOrHide(titleView, document.getTitle());
                setTextOrHide(subtitleView, document.getSubtitle());

                break;
            case RUBRIC_HEADER:
                if (TextUtils.isEmpty(document.getTitle()) && TextUtils.isEmpty(document.getSubtitle())) {
                    titleView.setText(document.getTitle());
                    subtitleView.setVisibility(View.GONE);
                } else {
                    titleView.setText(document.getTitle());
                    subtitleView.setText(document.getSubtitle());
                    subtitleView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                if (!TextUtils.isEmpty(document.getTitle())) {
                    setDocumentTitle(titleView, document);
                    subtitleView.setText(document.getSubtitle());
                    subtitleView.setVisibility(View.VISIBLE);

                } else {
                    titleView.setText(document.getTitle());
                    subtitleView.setVisibility(View.GONE);
                }
        }
        // Read documents get americano and unread ones dune; the null checks apply only to the
        // colour step, since the switch above already used these views.
        int color = itemView.getResources().getColor(document.wasMarkedAsRead() ? R.color.americano : R.color.dune);
        if (titleView != null) titleView.setTextColor(color);
        if (subtitleView != null) subtitleView.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        Document document = (Document) itemHolder.getItem();
        String menuElementTitle = MainMenu.getInstance().getSelectedElement() != null ? MainMenu.getInstance().getSelectedElement().getTitle() : null;
        DocumentsPagerFragment fragment = DocumentsPagerFragment.newInstanceWithTitle(menuElementTitle, itemHolder.getModel(), document);
        // The last flag is false here, while QuoteViewHolder passes true.
        openFragment(fragment, true, false);
    }
}
