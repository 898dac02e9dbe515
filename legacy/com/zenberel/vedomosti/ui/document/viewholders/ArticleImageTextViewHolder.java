/*
 * Shows an inset text box as an optional title, an HTML body and an optional thumbnail beside the
 * body. bind first lets the expandable base class handle the item and then fills the texts. It
 * then either loads a 100dp image and reserves matching right padding in the body, or hides the
 * image and removes the padding.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.DIP;
import com.zenberel.utils.ui.TextViewPlus;
import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.boxes.InsetTextBox;
import com.zenberel.vedomosti.ui.PlaceholderImageView;

/**
 * Holds InsetTextBox which has both text and image
 */
public class ArticleImageTextViewHolder extends ArticleExpandableViewHolder {
    /**
     * Padding reserved on the body's right side while an image is shown. It matches the 100dp size
     * used to pick the image variant.
     */
    private static final int imagePaddingPx = DIP.toPx(100);

    TextView title;

    TextViewPlus body;

    PlaceholderImageView image;

    public ArticleImageTextViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bind(Object item) {
        super.bind(item);
        InsetTextBox insetTextBox = (InsetTextBox)item;
        title.setText(insetTextBox.getTitle());
        title.setVisibility(title.length() > 0 ? View.VISIBLE : View.GONE);

        body.setText(Html.fromHtml(insetTextBox.getBody()));

        Image i = insetTextBox.getImage();
        if (i != null) {
            ImageVariant imageVariant = i.getClosestTo(DIP.toPx(100), DIP.toPx(100));
            if (imageVariant != null) {
                body.setRightPaddingHeight(imagePaddingPx);
                body.setRightPaddingWidth(imagePaddingPx);
                image.setVisibility(View.VISIBLE);
                image.loadImage(imageVariant);
                return;
            }
        }
        // Reached when there is no image or no fitting variant. Padding is zeroed so that a
        // recycled holder doesn't keep space for an earlier image.
        body.setRightPaddingHeight(0);
        body.setRightPaddingWidth(0);
        image.setVisibility(View.GONE);
    }
}
