/*
 * Binds a single switch row to the auto-download setting behind ProfileEvents, reading it on bind
 * and writing it back on each toggle.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.adapters.ProfileAdapter

class AutoDownloadViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * The checked state is assigned before this call attaches its listener. That first assignment
     * therefore never reaches the new listener, and each later toggle passes the new state to
     * setAutoDownloadEnabled.
     */
    fun bind(events: ProfileAdapter.ProfileEvents) {
        (itemView.findViewById<View>(R.id.autoDownloadSwitch) as SwitchCompat).isChecked = events.isAutoDownloadEnabled()
        (itemView.findViewById<View>(R.id.autoDownloadSwitch) as SwitchCompat).setOnCheckedChangeListener { buttonView, isChecked -> events.setAutoDownloadEnabled(isChecked) }
    }
}
