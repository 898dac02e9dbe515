/*
 * Maps each kind of document row to a layout resource and a RecyclerView.ViewHolder constructor
 * that takes a single View. Every constant names a phone holder class, a tablet holder class and a
 * layout. The enum constructor keeps only the constructor for the device kind
 * VDApplication.isTablet() reports when the enum is initialized. Only the image box, image-text
 * box, both gallery rows and the Dulton video row name a different tablet holder. Several rows
 * share EmptyViewHolder, BoxViewHolder or ArticleQuotelikeViewHolder and differ only by layout.
 */
package com.zenberel.vedomosti.ui.document;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleChronologyViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleCommentsCountViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleDultonVideoViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleGalleryViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleHeaderViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleImageTextViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleImageViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleLinkBoxImageViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleLinkViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.ArticlePaywallViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.ArticlePopular24ItemViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleQuoteViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleQuotelikeViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleTextBoxViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.BoxViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.EmptyViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.InlineTableViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.NewspaperReferenceViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.RateAppViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.UnknownInsetViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.WebViewItemViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.YouTubeVideoViewHolder;
import com.zenberel.vedomosti.ui.document.viewholders.tablet.ArticleDultonVideoViewHolderTablet;
import com.zenberel.vedomosti.ui.document.viewholders.tablet.ArticleGalleryViewHolderTablet;
import com.zenberel.vedomosti.ui.document.viewholders.tablet.ArticleImageTextViewHolderTablet;
import com.zenberel.vedomosti.ui.document.viewholders.tablet.ArticleImageViewHolderTablet;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AdViewViewHolder;
import com.zenberel.vedomosti.ui.news.NewsHeaderViewHolder;

import java.lang.reflect.Constructor;

import ru.vedomosti.android.R;

/**
 * The constants are built once, when the enum class initializes, so the phone or tablet choice is
 * fixed from then on.
 */
public enum ViewType {
    HEADER_ARTICLE(ArticleHeaderViewHolder.class, ArticleHeaderViewHolder.class, R.layout.article_header),
    HEAD_IMAGE(ArticleImageViewHolder.class, ArticleImageViewHolder.class, R.layout.article_head_image),
    /**
     * The quote, blog and column headers share one holder class and differ only in the layout they
     * inflate.
     */
    HEAD_QUOTE(ArticleQuotelikeViewHolder.class, ArticleQuotelikeViewHolder.class, R.layout.element_article_quote_header),
    HEAD_BLOG(ArticleQuotelikeViewHolder.class, ArticleQuotelikeViewHolder.class, R.layout.element_article_blog_header),
    HEAD_COLUMN(ArticleQuotelikeViewHolder.class, ArticleQuotelikeViewHolder.class, R.layout.element_article_column_header),
    PARAGRAPH_BOX(BoxViewHolder.class, BoxViewHolder.class, R.layout.article_paragraph_box),
    PARAGRAPH_H1_BOX(BoxViewHolder.class, BoxViewHolder.class, R.layout.article_paragraph_h1_box),
    PARAGRAPH_Q_BOX(BoxViewHolder.class, BoxViewHolder.class, R.layout.article_paragraph_q_box),
    TEXT_BOX(ArticleTextBoxViewHolder.class, ArticleTextBoxViewHolder.class, R.layout.article_text_box),
    IMAGE_BOX(ArticleImageViewHolder.class, ArticleImageViewHolderTablet.class, R.layout.article_image),
    LINK_BOX(ArticleLinkViewHolder.class, ArticleLinkViewHolder.class, R.layout.article_link),
    LINK_BOX_IMAGE(ArticleLinkBoxImageViewHolder.class, ArticleLinkBoxImageViewHolder.class, R.layout.article_link_box_image),
    IMAGE_TEXT_BOX(ArticleImageTextViewHolder.class, ArticleImageTextViewHolderTablet.class, R.layout.article_image_text_box),
    CHRONOLOGY_BOX(ArticleChronologyViewHolder.class, ArticleChronologyViewHolder.class, R.layout.article_chronology),
    QUOTE_BOX(ArticleQuoteViewHolder.class, ArticleQuoteViewHolder.class, R.layout.article_quote),
    NEWSPAPER_REFERENCE(NewspaperReferenceViewHolder.class, NewspaperReferenceViewHolder.class, R.layout.newspaper_reference),
    COMMENTS_COUNT(ArticleCommentsCountViewHolder.class, ArticleCommentsCountViewHolder.class, R.layout.article_comments_count),
    /**
     * POPULAR_24_HEADER, BOTTOM and DUMMY all use EmptyViewHolder; only their layouts differ.
     */
    POPULAR_24_HEADER(EmptyViewHolder.class, EmptyViewHolder.class, R.layout.article_popular24_header),
    POPULAR_24_ITEM(ArticlePopular24ItemViewHolder.class, ArticlePopular24ItemViewHolder.class, R.layout.popular24_cell),
    BOTTOM(EmptyViewHolder.class, EmptyViewHolder.class, R.layout.news_bottom),
    GALLERY_BOX(ArticleGalleryViewHolder.class, ArticleGalleryViewHolderTablet.class, R.layout.article_gallery),
    GALLERY_BOX_MULTIMEDIA(ArticleGalleryViewHolder.class, ArticleGalleryViewHolderTablet.class, R.layout.article_gallery_multimedia),
    PAYWALL(ArticlePaywallViewHolder.class, ArticlePaywallViewHolder.class, R.layout.paywall_view_holder),
    DULTON_VIDEO_BOX(ArticleDultonVideoViewHolder.class, ArticleDultonVideoViewHolderTablet.class, R.layout.article_video),
    YOUTUBE_VIDEO_BOX(YouTubeVideoViewHolder.class, YouTubeVideoViewHolder.class, R.layout.article_youtube),
    WEBVIEW_BOX(WebViewItemViewHolder.class, WebViewItemViewHolder.class, R.layout.article_webview),
    DUMMY(EmptyViewHolder.class, EmptyViewHolder.class, R.layout.dummy),

