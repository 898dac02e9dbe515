/*
 * Shows one favourite document in a list row and reacts to taps. bind fills the title, date,
 * optional subtitle and image from the item and wires the favourite button, and tapping the row
 * opens a document pager on the same list. The view fields are package-private so that
 * ElementFavouriteViewHolder$$ViewInjector in this package can set them, and subtitleView and
 * placeholderImage may be absent from a row's layout.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.documents.Article;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.Gallery;
import com.zenberel.vedomosti.model.favourites.FavouritesList;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.document.DocumentsPagerFragment;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.menu.MainMenu;

import ru.vedomosti.android.R;

public class ElementFavouriteViewHolder extends AbstractDocumentsListViewHolder {
    PlaceholderImageView placeholderImage;

    ImageView imageView;

    TextView contentTitle;

    TextView subtitleView;

    TextView dateView;

    View favouriteContainer;

    protected Context context;
    /**
     * Set by bind and read by the click listener and onClick, so both act on the item bound most
     * recently.
     */
    Document document;
    private ItemHolder itemHolder;

    public ElementFavouriteViewHolder(View view) {
        super(view);

        context = view.getContext();
    }

    @Override
    public void bind(final ItemHolder itemHolder) {
        this.itemHolder = itemHolder;
        document = (Document) itemHolder.getItem();

        contentTitle.setText(document.getTitle());
        // "HH" is a 24-hour clock, so 14:05 shows as 14:05.
        dateView.setText(document.getDateTime().toString("dd MMMM yyyy HH:mm"));

        if (subtitleView != null) {
            subtitleView.setText(document.getSubtitle());
        }

        // Tapping only removes: if the document is no longer a favourite, the click does nothing,
        // and after a removal the owning list gets a forced update.
        favouriteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FavouritesList.getInstance().isFavourite(document)) {
                    FavouritesList.getInstance().removeFromList(document);

                    itemHolder.getList().update(true);
                }
            }
        });

        if (placeholderImage != null) {
            bindImage(document);
        }
    }

    private void bindImage(Document document) {
        boolean showPlayIcon = false;
        Image image = null;

        // Only articles and galleries supply an image here, so any other type leaves image null
        // and the picture hidden; galleries also show the play icon.
        switch (document.getDocumentType()) {
            case ARTICLE:
                image = ((Article) document).getImage();
                break;
            case GALLERY:
                image = ((Gallery) document).getImage();
                showPlayIcon = true;
                break;
        }

        // Hidden and its transformation cleared on every bind, so a row bound again does not keep
        // the previous document's picture; it is shown again only when a closest-width variant
        // exists.
        placeholderImage.setVisibility(View.GONE);
        placeholderImage.setTransformation(null);
        if (image != null) {
            ImageVariant bestVariant = image.getClosestToScreenWidth();
            if (bestVariant != null) {
                placeholderImage.setPlaceholder(MainActivity.getInstance().getResources().getDrawable(R.drawable.placeholder_mini));
                placeholderImage.hideIcon();

                if (showPlayIcon) {
                    placeholderImage.showIcon();
                }

                placeholderImage.setVisibility(View.VISIBLE);
                placeholderImage.loadImage(bestVariant);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The pager gets the selected menu item's title, or null when no item is selected, along
        // with the whole list and this document.
        DocumentsPagerFragment fragmentToShow = DocumentsPagerFragment.newInstance(MainMenu.getInstance().getSelectedItem() != null ?
                MainMenu.getInstance().getSelectedItem().getTitle() : null, itemHolder.getList(), (Document) itemHolder.getItem());
        showFragment(fragmentToShow, true, true);
    }
}
