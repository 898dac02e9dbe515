/*
 * Drives one row of the newspaper release list. bind fills the title and the optional date,
 * collapses the details panel, wires the open, row-tap and action handlers, and then calls
 * setDisplayMode to match the action button to the row's download state. The action button's
 * listener is replaced on every mode change, so one button loads, cancels or deletes. Each of
 * those calls hands this row to the NewspaperViewEvents handler as a
 * NewspaperReleaseViewHolderContract, and the handler can later call setProgress and
 * setDisplayMode through it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.recycler.viewHolder

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.utils.IntermidiateDrawable
import java.text.SimpleDateFormat
import java.util.Locale

class NewspaperReleaseViewHolder(itemView: View) : BaseViewHolder(itemView), NewspaperReleaseViewHolderContract {
    /**
     * Set only by bind. showsNewspaper and the action listeners read it when they run, so calling
     * them before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var newspaper: Newspaper
    private lateinit var events: NewspaperViewEvents

    private var displayMode: CellDisplayMode? = null

    fun bind(newspaper: Newspaper, events: NewspaperViewEvents, mode: CellDisplayMode) {
        // Collapsed first so a recycled row does not keep the expanded details of the item it
        // showed before.
        setDetailsVisible(false)

        this.events = events
        this.newspaper = newspaper

        itemView.findViewById<ProgressBar>(R.id.progress).indeterminateDrawable = IntermidiateDrawable(context)
        itemView.findViewById<Button>(R.id.open).setOnClickListener { events.onOpen(newspaper) }
        // Each tap flips the panel based on its current visibility, so no separate expanded flag
        // is needed.
        itemView.setOnClickListener { setDetailsVisible(!isDetailsVisible()) }

        itemView.findViewById<TextViewPlus>(R.id.title).text = newspaper.title

        if (newspaper.publishedAt != null) {
            // Formats the date as day, month number and four-digit year separated by spaces, in
            // the device locale. The result fills the argument of the newspaper_for string.
            val dt = SimpleDateFormat("dd MM yyyy", Locale.getDefault())
            itemView.findViewById<TextViewPlus>(R.id.newspaper_date).text = context.resources.getString(ru.vedomosti.android.R.string.newspaper_for, dt.format(newspaper.publishedAt))
            itemView.findViewById<TextViewPlus>(R.id.newspaper_date).visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so a row without a publication date leaves no empty
            // space for it.
            itemView.findViewById<TextViewPlus>(R.id.newspaper_date).visibility = View.GONE
        }

        // Runs after newspaper and events are stored, because the action listeners installed there
        // read those fields when clicked.
        setDisplayMode(mode)
    }

    private fun setDetailsVisible(expanded: Boolean) {
        itemView.findViewById<LinearLayout>(R.id.layout_details).visibility = if (expanded) View.VISIBLE else View.GONE
    }

    private fun isDetailsVisible(): Boolean {
        return itemView.findViewById<LinearLayout>(R.id.layout_details).visibility == View.VISIBLE
    }

    // A recycled row shows another newspaper than the one whose download it started.
    override fun showsNewspaper(newspaper: Newspaper): Boolean {
        return this.newspaper.newspaperId == newspaper.newspaperId
    }

    override fun setProgress(progress: Int) {
        // A value of exactly 100 switches the bar to indeterminate. Any other value, e.g. 42,
        // turns indeterminate off and shows 42 on the bar.
        if (progress == 100) {
            itemView.findViewById<ProgressBar>(R.id.progress).isIndeterminate = true
        } else {
            itemView.findViewById<ProgressBar>(R.id.progress).isIndeterminate = false
            itemView.findViewById<ProgressBar>(R.id.progress).progress = progress
        }
    }

    /**
     * Each mode sets the action button's icon, label and click handler together with the bar's
     * visibility, so a row never mixes parts of two modes. Only LOADING shows the bar.
     */
    override fun setDisplayMode(mode: CellDisplayMode) {
        displayMode = mode

        when (mode) {
            CellDisplayMode.NOT_LOADED -> {
                itemView.findViewById<Button>(R.id.action).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_newspapers_download, 0, 0, 0)
                itemView.findViewById<Button>(R.id.action).setText(ru.vedomosti.android.R.string.load)
                itemView.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                // Passes this row as the contract, so the handler can update this row's mode and
                // progress later.
                itemView.findViewById<Button>(R.id.action).setOnClickListener { events.onLoad(newspaper, this) }
            }
            CellDisplayMode.LOADING -> {
                itemView.findViewById<Button>(R.id.action).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_newspapers_cancel, 0, 0, 0)
                itemView.findViewById<Button>(R.id.action).setText(ru.vedomosti.android.R.string.cancel)
                itemView.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                // Starts at zero and indeterminate until setProgress reports a value other than
                // 100.
                itemView.findViewById<ProgressBar>(R.id.progress).progress = 0
                itemView.findViewById<ProgressBar>(R.id.progress).isIndeterminate = true
                itemView.findViewById<Button>(R.id.action).setOnClickListener { events.onCancel(newspaper, this) }
            }
            CellDisplayMode.LOADED -> {
                itemView.findViewById<Button>(R.id.action).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_newspapers_delete, 0, 0, 0)
                itemView.findViewById<Button>(R.id.action).setText(ru.vedomosti.android.R.string.delete)
                itemView.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                itemView.findViewById<Button>(R.id.action).setOnClickListener { events.onDelete(newspaper, this) }
            }
        }
    }

    enum class CellDisplayMode {
        NOT_LOADED,
        LOADING,
        LOADED
    }

    /**
     * onOpen receives only the newspaper. The three action callbacks also receive the row that
     * raised them.
     */
    interface NewspaperViewEvents {
        fun onOpen(newspaper: Newspaper)
        fun onLoad(newspaper: Newspaper, contract: NewspaperReleaseViewHolderContract)
        fun onDelete(newspaper: Newspaper, contract: NewspaperReleaseViewHolderContract)
        fun onCancel(newspaper: Newspaper, contract: NewspaperReleaseViewHolderContract)
    }
}
