/*
 * Shows one favourite row: title, subtitle, formatted date and a preview image. Its favourite icon
 * asks for confirmation, removes the document through the shared favourites list, and reports back
 * to the adapter. Tapping the row opens a document pager over all current favourites, starting at
 * this document.
 */
package com.zenberel.vedomosti.ui.favourites.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.documents.Article;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.Gallery;
import com.zenberel.vedomosti.model.favourites.PageableFavoritesList;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.alerts.CustomAlertDialog;
import com.zenberel.vedomosti.ui.document.DocumentsPagerFragment;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AbstractDocumentsListViewHolder;
import com.zenberel.vedomosti.ui.menu.MainMenu;

import ru.vedomosti.android.R;

class FavoriteViewHolder extends AbstractDocumentsListViewHolder {

    /**
     * Lets the adapter rebuild its rows once a removal has been reported.
     */
    public interface FavoriteRemoveListener {
        public void onFavoriteRemoved2(Document doc);
    }

    /**
     * The document from the last bind; onClick opens the pager at it.
     */
    private Document document;
    private PlaceholderImageView placeholderImage;
    private ImageView image;
    private TextView titleView;
    private TextView subtitleView;
    private TextView dateView;
    private View favoriteContainer;

    public FavoriteViewHolder(View root) {
        super(root);
        placeholderImage = (PlaceholderImageView) root.findViewById(R.id.placeholderImageView);
        image = (ImageView) root.findViewById(R.id.imageView);
        titleView = (TextView) root.findViewById(R.id.content_title);
        subtitleView = (TextView) root.findViewById(R.id.content_subtitle);
        dateView = (TextView) root.findViewById(R.id.dateTextView);
        favoriteContainer = root.findViewById(R.id.favImageContainer);
        root.setOnClickListener(this);
    }

    /**
     * Empty here: rows in this adapter are filled through bind instead.
     */
    @Override
    protected void bindItem(ItemHolder holder) {
    }

    void bind(final Document doc, final FavoriteRemoveListener listener) {
        document = doc;
        titleView.setText(doc.getTitle());
        // The document time is formatted with the pattern day, full month name, year and 24-hour
        // time.
        dateView.setText(doc.getDateTime().b("dd MMMM yyyy HH:mm"));

        // The layout may have no subtitle view, hence the null check.
        if (subtitleView != null) subtitleView.setText(doc.getSubtitle());
        // Set again on every bind, so a recycled row's icon always targets its current document.
        favoriteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomAlertDialog.Builder(itemView.getContext())
                        .setMessage(R.string.remove_from_favourites_confirmation)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes through the shared singleton, not a list passed in.
                                PageableFavoritesList.getInstance().removeFromFavorites(doc, new PageableFavoritesList.FavoriteListener() {
                                    @Override
                                    public void onFavoriteAdded(Document document, boolean success) {
                                    }

                                    @Override
                                    public void onFavoriteRemoved(final Document docToDelete, boolean success) {
                                        // Passes the document on without checking success, so the
                                        // adapter rebuilds either way.
                                        listener.onFavoriteRemoved2(docToDelete);
                                    }

                                    @Override
                                    public void onFavoriteLoaded(Document document, boolean favorite) {

                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show2()
                ;
            }
        });

        // Only layouts that include the placeholder view show an image.
        if (placeholderImage != null) {
            showPlaceholderImage(doc);
        }
    }

    /**
     * Only articles and galleries supply an image; other types leave the view hidden. The view is
     * first hidden and its transformation cleared, so a recycled row keeps nothing from its
     * previous document. It becomes visible only when a variant closest to screen width exists,
     * and galleries then also get the photo marker.
     */
    private void showPlaceholderImage(Document page) {
        Image img = null;
        boolean isGallery = false;
        switch (page.getDocumentType()) {
            case ARTICLE:
                Article article = (Article) page;
                img = article.getImage();
                break;
            case GALLERY:
                Gallery gallery = (Gallery) page;
                img = gallery.getImage();
                isGallery = true;
                break;
            default:
                break;
        }

        placeholderImage.setVisibility(View.GONE);

        placeholderImage.setTransformation(null);

        if (img != null) {
            ImageVariant imgVar = img.getClosestToScreenWidth();

            if (imgVar != null) {
                placeholderImage.setPlaceholder(MainActivity.getCurrentActivity().getResources().getDrawable(R.drawable.placeholder_mini));
                placeholderImage.hideMarkers();
                if (isGallery) {
                    placeholderImage.showPhotoMarker();
                }
                placeholderImage.setVisibility(View.VISIBLE);
                placeholderImage.loadImage(imgVar);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The selected main-menu element's title is used as the pager title, or null when none is
        // selected.
        String section = MainMenu.getInstance().getSelectedElement() != null ? MainMenu.getInstance().getSelectedElement().getTitle() : null;
        DocumentsPagerFragment fragment = DocumentsPagerFragment.newInstanceWithTitle(section, PageableFavoritesList.getInstance().getItems(), document);
        openFragment(fragment, true, true);
    }
}
