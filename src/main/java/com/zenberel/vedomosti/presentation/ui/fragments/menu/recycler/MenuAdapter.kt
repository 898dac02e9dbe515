/*
 * Lists every entry of one MobileMenu in a single RecyclerView. Each position resolves through
 * getMenuFromAllBy to an application, rubric or project entry, and each kind has its own layout
 * and holder. Bound holders are kept by position so the highlight can move by recolouring rows
 * directly, and selectedPosition is the one index every newly bound row compares itself against.
 * Clicks go to the optional NavigationEvents host; application and project clicks also move the
 * highlight, and selectItem moves it when asked from outside.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.menu.recycler

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.model.cache.menu.ApplicationMenuItem
import com.zenberel.vedomosti.model.cache.menu.MobileMenu
import com.zenberel.vedomosti.model.cache.menu.MobileMenuItem
import com.zenberel.vedomosti.model.cache.menu.ProjectMenuItem

import ru.vedomosti.android.R

class MenuAdapter(val menu: MobileMenu, private val navigationEvents: NavigationEvents?) : RecyclerView.Adapter<MenuAdapter.ViewHolder>() {

    /**
     * Taken from the first parent in onCreateViewHolder; onBindViewHolder relies on it being set,
     * which holds because RecyclerView creates a holder before binding it.
     */
    private var context: Context? = null
    /**
     * Maps each currently bound position to its holder, so a selection change can recolour visible
     * rows without a rebind; positions that are not bound have no entry.
     */
    private val holders = SparseArray<ViewHolder>()
    /**
     * Index into the full list, application entries included; it starts at 0, so the first row is
     * highlighted until another is picked.
     */
    private var selectedPosition = 0

    companion object {
        private const val TOP_MENU = 0
        private const val RUBRIC_MENU = 1
        private const val PROJECT_MENU = 2
    }

    override fun getItemCount(): Int {
        return menu.fullMenuSize
    }

    /**
     * Any entry that is neither an application nor a rubric entry becomes PROJECT_MENU, and
     * onBindViewHolder then casts it to ProjectMenuItem.
     */
    override fun getItemViewType(position: Int): Int {
        return when (menu.getMenuFromAllBy(position)) {
            is ApplicationMenuItem -> TOP_MENU
            is MobileMenuItem -> RUBRIC_MENU
            else -> PROJECT_MENU
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A recycled holder is still stored under its old position, and dropping that entry first
        // keeps one holder per position; for example, a holder moved from 0 to 7 leaves key 0
        // empty and is stored under 7.
        val staleIndex = holders.indexOfValue(holder)
        if (staleIndex >= 0) holders.removeAt(staleIndex)
        holders.put(position, holder)
        // Restores the highlight on rebinding, since a row selected while off screen had no holder
        // to recolour when it was clicked.
        holder.setSelected(position == selectedPosition)
        if (holder is TopMenuViewHolder) {
            val item = menu.getMenuFromAllBy(position) as ApplicationMenuItem
            holder.iconView.setImageDrawable(context!!.resources.getDrawable(item.menuType.defaultIconId))
            holder.titleView.text = item.customTitle ?: context!!.getString(item.menuType.defaultTitleId)
            // The listener captures this bind's item and position; the previous highlight is
            // cleared only if its row is still bound.
            holder.view.setOnClickListener {
                navigationEvents?.onApplicationSelected(item)
                holders[selectedPosition]?.setSelected(false)
                holder.setSelected(true)
                selectedPosition = position
            }
        } else
            if (holder is RubricMenuViewHolder) {
                val item = menu.getMenuFromAllBy(position) as MobileMenuItem
                holder.titleView.text = item.title
                // Rubric clicks only notify the host and leave the highlight where it is.
                holder.view.setOnClickListener {
                    navigationEvents?.onRubricSelected(item)
                }
            } else
                if (holder is ProjectMenuViewHolder) {
                    val item = menu.getMenuFromAllBy(position) as ProjectMenuItem
                    holder.titleView.text = item.title
                    holder.view.setOnClickListener {
                        navigationEvents?.onProjectSelected(item)
                        holder.setSelected(true)
                        holders[selectedPosition]?.setSelected(false)
                        selectedPosition = position
                    }
                }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null)
            context = parent.context
        return when (viewType) {
            TOP_MENU -> TopMenuViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_top_menu, parent, false))
            RUBRIC_MENU -> RubricMenuViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_middle_menu, parent, false))
            else -> ProjectMenuViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_menu, parent, false))
        }
    }

    /**
     * With three application entries, position 2 becomes index 5; a missing holder for either row
     * is skipped, and that row takes its state when next bound.
     */
    fun selectItem(position: Int) {
        // Positions passed in skip the application menu items shown first
        val index = position + (menu.applicationMenu?.size ?: 0)
        holders[selectedPosition]?.setSelected(false)
        holders[index]?.setSelected(true)
        selectedPosition = index
    }

    class TopMenuViewHolder(val view: View) : ViewHolder(view) {
        val iconView = view.findViewById<ImageView>(com.zenberel.vedomosti.R.id.top_menu_icon)
        val titleView = view.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.top_menu_title)
        override fun setSelected(isSelected: Boolean) {
            titleView.setTextColor(
                if (isSelected)
                    context.resources.getColor(R.color.black)
                else context.resources.getColor(R.color.top_menu_title_color)
            )
        }
    }

    class RubricMenuViewHolder(val view: View) : ViewHolder(view) {
        val titleView = view.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.middle_menu_title)
        override fun setSelected(isSelected: Boolean) {
            titleView.setTextColor(
                if (isSelected)
                    context.resources.getColor(R.color.black)
                else context.resources.getColor(R.color.white)
            )
        }
    }

    class ProjectMenuViewHolder(val view: View) : ViewHolder(view) {
        val titleView = view.findViewById<TextView>(com.zenberel.vedomosti.R.id.bottom_menu_title)
        override fun setSelected(isSelected: Boolean) {
            titleView.setTextColor(context.resources.getColor(R.color.pinkish_grey))
        }
    }

    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val context: Context = view.context

        abstract fun setSelected(isSelected: Boolean)
    }

    /**
     * Implemented by the host context picked up in MenuFragment.onAttach; each click callback
     * fires before the adapter moves its highlight.
     */
    interface NavigationEvents {
        fun onApplicationSelected(item: ApplicationMenuItem)
        fun onRubricSelected(item: MobileMenuItem)
        fun onPositionSelected(position: Int)
        fun onProjectSelected(item: ProjectMenuItem)
    }
}
