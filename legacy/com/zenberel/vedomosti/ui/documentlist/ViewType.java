/*
 * Maps every kind of row in a document list to a view holder constructor and a layout resource.
 * Each constant names a phone holder class, a tablet holder class and a layout. Its constructor
 * keeps the layout id and looks up the chosen class's public constructor that takes one View. The
 * phone/tablet choice reads VDApplication.isTablet() once, when the enum class is initialized, so
 * each later getViewHolderConstructor() call returns the constructor for that same form factor. A
 * caller can inflate getLayoutRes() and pass the resulting View to that constructor to get a
 * holder.
 */
package com.zenberel.vedomosti.ui.documentlist;

import android.view.View;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AbstractDocumentsListViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AdViewViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.ArticleViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.DefaultViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.DividerViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.ElementFlatViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.ElementFlatViewHolderHeader;
import com.zenberel.vedomosti.ui.documentlist.viewholders.EmptyViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.GalleryViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.NewsButtonViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.NewsViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.PaywallViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.PhotoVideoViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.QuoteLikeViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.TitleViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.VideoViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.tablet.AllNewsViewHolderTablet;
import com.zenberel.vedomosti.ui.documentlist.viewholders.tablet.ArticlePopular24ItemViewHolderTablet;
import com.zenberel.vedomosti.ui.documentlist.viewholders.tablet.EmptyViewHolderTablet;
import com.zenberel.vedomosti.ui.documentlist.viewholders.tablet.GalleryViewHolderTablet;
import com.zenberel.vedomosti.ui.documentlist.viewholders.tablet.NewsViewHolderTablet;
import com.zenberel.vedomosti.ui.documentlist.viewholders.tablet.QuoteViewHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.tablet.SliderViewHolderTablet;
import com.zenberel.vedomosti.ui.documentlist.viewholders.tablet.VideoViewHolderTablet;
import com.zenberel.vedomosti.ui.story.viewholders.StoryEarlierViewHolder;
import com.zenberel.vedomosti.ui.story.viewholders.StoryTitleViewHolder;
import com.zenberel.vedomosti.ui.story.viewholders.StoryViewHolder;

import java.lang.reflect.Constructor;

import ru.vedomosti.android.R;

/**
 * Список всех доступных типов представлений.
 */
public enum ViewType {

    /**
     * Gallery and video header rows inflate the same element_gallery_header layout and differ only
     * in their holder classes; GALLERY and VIDEO below repeat that pairing with element_gallery.
     */
    GALLERY_HEADER(GalleryViewHolder.class, GalleryViewHolderTablet.class, R.layout.element_gallery_header),

    VIDEO_HEADER(VideoViewHolder.class, VideoViewHolderTablet.class, R.layout.element_gallery_header),

    GALLERY(GalleryViewHolder.class, GalleryViewHolderTablet.class, R.layout.element_gallery),

    /**
     * The phone and tablet slots name the same class here, so the isTablet() branch in the
     * constructor resolves the same constructor either way; the same holds for every entry that
     * repeats its class.
     */
    PHOTO_VIDEO(PhotoVideoViewHolder.class, PhotoVideoViewHolder.class, R.layout.element_photo_video),

    VIDEO(VideoViewHolder.class, VideoViewHolderTablet.class, R.layout.element_gallery),

    QUOTELIKE(QuoteLikeViewHolder.class, QuoteLikeViewHolder.class, R.layout.element_ass_face),

    ARTICLE(ArticleViewHolder.class, ArticleViewHolder.class, R.layout.element_article),

    DEFAULT(DefaultViewHolder.class, DefaultViewHolder.class, R.layout.element_default),

    ARTICLE_BIG(ArticleViewHolder.class, ArticleViewHolder.class, R.layout.element_article_header),

    LINK(NewsButtonViewHolder.class, NewsButtonViewHolder.class, R.layout.element_link),

    QUOTE_HEADER(QuoteViewHolder.class, QuoteViewHolder.class, R.layout.element_quote_header),

    COLUMN(QuoteViewHolder.class, QuoteViewHolder.class, R.layout.element_column),

    COLUMN_HEADER(QuoteViewHolder.class, QuoteViewHolder.class, R.layout.element_column_header),

    BLOG(QuoteViewHolder.class, QuoteViewHolder.class, R.layout.element_blog),

    BLOG_HEADER(QuoteViewHolder.class, QuoteViewHolder.class, R.layout.element_blog_header),

    CHARACTER(QuoteViewHolder.class, QuoteViewHolder.class, R.layout.element_character),

    CHARACTER_HEADER(QuoteViewHolder.class, QuoteViewHolder.class, R.layout.element_character_header),

    TITLE(TitleViewHolder.class, TitleViewHolder.class, R.layout.element_title),

    TITLE_STRING(TitleViewHolder.class, TitleViewHolder.class, R.layout.element_title_string),

    /**
     * TITLE_LINK reuses TITLE's holder and layout, so the two differ only by constant identity.
     */
    TITLE_LINK(TitleViewHolder.class, TitleViewHolder.class, R.layout.element_title),

