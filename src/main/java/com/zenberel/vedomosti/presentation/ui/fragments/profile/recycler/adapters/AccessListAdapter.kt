/*
 * Turns the session's access rights into a flat list of typed rows for a RecyclerView. The list is
 * built once, when the adapter is constructed. Each row's ProfileItemType ordinal serves as its
 * view type, and creation and binding look up the row by position to build or fill the matching
 * holder. Rights appear newest end date first between spacer rows; when there are no rights, a
 * single placeholder row is shown instead.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.utils.DIP
import com.zenberel.vedomosti.model.user.AccessRight
import com.zenberel.vedomosti.model.user.SessionInfo
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.assets.ProfileItemType
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.AccessRightViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.DividerViewHolder
import java.util.LinkedList

class AccessListAdapter(private val sessionInfo: SessionInfo) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * One row: the type picks the holder, and value carries an AccessRight for ACCESS_RIGHT rows
     * or a left margin in pixels for DIVIDER rows.
     */
    private inner class Item(val type: ProfileItemType, val value: Any? = null)

    private val items: MutableList<Item> = LinkedList()

    /**
     * A null rights list is handled like an empty one, so the adapter then holds only the
     * NO_RIGHTS row.
     */
    init {
        val sorted = sessionInfo.accessRights
        if (sorted != null) {
            buildAdapter(sorted)
        } else {
            buildAdapter(LinkedList())
        }
    }

    /**
     * Example: three rights give EMPTY, DIVIDER(0), right, DIVIDER, right, DIVIDER, right, EMPTY,
     * which is eight rows; no divider follows the last right because i reaches lastIndex there.
     */
    private fun buildAdapter(sorted: List<AccessRight>) {
        items.clear()
        if (sorted.isEmpty()) {
            items.add(Item(ProfileItemType.NO_RIGHTS))
            notifyItemInserted(0)
        } else {
            items.add(Item(ProfileItemType.EMPTY))
            items.add(Item(ProfileItemType.DIVIDER, value = 0))

            // newest end date first, with an indented divider between rights
            for ((i, right) in sorted.sortedByDescending { it.endDate }.withIndex()) {
                items.add(Item(ProfileItemType.ACCESS_RIGHT, right))
                if (i != sorted.lastIndex) {
                    items.add(Item(ProfileItemType.DIVIDER, value = DIP.toPx(16)))
                }
            }

            items.add(Item(ProfileItemType.EMPTY))
            notifyItemRangeInserted(0, items.size)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.type.ordinal
    }

    override fun onBindViewHolder(holder: BaseViewHolder, i: Int) {
        val item = items[i]
        when(item.type) {
            ProfileItemType.DIVIDER -> (holder as DividerViewHolder).setLeftMargin(item.value as Int)
            ProfileItemType.ACCESS_RIGHT -> (holder as AccessRightViewHolder).bind(item.value as AccessRight)
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // This reverses getItemViewType by indexing the enum with the ordinal.
        return ProfileItemType.values()[viewType].getViewHolder(parent)
    }
}
