/*
 * Builds one slide of a tablet slider as a frame with a left and a right container, filled with
 * inflated element views for a single document. The constructor inflates slider_frame, keeps its
 * two containers and then fills them by document type. Articles and characters get an article
 * panel on the left and an image panel on the right. Quotes get a quote panel with its image on
 * the left and a comment panel with the document text on the right. The slug of the list item sets
 * the background colour of each panel and, for image panels, the layout and placeholder; tapping
 * the frame reports a document menu click.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.lists.DocumentListListsItem
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters.DocumentListTabletAdapter
import ru.vedomosti.android.R

class SliderFrameView(
        context: Context,
        private val document: Document,
        private val item: ItemHolder,
        viewPager: ViewPager
) : FrameLayout(context) {

    /**
     * item.item must be a DocumentListListsItem or construction throws; the slug is read once,
     * when the frame is created.
     */
    private val slug = (item.item as DocumentListListsItem).slug

    /**
     * Both containers are set in initViews before addSliderContent runs, and the !! uses there
     * need both to be found in slider_frame.
     */
    private var leftView: RelativeLayout? = null
    private var rightView: RelativeLayout? = null

    init {
        initViews(viewPager)
    }

    private fun initViews(viewPager: ViewPager) {
        // The view is inflated without a parent and then added to this frame.
        val view = inflate(context, R.layout.slider_frame, null)
        addView(view)

        leftView = view.findViewById(R.id.leftView)
        rightView = view.findViewById(R.id.rightView)

        setOnClickListener { v ->
            this@SliderFrameView.onSliderClick(v)
        }

        // This runs last because it adds children to leftView and rightView, which are set just
        // above.
        addSliderContent()
    }

    private fun addSliderContent() {
        val inflater = LayoutInflater.from(context)

        // slug must be non-null. A slug containing TOP_OPINION_SLUG selects the casal colour, and
        // any other slug selects the black quote colour.
        val forOpinion = slug!!.contains(DocumentListTabletAdapter.TOP_OPINION_SLUG)
        val backgroundColorResource = if (forOpinion) R.color.casal else R.color.black_quote

        if (document.documentType == DocumentType.ARTICLE) {
            val articleView = inflater.inflate(R.layout.element_slider_article, this, false) as ElementSliderArticle
            articleView.setDocument(document)
            articleView.setBackgroundColor(resources.getColor(backgroundColorResource))
            // Comparing the colour resource gives the same answer as forOpinion: opinion slugs get
            // the opinion image layout and placeholder, others get the character ones.
            val imageView: ElementSliderImage = if (backgroundColorResource == R.color.casal)
                (inflater.inflate(R.layout.element_slider_image_opinion, this, false) as ElementSliderImage).apply {
                    setImage(document, item.viewEvents!!, R.drawable.placeholder_opinion)
                }
            else
                (inflater.inflate(R.layout.element_slider_image_character, this, false) as ElementSliderImage).apply {
                    setImage(document, item.viewEvents!!, R.drawable.placeholder_style)
                }
            imageView.setBackgroundColor(resources.getColor(backgroundColorResource))
            leftView!!.addView(articleView)
            rightView!!.addView(imageView)
        }
        // The three checks are separate ifs, but they test one documentType against three
        // different types, so at most one branch fills the containers. Any other type leaves both
        // containers empty.
        if (document.documentType == DocumentType.QUOTE) {
            val quoteView = inflater.inflate(R.layout.element_slider_quote, this, false) as ElementSliderQuote
            val commentView = inflater.inflate(R.layout.element_slider_comment, this, false) as ElementSliderComment
            // Quote slides always use the quote placeholder, whatever the slug.
            quoteView.setImage(document, item.viewEvents!!, R.drawable.placeholder_quote)
            quoteView.setDocument(document)
            quoteView.setBackgroundColor(resources.getColor(backgroundColorResource))
            commentView.setDocument(document.text)
            commentView.setBackgroundColor(resources.getColor(backgroundColorResource))
            leftView!!.addView(quoteView)
            rightView!!.addView(commentView)
        }
        // Fills the same panels as the article branch; only the order of the setup calls differs.
        if (document.documentType == DocumentType.CHARACTER) {
            val articleView = inflater.inflate(R.layout.element_slider_article, this, false) as ElementSliderArticle
            val imageView: ElementSliderImage = if (backgroundColorResource == R.color.casal)
                (inflater.inflate(R.layout.element_slider_image_opinion, this, false) as ElementSliderImage).apply {
                    setImage(document, item.viewEvents!!, R.drawable.placeholder_opinion)
                }
            else
                (inflater.inflate(R.layout.element_slider_image_character, this, false) as ElementSliderImage).apply {
                    setImage(document, item.viewEvents!!, R.drawable.placeholder_style)
                }
            articleView.setDocument(document)
            articleView.setBackgroundColor(resources.getColor(backgroundColorResource))
            imageView.setBackgroundColor(resources.getColor(backgroundColorResource))
            leftView!!.addView(articleView)
            rightView!!.addView(imageView)
        }
    }

    /**
     * Does nothing when the item has no view events.
     */
    private fun onSliderClick(view: View) {
        item.viewEvents?.run {
            onDocumentMenuClicked(document)
        }
    }
}
