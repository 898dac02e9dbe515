/*
 * Shows a document list header as a swipeable tablet slider with a page indicator. bindItem builds
 * a new adapter with one SliderFrameView per header document, swaps the indicator in the
 * container, and links the pager's page selection to the indicator.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders.tablet;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenberel.vedomosti.model.DocumentsListHeader;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.documentlist.SliderPagerAdapter;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AbstractDocumentsListViewHolder;

import ru.vedomosti.android.R;

public class SliderViewHolderTablet extends AbstractDocumentsListViewHolder {

    ViewPager viewPager;

    FrameLayout sliderContainer;

    SliderPagerAdapter adapter;
    private ItemHolder itemHolder;
    private DocumentsListHeader header;
    /**
     * Holds the indicator added by the last bind so a rebind can remove it before adding a new
     * one; it is null before the first bind.
     */
    private View pageIndicator;

    public SliderViewHolderTablet(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(ItemHolder itemHolder) {
        this.itemHolder = itemHolder;
        header = (DocumentsListHeader) itemHolder.getItem();

        header.getSlug();

        // A new adapter is made on each bind, so pages from an earlier item are not reused.
        adapter = new SliderPagerAdapter(MainActivity.getCurrentActivity(), header.getDocuments());
        ElementSliderPageViewer sliderPageViewer = (ElementSliderPageViewer) LayoutInflater.from(MainActivity.getCurrentActivity())
                .inflate(R.layout.element_slider_page_viewer, null, false);
        if (pageIndicator != null) {
            sliderContainer.removeView(pageIndicator);
        }
        sliderContainer.addView(sliderPageViewer);
        pageIndicator = sliderPageViewer;
        // The indicator count equals the number of header documents; for example, three documents
        // give three pages starting at 0.
        sliderPageViewer.setPageCount(header.getDocuments().size());
        sliderPageViewer.setCurrentPage(0);

        // The listener is replaced on every bind, so only the newest indicator follows page
        // changes.
        attachPageListener(sliderPageViewer);
        for (int i = 0; i < header.getDocuments().size(); i++) {
            Document document = header.getDocuments().get(i);

            // Every frame gets the same holder and pager, so a tap on any frame opens the pager's
            // current document.
            SliderFrameView sliderFrameView = new SliderFrameView(MainActivity.getCurrentActivity(), document, itemHolder, viewPager);
            adapter.addView(sliderFrameView);
        }

        // The adapter is set only after all frames have been added, so the pager sees the full
        // page count.
        viewPager.setAdapter(adapter);

    }

    private void attachPageListener(final ElementSliderPageViewer sliderPageViewer) {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                sliderPageViewer.setCurrentPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
}
