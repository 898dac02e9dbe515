/*
 * Binds a list item's top documents into a tablet slider built on a ViewPager. bind creates a
 * SliderPagerAdapter, inflates an ElementSliderPageViewer into the pager, and then adds one
 * SliderFrameView per top document. A page-change listener keeps that viewer told which page is
 * selected. Because a recycled holder is bound again, setSlideListener first detaches the listener
 * left over from the previous bind, so an old viewer stops getting page updates.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.lists.DocumentListListsItem
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters.SliderPagerAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder

class SliderViewHolderTablet(view: View) : AbstractDocumentsListViewHolder(view) {

    private var adapter: SliderPagerAdapter? = null
    private var itemHolder: ItemHolder? = null
    /**
     * Kept only so that the next bind can remove it from the pager before adding a new one.
     */
    private var pageListener: ViewPager.OnPageChangeListener? = null

    private fun setSlideListener(viewer: ElementSliderPageViewer) {

        pageListener?.let { itemView.findViewById<ViewPager>(R.id.v2).removeOnPageChangeListener(it) }
        pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Only selection is forwarded to the viewer; scroll progress and scroll state are
                // ignored.
                viewer.setCurrentPage(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
        }
        itemView.findViewById<ViewPager>(R.id.v2).addOnPageChangeListener(pageListener!!)
    }


    override fun bind(itemHolder: ItemHolder) {
        this.itemHolder = itemHolder

        val item = itemHolder.item as DocumentListListsItem
        // An item without top documents returns before setAdapter is called, so the pager keeps
        // whatever adapter and pages it had from an earlier bind.
        if (item.top == null)
            return

        val context = context

        adapter = SliderPagerAdapter(context, item)
        val viewer = LayoutInflater.from(context).inflate(ru.vedomosti.android.R.layout.element_slider_page_viewer, null, false) as ElementSliderPageViewer
        itemView.findViewById<ViewPager>(R.id.v2).addView(viewer)
        setSlideListener(viewer)

        // one slide per top document
        item.top!!.forEach {
            adapter!!.addView(SliderFrameView(context, it, itemHolder, itemView.findViewById<ViewPager>(R.id.v2)))
        }

        // The adapter is attached after every frame has been added, so the pager reads the full
        // page count when it first asks.
        itemView.findViewById<ViewPager>(R.id.v2).setAdapter(adapter)
    }
}
