/*
 * Lists search items followed, while the total exceeds the loaded count, by one load-more cell,
 * and gives both cell kinds the same SearchEvents. setSearchResult must run before binding or
 * addSearchItems, since those assert that the result and its list are non-null. addSearchItems
 * then extends that same result object.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.search.recycler.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.model.cache.search.SearchResult
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.search.assets.SearchHolder
import com.zenberel.vedomosti.presentation.ui.fragments.search.recycler.viewHolders.LoadMoreViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.search.recycler.viewHolders.SearchResultViewHolder
import ru.vedomosti.android.R

class SearchAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    private var searchResult: SearchResult? = null
    private lateinit var searchEvents: SearchHolder.SearchEvents

    override fun getItemCount(): Int {
        if (searchResult?.searchResult == null) {
            return 0
        }
        // One extra cell for loading more while not all results are shown
        return searchResult!!.searchResult!!.size +
                (if (searchResult!!.total!! > searchResult!!.searchResult!!.size) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        // Only the position right after the last item, equal to the list size, can reach this
        // branch.
        return if (position >= searchResult!!.searchResult!!.size) {
            ViewType.LOAD_MORE_CELL.ordinal
        } else {
            ViewType.SEARCH_RESULT.ordinal
        }
    }


    fun addSearchItems(searchItems: List<SearchResult.SearchItem>) {
        // Requires setSearchResult first. It grows the shown result's list and redraws everything.
        searchResult!!.searchResult = searchResult!!.searchResult!! + searchItems
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // View types are enum ordinals, turned back into the enum here and in onCreateViewHolder.
        val viewType = ViewType.values()[holder.itemViewType]
        when (viewType) {
            ViewType.SEARCH_RESULT -> {
                val rh = holder as SearchResultViewHolder
                // The position indexes the item list directly because the load-more cell is always
                // last.
                val searchResultItem = searchResult!!.searchResult!![position]
                rh.bindSearchResult(SearchHolder(searchResultItem, searchEvents))
            }
            ViewType.LOAD_MORE_CELL -> {
                val h = holder as LoadMoreViewHolder
                h.bindEvents(searchEvents)
            }
        }
    }

    enum class ViewType {
        SEARCH_RESULT,
        LOAD_MORE_CELL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val vt = ViewType.values()[viewType]
        return when (vt) {
            SearchAdapter.ViewType.SEARCH_RESULT -> {
                val v = LayoutInflater.from(context).inflate(R.layout.search_result_cell, parent, false)
                SearchResultViewHolder(v)
            }
            SearchAdapter.ViewType.LOAD_MORE_CELL -> {
                val vl = LayoutInflater.from(context).inflate(R.layout.list_load_more_cell, parent, false)
                LoadMoreViewHolder(vl)
            }
        }
    }

    fun setSearchResult(searchResult: SearchResult, searchEvent: SearchHolder.SearchEvents) {
        // Keeps the given object rather than a copy and redraws the whole list.
        this.searchResult = searchResult
        this.searchEvents = searchEvent
        notifyDataSetChanged()
    }
}
