/*
 * Renders a quote box: an optional image plus name, job and body texts, each hidden when it has
 * nothing to show.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;
import android.widget.TextView;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.model.boxes.QuoteBox;
import com.zenberel.vedomosti.ui.PlaceholderImageView;

public class ArticleBoxViewHolder extends ArticleItemViewHolder {
	PlaceholderImageView imageView;
	TextView nameTextView;
	TextView jobTextView;
	TextView bodyTextView;

	/**
	 * 70dp converted to pixels once and shared; it is the target size for picking an image
	 * variant.
	 */
	private static final int imageSize = DIP.toPx(70);

	public ArticleBoxViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bind(Object obj) {
		QuoteBox box = (QuoteBox)obj;

		if (box.getImage() != null) {
			imageView.setVisibility(View.VISIBLE);
			// Requests the variant closest to a square of imageSize by imageSize pixels.
			imageView.loadImage(box.getImage().getClosestTo(imageSize, imageSize));
		} else {
			imageView.setVisibility(View.GONE);
		}

		nameTextView.setText(box.getName());
		// Visibility follows the text length after setText, so a null or empty name leaves length
		// 0 and hides the view. Job and body below use the same rule.
		nameTextView.setVisibility(nameTextView.length() > 0 ? View.VISIBLE : View.GONE);

		jobTextView.setText(box.getJob());
		jobTextView.setVisibility(jobTextView.length() > 0 ? View.VISIBLE : View.GONE);

		bodyTextView.setText(box.getBody());
		bodyTextView.setVisibility(bodyTextView.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
