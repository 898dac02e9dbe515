/*
 * Shows an inset text box on tablet: a title, an HTML body and an optional thumbnail. The
 * constructor records the body layout's padding from the layout file. bind then either restores
 * that padding and shows the image, or zeroes the padding and hides the image view when there is
 * no usable image.
 */
package com.zenberel.vedomosti.ui.document.viewholders.tablet;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.DIP;
import com.zenberel.utils.ui.TextViewPlus;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.boxes.InsetTextBox;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleExpandableViewHolder;

public class ArticleImageTextViewHolderTablet extends ArticleExpandableViewHolder {

    TextView title;
    TextViewPlus body;
    LinearLayout bodyLayout;
    PlaceholderImageView placeholderImageView;

    private static final int imageSizePx = DIP.toPx(100);

    private int bodyPaddingLeft, bodyPaddingTop, bodyPaddingRight, bodyPaddingBottom;

    public ArticleImageTextViewHolderTablet(View view) {
        super(view);
        ButterKnife.inject(this, view);
        // Saved once because bind sets the padding to zero for boxes without an image. A recycled
        // holder needs these values to restore it.
        bodyPaddingLeft = bodyLayout.getPaddingLeft();
        bodyPaddingTop = bodyLayout.getPaddingTop();
        bodyPaddingRight = bodyLayout.getPaddingRight();
        bodyPaddingBottom = bodyLayout.getPaddingBottom();
    }

    @Override
    public void bind(Object obj) {
        // The parent bind runs first, before the fields are filled for this box.
        super.bind(obj);
        // The argument must be an InsetTextBox itself, not a Pair.
        InsetTextBox box = (InsetTextBox) obj;
        title.setText(box.getTitle());
        // A null or empty title hides the title view.
        title.setVisibility(title.length() > 0 ? View.VISIBLE : View.GONE);
        body.setText(Html.fromHtml(box.getBody()));

        if (box.getImage() != null) {
            // Asks for the variant closest to a 100 by 100 target. A null result is handled like a
            // missing image.
            ImageVariant var = box.getImage().getClosestTo(DIP.toPx(100), DIP.toPx(100));
            if (var != null) {
                bodyLayout.setPadding(bodyPaddingLeft, bodyPaddingTop, bodyPaddingRight, bodyPaddingBottom);
                placeholderImageView.setVisibility(View.VISIBLE);
                placeholderImageView.loadImage(var);
                // Returning here skips the reset below, which applies only to boxes without a
                // usable image.
                return;
            }
        }
        bodyLayout.setPadding(0, 0, 0, 0);
        placeholderImageView.setVisibility(View.GONE);
    }
}
