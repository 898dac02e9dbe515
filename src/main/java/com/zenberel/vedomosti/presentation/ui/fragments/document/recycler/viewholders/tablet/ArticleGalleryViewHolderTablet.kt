/*
 * Shows a gallery box as a ViewPager of images, with a page indicator and a caption and author for
 * the selected image. bindBox installs a new GalleryAdapter and registers the holder as the
 * pager's page-change listener. onPageSelected then records the page, moves the indicator and
 * refills the caption, turning URL spans in the description into ClickableSpans. A tap on an image
 * reports the bound box index and the page position through boxEvents.onMediaClick. bindBox must
 * run before any page callback, since both read the lateinit galleryBox and boxEvents.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.tablet

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener

import com.zenberel.utils.PageControl
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Gallery
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter.ListModel.BoxEvents
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

class ArticleGalleryViewHolderTablet(itemView: View) : ArticleItemViewHolder(itemView), OnPageChangeListener {

    /**
     * Kept across binds, so a reused holder rebound to the same gallery returns to the page it last showed.
     */
    private var currentPage = 0
    private lateinit var boxEvents: BoxEvents
    private var boxIndex: Int = 0
    lateinit var galleryBox: Gallery

    /**
     * Puts a ClickableSpan over the same range with the same flags, then removes the URLSpan so
     * its own click handling no longer applies.
     */
    private fun makeLinkClickable(builder: SpannableStringBuilder, span: URLSpan) {
        val spanStart = builder.getSpanStart(span)
        val spanEnd = builder.getSpanEnd(span)
        val flags = builder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = span.url
                url.contains("newspaper.example")
            }
        }
        builder.setSpan(clickable, spanStart, spanEnd, flags)
        builder.removeSpan(span)
    }

    private fun setLinkedText(view: TextView?, text: String?) {
        val formattedText: CharSequence = formatText(text)
        val builder = SpannableStringBuilder(formattedText)
        // getSpans returns an array up front, so replacing spans inside the loop skips none of
        // them.
        for (span in builder.getSpans(0, formattedText.length, URLSpan::class.java)) makeLinkClickable(builder, span)
        view!!.text = builder
        // LinkMovementMethod is what routes taps on the text to its ClickableSpans.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Also called directly from bindBox for page 0. For an empty gallery only the index and
     * indicator change, and the caption stays hidden as bindBox left it.
     */
    override fun onPageSelected(position: Int) {
        currentPage = position
        (itemView.findViewById<View>(R.id.pageControl) as PageControl?)?.selectedPage = position
        val item = galleryBox.items!!
        if (item.isEmpty()) return
        val galleryItem = galleryBox.items!![position]
        val tv: TextView? = itemView.findViewById<View>(R.id.title) as TextViewPlus?
        setLinkedText(tv, galleryItem.description)
        // A missing or empty description leaves no text, so the title view is hidden rather than
        // left blank.
        tv?.visibility = if (tv?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        (itemView.findViewById<View>(R.id.title) as TextViewPlus?)?.movementMethod = LinkMovementMethod.getInstance()
        setTextOrHide(itemView.findViewById<View>(R.id.author) as TextViewPlus?, galleryItem.author)
    }

    override fun bindBox(item: Any, openedDocument: OpenedDocument,
                                     boxEvents: BoxEvents, index: Int) {
        this.boxEvents = boxEvents
        boxIndex = index
        // A different gallery, compared by equality, starts at page 0. The same one keeps
        // currentPage, so a rebind after viewing page 3 returns to page 3.
        if (::galleryBox.isInitialized && item != galleryBox) currentPage = 0
        galleryBox = item as Gallery
        // With null items the pager's adapter is cleared and the holder gets no listener; the
        // other views keep their previous state.
        if (galleryBox.items == null) {
            (itemView.findViewById<View>(R.id.viewPager) as ViewPager?)?.adapter = null
            return
        }
        if (itemView.findViewById<View>(R.id.pageControl) as PageControl? != null) (itemView.findViewById<View>(R.id.pageControl) as PageControl?)?.pagesCount = galleryBox.items!!.size
        // Title and author start hidden; onPageSelected fills them from the selected item.
        if (itemView.findViewById<View>(R.id.title) as TextViewPlus? != null) (itemView.findViewById<View>(R.id.title) as TextViewPlus?)?.visibility = View.GONE
        if (itemView.findViewById<View>(R.id.author) as TextViewPlus? != null) (itemView.findViewById<View>(R.id.author) as TextViewPlus?)?.visibility = View.GONE
        if (itemView.findViewById<View>(R.id.viewPager) as ViewPager? != null) {
            (itemView.findViewById<View>(R.id.viewPager) as ViewPager?)!!.removeOnPageChangeListener(this)
            (itemView.findViewById<View>(R.id.viewPager) as ViewPager?)!!.addOnPageChangeListener(this)

        }

        if (itemView.findViewById<View>(R.id.viewPager) as ViewPager? != null) {
            (itemView.findViewById<View>(R.id.viewPager) as ViewPager?)!!.adapter = GalleryAdapter()
        }

        // Page 0 is filled in by calling onPageSelected directly. Any other page is reached
        // through setCurrentItem without animation, and the pager's page-change callback fills the
        // caption.
        if (currentPage == 0) {
            onPageSelected(currentPage)
        } else {
            if (itemView.findViewById<View>(R.id.viewPager) as ViewPager? != null) {
                (itemView.findViewById<View>(R.id.viewPager) as ViewPager?)!!.setCurrentItem(currentPage, false)
            }
        }
    }

    /**
     * Builds one page view per gallery item on demand, reading galleryBox at call time.
     */
    private inner class GalleryAdapter : PagerAdapter() {

        override fun getCount(): Int = galleryBox.items!!.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = galleryBox.items!![position]

            val vg = FrameLayout(container.context)
            val photo = PlaceholderImageView(container.context, null)
            photo.setAlwaysShowProgress(false)
            // Each image spans the page width at its own height, centred in a FrameLayout that is
            // also the key returned to the pager.
            vg.addView(photo, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                this.gravity = Gravity.CENTER
            })

            // getCloseToScreenType(true) picks the image variant; a missing image passes null for
            // both image arguments.
            setPlaceholderImageViewImage(photo, boxEvents, ru.vedomosti.android.R.drawable.squared_placeholder, item.image?.getCloseToScreenType(true), item.image, clickable = false)
            photo.setOnClickListener { onItemClick(position, it) }
            container.addView(vg)
            return vg
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * instantiateItem returns the page view itself as its key, so a page matches by identity.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        private fun onItemClick(position: Int, view: View) {
            boxEvents.onMediaClick(boxIndex, position)
        }
    }
}
