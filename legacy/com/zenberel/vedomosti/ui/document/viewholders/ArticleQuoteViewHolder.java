/*
 * Shows a quote box with an optional round avatar, the speaker's name and job, and the quote body,
 * after the expandable base class has handled the item.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.boxes.QuoteBox;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.transforms.CircleTransform;

/**
 * ViewHolder for QuoteBox item
 */
public class ArticleQuoteViewHolder extends ArticleExpandableViewHolder {
    /**
     * Avatar size in pixels for 70dp, computed once. The image variant closest to this square size
     * is loaded.
     */
    private static final int avatarSizePx = DIP.toPx(70);

    PlaceholderImageView image;

    TextView name;

    TextView job;

    TextView body;

    public ArticleQuoteViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bind(Object item) {
        super.bind(item);
        QuoteBox quote = (QuoteBox)item;

        ImageVariant imageVariant;
        // The avatar is shown only when the quote has an image and getClosestTo returns a variant;
        // otherwise the view is hidden.
        if (quote.getImage() != null && (imageVariant = quote.getImage().getClosestTo(avatarSizePx, avatarSizePx)) != null) {
            image.setTransformation(new CircleTransform(MainActivity.getCurrentActivity()));
            image.setVisibility(View.VISIBLE);
            image.loadImage(imageVariant);
        } else {
            image.setVisibility(View.GONE);
        }

        name.setText(quote.getName());
        // The name and job lines are hidden when their text is empty or null.
        name.setVisibility(name.length() > 0 ? View.VISIBLE : View.GONE);

        job.setText(quote.getJob());
        job.setVisibility(job.length() > 0 ? View.VISIBLE : View.GONE);

        body.setText(quote.getBody());
    }
}
