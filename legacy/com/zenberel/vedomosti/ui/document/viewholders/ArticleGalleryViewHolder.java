/*
 * Shows a swipeable image gallery with a page indicator and a caption and source line for the
 * current image. bind installs a fresh GalleryAdapter and registers the holder as page listener.
 * onPageSelected then updates the indicator and texts for each selected page, and each pager page
 * opens the multimedia player at its own position when tapped. currentPage is the state shared
 * between bind and page changes.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.DIP;
import com.zenberel.utils.PageControl;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.boxes.GalleryBox;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.multimedia.MultimediaPlayerActivity;
import com.zenberel.vedomosti.utils.Utils;

public class ArticleGalleryViewHolder extends ArticleItemViewHolder implements ViewPager.OnPageChangeListener {
	ViewPager viewPager;
	PageControl pageControl;
	TextView titleTextView;
	TextView sourceTextView;

	private GalleryBox galleryBox;
	private Document document;
	/**
	 * The last selected page. It survives rebinds of this holder, and bind restores it.
	 */
	private int currentPage = 0;

	public ArticleGalleryViewHolder(View itemView) {
		super(itemView);
		ButterKnife.inject(this, itemView);
	}

	@Override
	public void bind(Object obj) {
		Pair<Document, GalleryBox> data = (Pair<Document, GalleryBox>)obj;
		document = data.first;
		galleryBox = data.second;

		pageControl.setPagesCount(galleryBox.getGalleryImages().size());
		// Both texts start hidden; onPageSelected shows them only for a page that has text.
		titleTextView.setVisibility(View.GONE);
		sourceTextView.setVisibility(View.GONE);
		adjustPagerHeight();
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new GalleryAdapter());

		// For page 0 the texts are filled by a direct call, because the new adapter already starts
		// there. Any other page is reached by setCurrentItem, which reports the change through
		// onPageSelected.
		if (currentPage == 0) {
			onPageSelected(currentPage);
		} else {
			viewPager.setCurrentItem(currentPage, true);
		}
	}

	private void adjustPagerHeight() {
		// Fixed height of 295dp. The cast below requires the pager's layout params to be
		// RelativeLayout ones, and requestLayout makes the new height take effect.
		int height = DIP.toPx(295);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)viewPager.getLayoutParams();
		lp.height = height;

		viewPager.requestLayout();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;

		// The indicator is updated even for an empty gallery, where the method returns before
		// indexing images.
		pageControl.setSelectedPage(position);
		if (galleryBox.getGalleryImages().size() == 0) {
			return;
		}

		GalleryBox.GalleryImage image = galleryBox.getGalleryImages().get(position);

		// Descriptions are parsed as HTML, and LinkMovementMethod makes the links in them
		// tappable.
		titleTextView.setText(Html.fromHtml(image.getDescription()));
		titleTextView.setMovementMethod(LinkMovementMethod.getInstance());
		titleTextView.setVisibility(titleTextView.length() > 0 ? View.VISIBLE : View.GONE);

		// Author and credits are joined with " / ", and the line is hidden if the result is empty.
		sourceTextView.setText(Utils.join(image.getAuthor(), image.getCredits(), " / "));
		sourceTextView.setVisibility(sourceTextView.length() > 0 ? View.VISIBLE: View.GONE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	private class GalleryAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return galleryBox.getGalleryImages().size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the wrapper view that instantiateItem returns, so the key and the
			// view are the same object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			GalleryBox.GalleryImage image = galleryBox.getGalleryImages().get(position);

			FrameLayout wrapper = new FrameLayout(container.getContext());
			PlaceholderImageView pv = new PlaceholderImageView(container.getContext(), null);
			pv.setAlwaysShowProgress(false);

			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			flp.gravity = Gravity.CENTER;

			wrapper.addView(pv, flp);

			// An image with no variants, or with no variant returned for the screen width, leaves
			// the placeholder empty.
			if (image.getImage().getVariants().size() > 0) {
				ImageVariant iv = image.getImage().getClosestToScreenWidth(true);

				if (iv != null) {
					pv.loadImage(iv);
				}
			}

			// position is captured per page, so tapping page 3 opens the player at position 3.
			wrapper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MultimediaPlayerActivity.startAtPosition(document, position);
				}
			});

			container.addView(wrapper);

			return wrapper;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the wrapper added in instantiateItem, so pages the pager releases do not
			// pile up in the container.
			container.removeView((View)object);
		}
	}
}
