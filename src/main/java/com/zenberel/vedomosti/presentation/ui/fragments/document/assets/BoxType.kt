/*
 * Lists the kinds of item a document can be split into, pairing each with a layout resource and
 * one ViewHolder class for phones and one for tablets. While each constant is built, init calls
 * VDApplication.isTablet() and keeps the matching class's public constructor that takes one View.
 * A caller can then inflate layoutRes and pass the view to viewHolderConstructor.newInstance to
 * get a holder. The phone/tablet choice is fixed when the enum is first used and lasts for the
 * rest of the process. Many entries share a holder class and differ only in layout, or share a
 * layout but use a different holder.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.assets

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticleChronologyViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticleDultonVideoViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticleGalleryViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticleHeaderViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticleImageTextViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticleImageViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticleLinkViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticlePaywallViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticlePopular24ItemViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticleQuoteViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticleQuotelikeViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticleTextBoxViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.BoxViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.EmptyViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.InlineTableViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.NewsHeaderViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.RateAppViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.UnknownInsetViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.WebViewItemViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.tablet.ArticleDultonVideoViewHolderTablet
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.tablet.ArticleGalleryViewHolderTablet
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.tablet.ArticleImageTextViewHolderTablet
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.tablet.ArticleImageViewHolderTablet
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.tablet.ArticleLinkBoxImageViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.AdViewViewHolder

import java.lang.reflect.Constructor

import ru.vedomosti.android.R

/**
 * The two class parameters are not properties; they are read only in init to pick
 * viewHolderConstructor.
 */
