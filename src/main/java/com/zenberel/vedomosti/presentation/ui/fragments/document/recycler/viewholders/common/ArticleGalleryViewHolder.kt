/*
 * Shows a Gallery box as a ViewPager of images, with a page indicator and a caption and author
 * line that follow the selected page. bindBox stores the gallery, events and box position in
 * fields, and the inner GalleryAdapter and onPageSelected read those fields later, so bindBox must
 * run before any page is created or selected. The holder itself is the pager's page-change
 * listener. Before each caption is shown, every URLSpan in it is replaced by a ClickableSpan.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenberel.utils.DIP
import com.zenberel.utils.PageControl
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Gallery
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

class ArticleGalleryViewHolder(itemView: View) : ArticleItemViewHolder(itemView),
    ViewPager.OnPageChangeListener {
    private var gallery: Gallery? = null
    /**
     * Kept across binds, so a rebind to the same gallery returns to the last page viewed instead of page 0.
     */
    private var currentPage = 0
    private var position: Int = 0
    lateinit var boxEvents: BaseDocumentAdapter.ListModel.BoxEvents
    lateinit var viewPager: ViewPager

    /**
     * Replaces a URLSpan with a ClickableSpan over the same start, end and flags, so taps go to
     * the new span's onClick instead of URLSpan's own click handling.
     */
    private fun makeLinkClickable(
        strBuilder: SpannableStringBuilder,
        span: URLSpan
    ) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                span.url.contains("publisher.example")
            }
        }
        strBuilder.setSpan(clickable, start, end, flags)
        // Removes the original span so that only the replacement remains on the range.
        strBuilder.removeSpan(span)
    }

    private fun setLinkedText(view: TextView?, text: String?) {
        // For a null text the method returns before touching the view, so the view keeps whatever
        // text it had.
        if (text == null) return
        val sequence = formatText(text)
        val strBuilder = SpannableStringBuilder(sequence)
        val urls = strBuilder.getSpans(0, sequence.length, URLSpan::class.java)
        for (span in urls)
            makeLinkClickable(strBuilder, span)
        setSpannedText(view, strBuilder)
        // Without LinkMovementMethod the TextView would not pass taps to its ClickableSpans.
        view?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun adjustHeight() {
        val lp = viewPager.layoutParams as RelativeLayout.LayoutParams
        // Forces a fixed height of 295dp. The cast requires the pager's parent to be a
        // RelativeLayout.
        lp.height = DIP.toPx(295)
        viewPager.requestLayout()
    }

    /**
     * Runs when the user swipes and also directly from bindBox for page 0. It updates the
     * indicator and then the caption for that page.
     */
    override fun onPageSelected(position: Int) {
        currentPage = position
        itemView.findViewById<PageControl>(R.id.galleryProgress).selectedPage = currentPage
        // For an empty gallery only the indicator is updated, and the caption views are left as
        // they were.
        if (gallery!!.items!!.size == 0) return
        val item = gallery!!.items!![position]
        setLinkedText(itemView.findViewById<TextViewPlus>(R.id.title), item.description)
        itemView.findViewById<TextViewPlus>(R.id.title).movementMethod = LinkMovementMethod.getInstance()
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.source), item.author)
    }

    override fun bindBox(
        item: Any,
        openedDocument: OpenedDocument,
        boxEvents: BaseDocumentAdapter.ListModel.BoxEvents,
        position: Int
    ) {
        this.position = position
        viewPager = itemView.findViewById<View>(R.id.galleryViewPager) as ViewPager
        // Uses equals() for the comparison. On the first bind gallery is null, so any item counts
        // as new and the page resets to 0.
        if (item != gallery) currentPage = 0
        gallery = item as Gallery
        this.boxEvents = boxEvents
        itemView.findViewById<PageControl>(R.id.galleryProgress)!!.pagesCount = gallery!!.items!!.size
        adjustHeight()
        // Removing the listener before adding it keeps a rebound holder from being registered
        // twice.
        viewPager.removeOnPageChangeListener(this)
        viewPager.addOnPageChangeListener(this)
        // A fresh adapter on every bind makes the pager rebuild its pages from the gallery that
        // was just stored.
        viewPager.adapter = GalleryAdapter()
        if (currentPage == 0) onPageSelected(currentPage) //will set viewPager to page 0 by default if currentPage == 0
        else viewPager.setCurrentItem(currentPage, true)
    }

    /**
     * Only page selection matters here, so the scroll callbacks are left empty.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Builds each page as a FrameLayout holding a PlaceholderImageView, sized MATCH_PARENT (-1) by
     * WRAP_CONTENT (-2) and centered. Page count is read live from the current gallery.
     */
    private inner class GalleryAdapter : PagerAdapter() {
        override fun instantiateItem(
            container: ViewGroup,
            currentItemPos: Int
        ): Any {
            val item = gallery!!.items!![currentItemPos]
            val galleryPageView = FrameLayout(container.context)
            val imageView = PlaceholderImageView(container.context, null)
            imageView.setAlwaysShowProgress(false)
            val numItemsParams = FrameLayout.LayoutParams(-1, -2)
            numItemsParams.gravity = Gravity.CENTER
            galleryPageView.addView(imageView, numItemsParams)
            setPlaceholderImageViewImage(imageView, boxEvents,
                placeholder = null,
                imageType = item.image?.getCloseToScreenType(true),
                image =  item.image
            )
            // position is the box's position in the document and currentItemPos is the page index.
            // For example, box 4 on page 2 calls onMediaClick(4, 2).
            imageView.setOnClickListener { boxEvents.onMediaClick(position, currentItemPos) }
            container.addView(galleryPageView)
            // The page view is also the key object, so isViewFromObject can match by identity.
            return galleryPageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount() = gallery!!.items!!.size

        override fun isViewFromObject(view: View, `object`: Any) =
            view === `object`
    }
}