    /**
     * DIVIDER and DUMMY both inflate R.layout.dummy but bind through different holders.
     */
    DIVIDER(DividerViewHolder.class, DividerViewHolder.class, R.layout.dummy),

    ADVERTISMENT(AdViewViewHolder.class, AdViewViewHolder.class, R.layout.ad_view),

    /**
     * EmptyViewHolderTablet also serves phones for this entry and for each other entry that lists
     * it twice, despite its tablet package.
     */
    POPULAR_24_HEADER(EmptyViewHolderTablet.class, EmptyViewHolderTablet.class, R.layout.article_popular24_header),

    POPULAR_24_ITEM(ArticlePopular24ItemViewHolderTablet.class, ArticlePopular24ItemViewHolderTablet.class, R.layout.popular24_cell),

    DUMMY(EmptyViewHolderTablet.class, EmptyViewHolderTablet.class, R.layout.dummy),

    NEWS_HEADER_TOP(EmptyViewHolderTablet.class, EmptyViewHolderTablet.class, R.layout.element_news_header_top),

    NEWS(NewsViewHolderTablet.class, NewsViewHolderTablet.class, R.layout.news_cell_top),

    EMPTY(EmptyViewHolder.class, EmptyViewHolder.class, R.layout.empty_view_holder),

    ALL_NEWS(AllNewsViewHolderTablet.class, AllNewsViewHolderTablet.class, R.layout.element_all_news),

    /**
     * The three dotted-separator constants share holder and layout; only the constant itself tells
     * them apart.
     */
    DOTTED_SEPARATOR_NEWS(EmptyViewHolderTablet.class, EmptyViewHolderTablet.class, R.layout.dotted_separator_item),

    DOTTED_SEPARATOR(EmptyViewHolderTablet.class, EmptyViewHolderTablet.class, R.layout.dotted_separator_item),

    DOTTED_SEPARATOR_HEADER_MATERIAL(EmptyViewHolderTablet.class, EmptyViewHolderTablet.class, R.layout.dotted_separator_item),

    SLIDER(SliderViewHolderTablet.class, SliderViewHolderTablet.class, R.layout.element_slider),

    STORY(StoryViewHolder.class, StoryViewHolder.class, R.layout.element_story),

    STORY_LIST_TITLE(StoryTitleViewHolder.class, StoryTitleViewHolder.class, R.layout.element_story_title),

    STORY_EARLIER_ITEM(StoryEarlierViewHolder.class, StoryEarlierViewHolder.class, R.layout.element_story_earlier),

    ELEMENT_FLAT(ElementFlatViewHolder.class, ElementFlatViewHolder.class, R.layout.element_flat),

    ELEMENT_FLAT_QUOTE(ElementFlatViewHolder.class, ElementFlatViewHolder.class, R.layout.element_flat_quote),

    ELEMENT_FLAT_HEADER(ElementFlatViewHolderHeader.class, ElementFlatViewHolderHeader.class, R.layout.element_flat_header),

    ELEMENT_FLAT_HEADER_QUOTE(ElementFlatViewHolderHeader.class, ElementFlatViewHolderHeader.class, R.layout.element_flat_header_quote),

    PAYWALL(PaywallViewHolder.class, PaywallViewHolder.class, R.layout.paywall_view_holder),

    ELEMENT_NEWS(NewsViewHolder.class, NewsViewHolder.class, R.layout.news_cell),

    /**
     * The lone semicolon closes the constant list so that fields and the constructor can follow;
     * new rows go above it.
     */
    ;

    /**
     * Resource id of {@link View} which will be used.
     */
    private int layoutRes;

    /**
     * Constructor for {@link AbstractDocumentsListViewHolder} which will be used;
     */
    private Constructor<? extends AbstractDocumentsListViewHolder> viewHolderConstructor;


    /**
     * Runs once per constant during enum class initialization; the layout id is stored as given,
     * without any check.
     */
    ViewType(Class<? extends AbstractDocumentsListViewHolder> phoneViewHolderClass, Class<? extends AbstractDocumentsListViewHolder> tabletViewHolderClass, int layoutRes) {
        this.layoutRes = layoutRes;

        try {
            // Only the class for the current form factor is searched, so a missing View
            // constructor on the other class goes unnoticed until the app runs on the other form
            // factor.
            if (!VDApplication.isTablet()) {
                // getConstructor matches only a public constructor whose single parameter type is
                // exactly View.
                viewHolderConstructor = phoneViewHolderClass.getConstructor(View.class);
            } else {
                viewHolderConstructor = tabletViewHolderClass.getConstructor(View.class);
            }
        } catch (NoSuchMethodException e) {
            // Because this is thrown during enum initialization, the first code touching ViewType
            // gets an ExceptionInInitializerError, and later accesses fail with
            // NoClassDefFoundError.
            throw new RuntimeException("Failed to find one arg view holder constructor", e);
        }
    }

    /**
     * Returns the constructor resolved at initialization; it expects exactly one View argument.
     */
    public Constructor<? extends AbstractDocumentsListViewHolder> getViewHolderConstructor() {
        return viewHolderConstructor;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