enum class BoxType(
    viewHolderClass: Class<out RecyclerView.ViewHolder>,
    viewHolderClassTablet: Class<out RecyclerView.ViewHolder>,
    val layoutRes: Int
) {
    /**
     * Inserting or reordering entries changes the ordinal of every later entry.
     */
    HEADER_ARTICLE(ArticleHeaderViewHolder::class.java, ArticleHeaderViewHolder::class.java, R.layout.article_header),
    /**
     * Uses ArticleImageViewHolder on tablets too, unlike IMAGE_BOX, which has a tablet-specific
     * holder.
     */
    HEAD_IMAGE(ArticleImageViewHolder::class.java, ArticleImageViewHolder::class.java, R.layout.article_head_image),
    /**
     * HEAD_QUOTE, HEAD_BLOG and HEAD_COLUMN share ArticleQuotelikeViewHolder and differ only by
     * layout.
     */
    HEAD_QUOTE(
        ArticleQuotelikeViewHolder::class.java,
        ArticleQuotelikeViewHolder::class.java,
        R.layout.article_quote
    ),
    HEAD_BLOG(
        ArticleQuotelikeViewHolder::class.java,
        ArticleQuotelikeViewHolder::class.java,
        R.layout.list_article_blog_header
    ),
    HEAD_COLUMN(
        ArticleQuotelikeViewHolder::class.java,
        ArticleQuotelikeViewHolder::class.java,
        R.layout.list_article_column_header
    ),
    /**
     * The paragraph entries, together with NEWS_PARAGRAPH_BOX, share BoxViewHolder and differ only
     * by layout.
     */
    PARAGRAPH_BOX(BoxViewHolder::class.java, BoxViewHolder::class.java, R.layout.article_paragraph_box),
    PARAGRAPH_H1_BOX(BoxViewHolder::class.java, BoxViewHolder::class.java, R.layout.article_paragraph_h1_box),
    PARAGRAPH_Q_BOX(BoxViewHolder::class.java, BoxViewHolder::class.java, R.layout.article_paragraph_q_box),
    TEXT_BOX(ArticleTextBoxViewHolder::class.java, ArticleTextBoxViewHolder::class.java, R.layout.article_text_box),
    /**
     * One of the five entries (with IMAGE_TEXT_BOX, GALLERY_BOX, GALLERY_BOX_MULTIMEDIA and
     * DULTON_VIDEO_BOX) whose tablet holder differs from the phone holder.
     */
    IMAGE_BOX(
        ArticleImageViewHolder::class.java,
        ArticleImageViewHolderTablet::class.java,
        R.layout.article_image
    ),
    LINK_BOX(
        ArticleLinkViewHolder::class.java,
        ArticleLinkViewHolder::class.java,
        R.layout.article_link
    ),
    /**
     * The holder comes from the tablet package but is used on phones as well.
     */
    LINK_BOX_IMAGE(
        ArticleLinkBoxImageViewHolder::class.java,
        ArticleLinkBoxImageViewHolder::class.java,
        R.layout.article_link_box_image
    ),
    IMAGE_TEXT_BOX(
        ArticleImageTextViewHolder::class.java,
        ArticleImageTextViewHolderTablet::class.java,
        R.layout.article_image_text_box
    ),
    CHRONOLOGY_BOX(
        ArticleChronologyViewHolder::class.java,
        ArticleChronologyViewHolder::class.java,
        R.layout.article_chronology
    ),
    /**
     * Shares R.layout.article_quote with HEAD_QUOTE but uses a different holder class.
     */
    QUOTE_BOX(ArticleQuoteViewHolder::class.java, ArticleQuoteViewHolder::class.java, R.layout.article_quote),
    /**
     * POPULAR_24_HEADER, BOTTOM and DUMMY all use EmptyViewHolder and differ only by layout.
     */
    POPULAR_24_HEADER(
        EmptyViewHolder::class.java,
        EmptyViewHolder::class.java,
        R.layout.article_popular24_header
    ),
    POPULAR_24_ITEM(
        ArticlePopular24ItemViewHolder::class.java,
        ArticlePopular24ItemViewHolder::class.java,
        R.layout.popular24_cell
    ),
    BOTTOM(EmptyViewHolder::class.java, EmptyViewHolder::class.java, R.layout.news_bottom),
    GALLERY_BOX(
        ArticleGalleryViewHolder::class.java,
        ArticleGalleryViewHolderTablet::class.java,
        R.layout.article_gallery
    ),
    /**
     * Same holder pair as GALLERY_BOX, with a separate layout.
     */
    GALLERY_BOX_MULTIMEDIA(
        ArticleGalleryViewHolder::class.java,
        ArticleGalleryViewHolderTablet::class.java,
        R.layout.article_gallery_multimedia
    ),
    PAYWALL(ArticlePaywallViewHolder::class.java, ArticlePaywallViewHolder::class.java, R.layout.paywall_view_holder),
    DULTON_VIDEO_BOX(
        ArticleDultonVideoViewHolder::class.java,
        ArticleDultonVideoViewHolderTablet::class.java,
        R.layout.article_video
    ),
    WEBVIEW_BOX(
        WebViewItemViewHolder::class.java,
        WebViewItemViewHolder::class.java,
        R.layout.article_webview
    ),
    DUMMY(
        EmptyViewHolder::class.java,
        EmptyViewHolder::class.java,
        R.layout.empty_view_holder
    ),
    NEWS_PARAGRAPH_BOX(BoxViewHolder::class.java, BoxViewHolder::class.java, R.layout.news_text_box),
    NEWS_HEADER(
        NewsHeaderViewHolder::class.java,
        NewsHeaderViewHolder::class.java,
        R.layout.news_header
    ),
    /**
     * The holder is taken from the document-list package.
     */
    ADVERTISMENT(
        AdViewViewHolder::class.java,
        AdViewViewHolder::class.java,
        R.layout.view_holder_ad_view
    ),
    /**
     * Shares the article_unknown_inset layout with UNKNOWN_INSET but has its own holder.
     */
    INLINE_TABLE(
        InlineTableViewHolder::class.java,
        InlineTableViewHolder::class.java,
        R.layout.article_unknown_inset
    ),
    UNKNOWN_INSET(
        UnknownInsetViewHolder::class.java,
        UnknownInsetViewHolder::class.java,
        R.layout.article_unknown_inset
    ),
    RATE_APP(
        RateAppViewHolder::class.java,
        RateAppViewHolder::class.java,
        R.layout.article_rate_app
    );

    /**
     * Set once per constant in init. It is the public constructor taking exactly one View from
     * whichever class fits the device.
     */
    val viewHolderConstructor: Constructor<out RecyclerView.ViewHolder>

    init {
        try {
            // Evaluated while the enum class initializes, so isTablet() must already give its
            // final answer by the first time BoxType is used.
            viewHolderConstructor = if (!VDApplication.isTablet()) {
                // getConstructor finds only public constructors whose single parameter type is
                // exactly View.
                viewHolderClass.getConstructor(View::class.java)
            } else {
                viewHolderClassTablet.getConstructor(View::class.java)
            }
        } catch (e: NoSuchMethodException) {
            // A failure here happens during enum initialization, so it surfaces as
            // ExceptionInInitializerError and leaves BoxType unusable for the rest of the process.
            throw RuntimeException("Failed to find one arg toastView holder constructor", e)
        }

    }
}
