/*
 * Shows one earlier document of a story as a row and opens it on tap. bindItem keeps the
 * ItemHolder and sets the title, with a photo icon before gallery titles. onClick reads that
 * stored holder to open a DocumentsPagerFragment on the document, so a bind must come before any
 * click.
 */
package com.zenberel.vedomosti.ui.story.viewholders;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.Gallery;
import com.zenberel.vedomosti.ui.document.DocumentsPagerFragment;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AbstractDocumentsListViewHolder;

import ru.vedomosti.android.R;

public class StoryEarlierViewHolder extends AbstractDocumentsListViewHolder {

	TextView titleTextView;

	public StoryEarlierViewHolder(View itemView) {
		super(itemView);
	}

	private ItemHolder itemHolder;

	@Override
	public void bindItem(ItemHolder itemHolder) {
		this.itemHolder = itemHolder;
		Document document = (Document) itemHolder.getItem();
		if (document instanceof Gallery) {
			// The asterisk only holds the place the ImageSpan draws over (index 0 to 1), so a
			// gallery titled "Markets" shows as the icon, a space, then "Markets".
			SpannableString sp = new SpannableString("* " + document.getTitle());
			Drawable iconDrawable = itemView.getContext().getResources().getDrawable(R.drawable.icn_photo);
			// An ImageSpan sizes itself from the drawable's bounds, so they are set to the
			// intrinsic size first.
			iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
			ImageSpan imageSpan = new ImageSpan(iconDrawable, ImageSpan.ALIGN_BOTTOM);
			sp.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			titleTextView.setText(sp);
		} else {
			titleTextView.setText(document.getTitle());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		DocumentsPagerFragment documentsFragment = DocumentsPagerFragment.newInstanceFromModel(null, itemHolder.getModel(), (Document) itemHolder.getItem());
		openFragment(documentsFragment, true, true);
	}

}
