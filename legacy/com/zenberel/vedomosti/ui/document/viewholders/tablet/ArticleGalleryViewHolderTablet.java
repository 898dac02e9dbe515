/*
 * Shows a swipeable image gallery from a GalleryBox inside a tablet article. bind takes a Pair of
 * document and gallery box, sizes the page indicator, and installs a fresh GalleryAdapter with
 * this holder as the page-change listener. onPageSelected then moves the indicator and fills the
 * caption and credit texts from the selected image. Each page is a FrameLayout holding a
 * PlaceholderImageView, and a tap opens MultimediaPlayerActivity at that image's index.
 * currentPage lasts across binds, so rebinding restores the last selected page.
 */
package com.zenberel.vedomosti.ui.document.viewholders.tablet;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.PageControl;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.boxes.GalleryBox;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleItemViewHolder;
import com.zenberel.vedomosti.ui.multimedia.MultimediaPlayerActivity;
import com.zenberel.vedomosti.ui.multimedia.MultimediaViewPager;
import com.zenberel.vedomosti.utils.Utils;

public class ArticleGalleryViewHolderTablet extends ArticleItemViewHolder implements ViewPager.OnPageChangeListener {

    private Document document;
    private GalleryBox galleryBox;
    TextView titleTextView;
    TextView sourceTextView;
    MultimediaViewPager viewPager;
    PageControl pageControl;
    /**
     * Never reset in bind, so it carries over when the holder is rebound, even to a different
     * gallery.
     */
    private int currentPage = 0;

    public ArticleGalleryViewHolderTablet(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bind(Object o) {
        this.document = (Document) ((Pair) o).first;
        this.galleryBox = (GalleryBox) ((Pair) o).second;
        pageControl.setPagesCount(galleryBox.getGalleryImages().size());
        // Both texts start hidden, and onPageSelected shows them only when the selected image has
        // text.
        titleTextView.setVisibility(View.GONE);
        sourceTextView.setVisibility(View.GONE);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(new GalleryAdapter());
        // A fresh adapter starts at item 0, and ViewPager reports onPageSelected only when the
        // item changes, so page 0 is handled by a direct call. For example, currentPage 3 jumps
        // straight to page 3 without animation and lets the listener fill the texts.
        if (currentPage == 0) {
            onPageSelected(currentPage);
        } else {
            viewPager.setCurrentItem(currentPage, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        pageControl.setSelectedPage(position);
        // For an empty gallery only the indicator is updated, since get(position) would throw.
        if (galleryBox.getGalleryImages().size() != 0) {
            GalleryBox.GalleryImage image = (GalleryBox.GalleryImage) galleryBox.getGalleryImages().get(position);

            titleTextView.setText(Html.fromHtml(image.getDescription()));
            titleTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // Visibility follows the rendered length, so an empty or markup-only description hides
            // the title.
            titleTextView.setVisibility(titleTextView.length() > 0 ? View.VISIBLE : View.GONE);

            // Author and credits are combined by Utils.join with " / ". The view is hidden when
            // the result is empty.
            sourceTextView.setText(Utils.join(image.getAuthor(), image.getCredits(), " / "));
            sourceTextView.setVisibility(sourceTextView.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    void imageClick () {

    }

    /**
     * Every method reads galleryBox from the enclosing holder at call time, so it always reflects
     * the most recently bound box.
     */
    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return galleryBox.getGalleryImages().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            GalleryBox.GalleryImage item = (GalleryBox.GalleryImage) galleryBox.getGalleryImages().get(position);
            FrameLayout layout = new FrameLayout(container.getContext());
            PlaceholderImageView imageView = new PlaceholderImageView(container.getContext(), null);
            imageView.setAlwaysShowProgress(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            layout.addView(imageView, params);
            // An image with no variants gets no load call, and the page keeps only the placeholder
            // view.
            if (item.getImage().getVariants().size() > 0) {
                ImageVariant original = item.getImage().getClosestToScreenWidth(true);
                if (original != null)
                    imageView.loadImage(original);
            }
            container.addView(layout);
            // The final position is captured per page, so tapping page 2 starts the player at
            // index 2 of the current document.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MultimediaPlayerActivity.start(document, position);
                }
            });
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same layout that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
