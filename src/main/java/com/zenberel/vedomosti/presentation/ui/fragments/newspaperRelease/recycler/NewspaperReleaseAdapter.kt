/*
 * Feeds a vertical release list: each position binds one item's newspaper, events and mode into a
 * holder inflated from the release layout, and setItems swaps the whole list and redraws every
 * row.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.recycler.viewHolder.NewspaperReleaseViewHolder
import java.util.LinkedList
import ru.vedomosti.android.R

class NewspaperReleaseAdapter(private val context: Context) : RecyclerView.Adapter<NewspaperReleaseViewHolder>() {
    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private var items: List<NewspaperReleaseItem> = LinkedList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: NewspaperReleaseViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item.newspaper, item.events, item.mode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewspaperReleaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.newspaper_release, parent, false)
        return NewspaperReleaseViewHolder(view)
    }

    fun setItems(value: List<NewspaperReleaseItem>) {
        // The given list is kept by reference, and notifyDataSetChanged makes all rows rebind.
        items = value
        notifyDataSetChanged()
    }
}
