/*
 * Renders a story header card with a title, a subtitle, a fixed rubric label and a cover image. On
 * tablets it also shows a row of three or four of the story's documents as tappable placeholders.
 * bindItem stores the ItemHolder and its DocumentsListHeader, and both click paths read them
 * later. A tap on the card opens the story's list, and a tap on a placeholder opens that document
 * in a pager.
 */
package com.zenberel.vedomosti.ui.story.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.DocumentsListHeader;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.Gallery;
import com.zenberel.vedomosti.ui.document.DocumentsPagerFragment;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AbstractDocumentsListViewHolder;
import com.zenberel.vedomosti.ui.story.StoryListFragment;

import ru.vedomosti.android.R;

public class StoryViewHolder extends AbstractDocumentsListViewHolder {

	RelativeLayout rootView;

	ImageView imageView;

	LinearLayout documentContainer;

	TextView titleTextView;

	TextView subtitleTextView;

	TextView rubricTitleTextView;

	public StoryViewHolder(View itemView) {
		super(itemView);
	}

	private ItemHolder itemHolder;
	private DocumentsListHeader header;

	@Override
	public void bindItem(ItemHolder itemHolder) {
		this.itemHolder = itemHolder;
		this.header = (DocumentsListHeader) itemHolder.getItem();

		// The three text views are each set only when non-null, and the rubric always shows the
		// fixed story string rather than header data.
		if (rubricTitleTextView != null)
			rubricTitleTextView.setText(R.string.story);

		if (titleTextView != null)
			titleTextView.setText(header.getTitle());

		if (subtitleTextView != null)
			subtitleTextView.setText(header.getSubtitle());

		if (header.getImage() != null) {
			// The variant closest to the screen width is loaded; with no image or no variant,
			// imageView is not touched here.
			ImageVariant imageVar = header.getImage().getClosestToScreenWidth(true);
			if (imageVar != null)
				Glide.with(rootView.getContext()).load(imageVar.getFormattedUrl()).a().c().into(imageView);
		}

		if (VDApplication.isTablet()) {
			// Portrait shows 3 documents and landscape 4. With the count as weightSum and weight 1
			// per placeholder, each placeholder gets an equal share, for example one third in
			// portrait.
			int itemCount = VDApplication.getInstance().isPortrait() ? 3 : 4;

			documentContainer.setWeightSum(itemCount);
			// Clearing first keeps a rebound holder from stacking new placeholders on top of the
			// previous item's.
			documentContainer.removeAllViews();

			for (int i = 0; i < itemCount; i++) {
				final Document innerDocument = (Document) header.getDocuments().get(i);

				addPlaceholder(innerDocument);
			}
		}
	}

	private void addPlaceholder(final Document document) {
		LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
		View view = inflater.inflate(R.layout.story_placeholder, null);

		TextView titleView = (TextView) view.findViewById(R.id.titleTextView);
		ImageView pictureView = (ImageView) view.findViewById(R.id.imageView);

		titleView.setText(document.getTitle());

		if (document instanceof Gallery)
			pictureView.setVisibility(View.VISIBLE);
		else
			pictureView.setVisibility(View.GONE);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		documentContainer.addView(view, params);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap opens the captured document, paired with the model of the holder's
				// current item.
				DocumentsPagerFragment documentsFragment = DocumentsPagerFragment.newInstanceFromModel(null, itemHolder.getModel(), document);
				openFragment(documentsFragment, true, true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		StoryListFragment storyListFragment = StoryListFragment.newInstance(header.getRelativePath(), header.getTitle(), header.getSubtitle());
		openFragment(storyListFragment, true, true);
	}

}
