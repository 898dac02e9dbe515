/*
 * Shows a single image with its caption and credit, taken from either a document with a lead image
 * or an inset image box. bind copies the image, the caption and a combined author/source credit
 * into fields. It then loads the variant closest to the screen width, or hides the image, and sets
 * the caption and credit lines. openFullscreen reuses the stored fields when the image is tapped.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.boxes.InsetImageBox;
import com.zenberel.vedomosti.model.documents.DocumentWithImage;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.fullscreen.FullscreenPhotoActivity;
import com.zenberel.vedomosti.utils.Utils;

import ru.vedomosti.android.R;

/**
 * Holder for image
 */
public class ArticleImageViewHolder extends ArticleItemViewHolder {

    PlaceholderImageView imageView;

    TextView title;

    TextView source;

    /**
     * Image, caption and credit from the last bind, kept so that openFullscreen can pass them on.
     */
    private Image image;
    private String imageAlt;
    private String author;

    public ArticleImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        imageView.setForeground(itemView.getResources().getDrawable(R.drawable.transparent_list_selector));
    }

    void openFullscreen() {
        MainActivity activity = MainActivity.getCurrentActivity();
        // Does nothing when MainActivity reports no current activity.
        if (activity != null) {
            FullscreenPhotoActivity.start(activity, image, imageAlt, author);
        }
    }

    @Override
    public void bind(Object item) {
        if (item instanceof DocumentWithImage) {
            DocumentWithImage document = (DocumentWithImage)item;
            image = document.getImage();
            imageAlt = document.getImageAlt();
            // Author and source are joined with " / " into one credit string.
            author = Utils.join(document.getImageAuthor(), document.getImageSource(), " / ");
        } else if (item instanceof InsetImageBox) {
            InsetImageBox insetImageBox = (InsetImageBox)item;
            image = insetImageBox.getImage();
            imageAlt = insetImageBox.getTitle();
            author = Utils.join(insetImageBox.getAuthor(), insetImageBox.getSource(), " / ");
        }

        ImageVariant imageVariant;
        // A variant is looked up only when an image exists. A missing image or variant hides the
        // view.
        if (image != null && (imageVariant = image.getClosestToScreenWidth()) != null) {
            imageView.loadImage(imageVariant);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        showTitle(imageAlt);
        showSource(author);
    }

    private void showTitle(final String imageTitle) {
        title.setText(imageTitle);
        // Visibility is read from the text just set, so a null or empty caption hides the title.
        title.setVisibility(title.length() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showSource(final String imageSource) {
        // A non-empty credit is wrapped in the photo_origin string resource. An empty or null
        // credit clears and hides the line.
        if(!TextUtils.isEmpty(imageSource)) {
            source.setText(itemView.getContext().getString(R.string.photo_origin, imageSource));
        } else {
            source.setText(null);
        }
        source.setVisibility(source.length() > 0 ? View.VISIBLE : View.GONE);
    }

}
