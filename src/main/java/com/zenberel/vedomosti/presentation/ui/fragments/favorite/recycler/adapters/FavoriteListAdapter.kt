/*
 * Shows favorites as a RecyclerView list that ends with one load-more row when more pages exist.
 * setItems replaces the whole list: it wraps each element in an ItemHolder of type FAVORITE, adds
 * a LOAD_MORE holder if asked, and refreshes everything. View types travel as ViewType ordinals,
 * and binding hands each holder its ItemHolder, which carries the events back out.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.favorite.recycler.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.assets.FavoriteEvents
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.assets.ViewType
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.recycler.viewHolders.FavoriteViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.recycler.viewHolders.LoadMoreViewHolder

import java.util.ArrayList

/** Адаптер списка избранного */
class FavoriteListAdapter(private val favoriteEvents: FavoriteEvents) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One holder per row: all elements first, then the load-more row if present, so its size is
     * the item count.
     */
    private val items = ArrayList<ItemHolder>()

    // Список отображаемых элементов
    private var elements: List<ListElement>? = null

    // Показывать ли элемент подгрузки следующей страницы
    private var hasLoadMore = true

    /**
     * Example: 3 elements with hasLoadMore gives 4 items, and position 3 is LOAD_MORE. elements is
     * set by setItems; before that the count is 0, so no position is asked for.
     */
    override fun getItemViewType(position: Int) = when {
        // Если элементы в списке закончились, значит это элемент подгрузки
        position >= elements!!.size -> ViewType.LOAD_MORE.ordinal
        // Иначе берем из готового списка
        else -> items[position].viewType.ordinal
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewType.values()[viewType].createViewHolder(parent)

    fun setItems(favoriteItems: List<ListElement>, hasLoadMore: Boolean) {
        elements = favoriteItems
        this.hasLoadMore = hasLoadMore

        items.clear()
        favoriteItems.forEach {
            items.add(ItemHolder(it, ViewType.FAVORITE, favoriteEvents))
        }
        if (hasLoadMore) {
            items.add(ItemHolder(Any(), ViewType.LOAD_MORE, favoriteEvents))
        }

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            items.isEmpty() -> return

            holder is FavoriteViewHolder -> {
                holder.bind(items[position])
            }
            holder is LoadMoreViewHolder -> {
                holder.bind(items[position])
            }
        }
    }

    /**
     * Обертка для [item], содержащая также [favoriteEvents] и [viewType].
     */
    data class ItemHolder(val item: Any, val viewType: ViewType, val favoriteEvents: FavoriteEvents)
}
