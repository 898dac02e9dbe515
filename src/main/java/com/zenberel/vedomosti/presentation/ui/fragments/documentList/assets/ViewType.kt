/*
 * Maps every kind of document-list row to a layout resource and to the constructor of the view
 * holder that renders it. Each constant lists a phone holder class, a tablet holder class and a
 * layout. The enum constructor keeps the layout and uses VDApplication.isTablet() to resolve a
 * public one-View constructor on one of the two classes. ItemHolder carries one ViewType per row,
 * so a row's kind decides both what is inflated and which holder binds it. All lookups run once,
 * while the enum class initializes, and a failure there makes every constant unusable.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets

import android.view.View
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.AdViewViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.ArticleViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.DefaultViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.DividerViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.ElementFlatViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.ElementFlatViewHolderHeader
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.EmptyViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.GalleryViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.NewsButtonViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.NewsViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.PaywallViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.PhotoVideoViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.QuoteLikeViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.StoryEarlierViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.StoryTitleViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.StoryViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.TitleViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common.VideoViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet.AllNewsViewHolderTablet
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet.ArticlePopular24ItemViewHolderTablet
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet.EmptyViewHolderTablet
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet.GalleryViewHolderTablet
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet.NewsViewHolderTablet
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet.QuoteViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet.SliderViewHolderTablet
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet.VideoViewHolderTablet
import java.lang.reflect.Constructor
import ru.vedomosti.android.R

/**
 * Constants are declared in ordinal order, so inserting one shifts the ordinal of every constant
 * after it. Each holder class must extend AbstractDocumentsListViewHolder and expose a public
 * constructor whose only parameter is declared as View.
 */
enum class ViewType
{
    // Only GALLERY_HEADER, VIDEO_HEADER, GALLERY and VIDEO name different phone and tablet
    // classes. Every other constant passes one class twice, so the device check changes nothing
    // for them. Some constants are identical triples, such as TITLE and TITLE_LINK or the three
    // DOTTED_SEPARATOR kinds, and differ only in which constant a row carries.
    GALLERY_HEADER(
            GalleryViewHolder::class.java,
            GalleryViewHolderTablet::class.java,
            R.layout.list_gallery_header
    ),
    VIDEO_HEADER(VideoViewHolder::class.java, VideoViewHolderTablet::class.java, R.layout.list_gallery_header),
    GALLERY(GalleryViewHolder::class.java, GalleryViewHolderTablet::class.java, R.layout.list_gallery),
    PHOTO_VIDEO(PhotoVideoViewHolder::class.java, PhotoVideoViewHolder::class.java, R.layout.list_photo_video),
    VIDEO(VideoViewHolder::class.java, VideoViewHolderTablet::class.java, R.layout.list_gallery),
    QUOTELIKE(QuoteLikeViewHolder::class.java, QuoteLikeViewHolder::class.java, R.layout.list_ass_face),
    ARTICLE(ArticleViewHolder::class.java, ArticleViewHolder::class.java, R.layout.list_article),
    DEFAULT(DefaultViewHolder::class.java, DefaultViewHolder::class.java, R.layout.list_default),
    ARTICLE_BIG(ArticleViewHolder::class.java, ArticleViewHolder::class.java, R.layout.list_article_header),
    LINK(NewsButtonViewHolder::class.java, NewsButtonViewHolder::class.java, R.layout.element_link),
    QUOTE_HEADER(
            QuoteViewHolder::class.java,
            QuoteViewHolder::class.java,
            R.layout.list_quote_header
    ),
    COLUMN(QuoteViewHolder::class.java, QuoteViewHolder::class.java, R.layout.list_column),
    COLUMN_HEADER(
            QuoteViewHolder::class.java,
            QuoteViewHolder::class.java,
            R.layout.list_column_header
    ),
    BLOG(QuoteViewHolder::class.java, QuoteViewHolder::class.java, R.layout.list_blog),
    BLOG_HEADER(QuoteViewHolder::class.java, QuoteViewHolder::class.java, R.layout.list_blog_header),
    CHARACTER(QuoteViewHolder::class.java, QuoteViewHolder::class.java, R.layout.list_character),
    CHARACTER_HEADER(
            QuoteViewHolder::class.java,
            QuoteViewHolder::class.java,
            R.layout.list_character_header
    ),
    TITLE(TitleViewHolder::class.java, TitleViewHolder::class.java, R.layout.list_title),
    TITLE_STRING(
            TitleViewHolder::class.java,
            TitleViewHolder::class.java,
            R.layout.list_title_string
    ),
    TITLE_LINK(TitleViewHolder::class.java, TitleViewHolder::class.java, R.layout.list_title),
    DIVIDER(DividerViewHolder::class.java, DividerViewHolder::class.java, R.layout.view_holder_dummy),
    ADVERTISMENT(
            AdViewViewHolder::class.java,
            AdViewViewHolder::class.java,
            R.layout.view_holder_ad_view
    ),
    POPULAR_24_HEADER(
            EmptyViewHolderTablet::class.java,
            EmptyViewHolderTablet::class.java,
            R.layout.article_popular24_header
    ),
    POPULAR_24_ITEM(
            ArticlePopular24ItemViewHolderTablet::class.java,
            ArticlePopular24ItemViewHolderTablet::class.java,
            R.layout.popular24_cell
    ),
    DUMMY(EmptyViewHolderTablet::class.java, EmptyViewHolderTablet::class.java, R.layout.view_holder_dummy),
    NEWS_HEADER_TOP(
            EmptyViewHolderTablet::class.java,
            EmptyViewHolderTablet::class.java,
            R.layout.list_news_header_top
    ),
    NEWS(NewsViewHolderTablet::class.java, NewsViewHolderTablet::class.java, R.layout.news_cell_top),
    EMPTY(EmptyViewHolder::class.java, EmptyViewHolder::class.java, R.layout.empty_view_holder),
    ALL_NEWS(AllNewsViewHolderTablet::class.java, AllNewsViewHolderTablet::class.java, R.layout.list_all_news),
    DOTTED_SEPARATOR_NEWS(
            EmptyViewHolderTablet::class.java,
            EmptyViewHolderTablet::class.java,
            R.layout.view_holder_dotted_separator_item
    ),
    DOTTED_SEPARATOR(
            EmptyViewHolderTablet::class.java,
            EmptyViewHolderTablet::class.java,
            R.layout.view_holder_dotted_separator_item
    ),
    DOTTED_SEPARATOR_HEADER_MATERIAL(
            EmptyViewHolderTablet::class.java,
            EmptyViewHolderTablet::class.java,
            R.layout.view_holder_dotted_separator_item
    ),
    SLIDER(SliderViewHolderTablet::class.java, SliderViewHolderTablet::class.java, R.layout.element_slider),
    STORY(StoryViewHolder::class.java, StoryViewHolder::class.java, R.layout.list_story),
    STORY_LIST_TITLE(StoryTitleViewHolder::class.java, StoryTitleViewHolder::class.java, R.layout.element_story_title),
    STORY_EARLIER_ITEM(
            StoryEarlierViewHolder::class.java,
            StoryEarlierViewHolder::class.java,
            R.layout.element_story_earlier
    ),
    ELEMENT_FLAT(ElementFlatViewHolder::class.java, ElementFlatViewHolder::class.java, R.layout.list_flat),
    ELEMENT_FLAT_QUOTE(
            ElementFlatViewHolder::class.java,
            ElementFlatViewHolder::class.java,
            R.layout.list_flat_quote
    ),
    ELEMENT_FLAT_HEADER(
            ElementFlatViewHolderHeader::class.java,
            ElementFlatViewHolderHeader::class.java,
            R.layout.list_flat_header
    ),
    ELEMENT_FLAT_HEADER_QUOTE(
            ElementFlatViewHolderHeader::class.java,
            ElementFlatViewHolderHeader::class.java,
            R.layout.list_flat_header_quote
    ),
    PAYWALL(PaywallViewHolder::class.java, PaywallViewHolder::class.java, R.layout.paywall_view_holder),
    ELEMENT_NEWS(NewsViewHolder::class.java,NewsViewHolder::class.java,R.layout.news_cell);