    NEWS_PARAGRAPH_BOX(BoxViewHolder.class, BoxViewHolder.class, R.layout.news_text_box),
    NEWS_HEADER(NewsHeaderViewHolder.class, NewsHeaderViewHolder.class, R.layout.news_header),

    ADVERTISMENT(AdViewViewHolder.class, AdViewViewHolder.class, R.layout.ad_view),

    /**
     * INLINE_TABLE and UNKNOWN_INSET inflate the same layout but bind it with different holder
     * classes.
     */
    INLINE_TABLE(InlineTableViewHolder.class, InlineTableViewHolder.class, R.layout.article_unknown_inset),
    UNKNOWN_INSET(UnknownInsetViewHolder.class, UnknownInsetViewHolder.class, R.layout.article_unknown_inset),
    RATE_APP(RateAppViewHolder.class, RateAppViewHolder.class, R.layout.article_rate_app);

    /**
     * Layout resource id to inflate for rows of this type.
     */
    private int layoutRes;
    /**
     * Result of Class.getConstructor(View.class) on the chosen holder class. Because
     * getConstructor returns only public constructors, each holder needs a public constructor with
     * exactly one View parameter.
     */
    private Constructor<? extends RecyclerView.ViewHolder> holderConstructor;

    /**
     * The tablet check runs inside each constant's constructor during enum initialization, so
     * VDApplication must already answer isTablet correctly the first time any ViewType is used. A
     * missing constructor becomes a RuntimeException here, which surfaces as
     * ExceptionInInitializerError and leaves ViewType unusable.
     */
    ViewType(Class<? extends RecyclerView.ViewHolder> holderTypePhone, Class<? extends RecyclerView.ViewHolder> holderTypeTabler, int layoutRes
    ) {
        this.layoutRes = layoutRes;
        try {
            if(!VDApplication.isTablet()){
                holderConstructor = holderTypePhone.getConstructor(View.class);
            }else {
                holderConstructor = holderTypeTabler.getConstructor(View.class);
            }
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Failed to find one arg view holder constructor", e);
        }
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    /**
     * Returns the constructor picked at initialization. Calling newInstance on it with one View,
     * inflated from getLayoutRes(), yields the holder.
     */
    public Constructor<? extends RecyclerView.ViewHolder> getHolderConstructor() {
        return holderConstructor;
    }
}
