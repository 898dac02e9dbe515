/*
 * Shows a single image with caption and credits on tablet, for either a document that has an image
 * or an inset image box. bind copies image, title and credits from whichever type it gets into
 * fields, loads the variant closest to screen width with Glide, and fills the caption and credit
 * texts. Those same fields are what onImageViewClicked passes to FullscreenPhotoActivity, so a tap
 * shows whatever was last bound. Both loading and the tap need MainActivity's current activity.
 */
package com.zenberel.vedomosti.ui.document.viewholders.tablet;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.boxes.InsetImageBox;
import com.zenberel.vedomosti.model.documents.DocumentWithImage;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleItemViewHolder;
import com.zenberel.vedomosti.ui.fullscreen.FullscreenPhotoActivity;
import com.zenberel.vedomosti.utils.Utils;

import ru.vedomosti.android.R;

/**
 * Изображение с заголовком и подписью
 */
public class ArticleImageViewHolderTablet extends ArticleItemViewHolder {

    ImageView imageView;
    TextView titleTextView;
    TextView sourceTextView;
    /**
     * Kept after bind so the click handler can open the full-screen view with the same values.
     */
    private Image image;
    private String imageTitle;
    private String imageCredits;

    public ArticleImageViewHolderTablet(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bind(Object object) {

        // Any other object type leaves the fields from the previous bind in place.
        if (object instanceof DocumentWithImage) {
            DocumentWithImage document = (DocumentWithImage) object;
            this.image = document.getImage();
            this.imageTitle = document.getImageAlt();
            // Author and source are joined with " / " for the credit line.
            this.imageCredits = Utils.join(document.getImageAuthor(), document.getImageSource(), " / ");
        } else if (object instanceof InsetImageBox) {
            InsetImageBox imageBox = (InsetImageBox) object;
            this.image = imageBox.getImage();
            this.imageTitle = imageBox.getTitle();
            this.imageCredits = Utils.join(imageBox.getAuthor(), imageBox.getSource(), " / ");
        }

        if (image != null) {
            ImageVariant variant = image.getClosestToScreenWidth();
            if (variant != null) {
                MainActivity activity = MainActivity.getCurrentActivity();
                // With no current activity bind returns early, leaving title, credits and image
                // visibility as they were.
                if (activity == null) {
                    return;
                }
                imageView.setVisibility(View.VISIBLE);
                // Glide is tied to the activity's lifecycle and uses DiskCacheStrategy.ALL to
                // cache the image on disk.
                Glide.with(activity)
                        .load(variant.getFormattedUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .a(R.drawable.placeholder_mini)
                        .into(imageView);
            } else {
                // No variant near the screen width means no image is shown.
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }

        showTitle(imageTitle);
        showCredits(imageCredits);
    }

    /**
     * Uses the fields from the last bind. With no current activity the tap does nothing.
     */
    void onImageViewClicked() {
        MainActivity activity = MainActivity.getCurrentActivity();
        if (activity != null) {
            FullscreenPhotoActivity.start(activity, image, imageTitle, imageCredits);
        }
    }

    private void showTitle(String imageTitle) {
        titleTextView.setText(imageTitle);
        // An empty or null title hides the caption view.
        titleTextView.setVisibility(titleTextView.length() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showCredits(String imageCredits) {
        // Non-empty credits go through the photo_origin string resource. Empty credits clear the
        // text, which then hides the view below.
        if (!TextUtils.isEmpty(imageCredits)) {
            sourceTextView.setText(itemView.getContext().getString(R.string.photo_origin, imageCredits));
        } else {
            sourceTextView.setText(null);
        }
        sourceTextView.setVisibility(sourceTextView.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