    // Several constants share a layout: GALLERY and VIDEO both inflate list_gallery, and DIVIDER
    // and DUMMY share view_holder_dummy. A layout id therefore does not map back to a single
    // ViewType.
    val layoutId: Int
    // The constructor is resolved once when the enum is initialized, so lookups do not repeat per
    // row. It is invoked with the view inflated from layoutId.
    val viewHolderConstructor: Constructor<out AbstractDocumentsListViewHolder>

    // Runs once per constant, in declaration order, when ViewType is first touched.
    constructor(
            viewHolderClass: Class<out AbstractDocumentsListViewHolder>,
            viewHolderTabletClass: Class<out AbstractDocumentsListViewHolder>,
            layoutId: Int
    )
    {
        // Assigned before the lookup; if the lookup throws, the constant is never created, so this
        // value is never seen on a half-built constant.
        this.layoutId = layoutId

        // Only NoSuchMethodException is caught; any other exception from getConstructor propagates
        // unwrapped.
        try
        {
            // The device check is made once per constant during class initialization. The chosen
            // constructor is final, so it stays fixed for the life of the process even if isTablet
            // later answers differently. Example: on a tablet GALLERY resolves
            // GalleryViewHolderTablet and on a phone GalleryViewHolder, while ARTICLE gets
            // ArticleViewHolder on both.
            viewHolderConstructor = if (!VDApplication.isTablet())
            {
                // getConstructor matches declared parameter types exactly and sees public
                // constructors only. A constructor taking a View subclass, a second parameter, or
                // a Kotlin default argument without JvmOverloads would not be found.
                viewHolderClass.getConstructor(View::class.java)
            }
            else
            {
                // The tablet class must offer the same one-View signature as the phone class, even
                // though only one of the two is ever resolved on a given device.
                viewHolderTabletClass.getConstructor(View::class.java)
            }
        }
        catch (e: NoSuchMethodException)
        {
            // Thrown during enum initialization, the wrapped error reaches the first caller as
            // ExceptionInInitializerError, and later uses of ViewType fail with
            // NoClassDefFoundError. One holder without the constructor therefore breaks every row
            // kind.
            throw RuntimeException("Failed to find one arg toastView holder constructor", e)
        }

    }
}
