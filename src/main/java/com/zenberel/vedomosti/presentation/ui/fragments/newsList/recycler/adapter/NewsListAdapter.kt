package com.zenberel.vedomosti.presentation.ui.fragments.newsList.recycler.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.zenberel.utils.DIP
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.presentation.ui.fragments.newsList.recycler.viewHolders.NewsDateViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.newsList.recycler.viewHolders.NewsViewHolder
import com.zenberel.vedomosti.presentation.ui.views.DashedLineView

import java.util.Calendar

import ru.vedomosti.android.R

/**
 * Flattens news into date headers, documents and a trailing load-more cell, and asks for more data
 * when that last cell is bound after the list has changed size or the user has scrolled.
 */
class NewsListAdapter(private val context: Context, private val events: NewsListEvents) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = arrayListOf<NewsAdapterModel>()

    // Item count at the last load-more request; a rebind with the same count asks for nothing
    // until the user drags the list again (e.g. to retry after an empty page while offline)
    private var loadMoreRequestedAt = -1

    private val dragListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) loadMoreRequestedAt = -1
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(dragListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(dragListener)
    }

    private val smallPadding = 16
    private val largePadding = 85

    // Inserts a date header before the first item of every day and a load-more cell at the end
    private fun toAdapterModels(news: List<NewsItem>): List<NewsAdapterModel> {
        val models = arrayListOf<NewsAdapterModel>()
        // DAY_OF_YEAR is never -1, so the first item always gets a header. Only the day of year is
        // compared, so two adjacent items on the same day of different years share one header.
        var lastDay = -1
        val calendar = Calendar.getInstance()
        news.forEach { item ->
            calendar.time = item.publishedAt!!
            val newsDay = calendar.get(Calendar.DAY_OF_YEAR)
            if (newsDay != lastDay) {
                models.add(NewsAdapterModel(item=item.publishedAt!!, viewType = NewsListViewType.DATE))
                lastDay = newsDay
            }

            models.add(NewsAdapterModel(item = item, viewType = NewsListViewType.DOCUMENT))
        }

        // Always appended, even for an empty list. The result is then a single load-more cell,
        // which triggers onLoadMore as soon as it is bound.
        models.add(NewsAdapterModel(item  = Any(), viewType = NewsListViewType.LOAD_MORE_CELL))
        return models
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the end are reported as the load-more cell.
        if (position >= items.size) return NewsListViewType.LOAD_MORE_CELL.ordinal
        return items[position].viewType.ordinal
    }

    fun setNews(news: List<NewsItem>) {
        items.clear()
        items.addAll(toAdapterModels(news))
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // View types are enum ordinals, so values() must be indexed with the same enum order that
        // produced them.
        val type = NewsListViewType.values()[getItemViewType(position)]
        when (type) {
            NewsListViewType.DATE -> {
                val dateViewHolder = holder as NewsDateViewHolder
                dateViewHolder.bindDate(items[position])

            }
            NewsListViewType.DOCUMENT -> {
                val docViewHolder = holder as NewsViewHolder
                docViewHolder.performSetData(items[position], events)
                // The tag holds the NewsItem so code that has only the view can reach the item.
                holder.itemView.tag = items[position].item
            }
            // Fires on a bind of the trailing cell only if the item count changed since the last
            // request or the user has dragged the list since.
            NewsListViewType.LOAD_MORE_CELL -> requestLoadMore()
            else -> return
        }
    }

    private fun requestLoadMore() {
        if (items.size == loadMoreRequestedAt) return
        loadMoreRequestedAt = items.size
        events.onLoadMore()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (NewsListViewType.values()[viewType]) {
            NewsListViewType.DATE -> {
                NewsDateViewHolder(LayoutInflater.from(context).inflate(R.layout.news_date_cell, parent, false))
            }
            NewsListViewType.DOCUMENT -> {
                NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.news_cell, parent, false))
            }
            NewsListViewType.DIVIDER -> {
                val divider = DashedLineView(context)
                divider.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DIP.toPx(1))

                // Paddings are in dp and are converted to pixels just below.
                val padding = if (VDApplication.instance!!.isPortrait) largePadding else  smallPadding
                divider.setPadding(DIP.toPx(padding), 0, DIP.toPx(padding), 0)

                NewsViewHolder(divider)
            }
            NewsListViewType.LOAD_MORE_CELL -> {
                return LoadMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.list_load_more_cell, parent, false))
            }
            else -> throw RuntimeException("NewsListAdapter Unknown element")
        }
    }

    private inner class LoadMoreViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    /**
     * Ordinals serve as view type ids, so reordering entries changes every id.
     */
    enum class NewsListViewType {
        DOCUMENT, DATE, DIVIDER, ADVERTISMENT, LOAD_MORE_CELL,
    }

    /**
     * item is a Date for DATE, a NewsItem for DOCUMENT and a bare placeholder for LOAD_MORE_CELL.
     */
    class NewsAdapterModel(
            val item: Any,
            val viewType: NewsListViewType
    )

    interface NewsListEvents {
        fun onItemClick(newsItem: NewsItem)
        suspend fun isRead(newsItem: NewsItem): Boolean
        fun onLoadMore()
    }
}
