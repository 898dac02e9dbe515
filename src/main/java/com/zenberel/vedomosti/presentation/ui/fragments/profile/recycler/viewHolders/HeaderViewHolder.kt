/*
 * Shows a section title, setting a string resource on the header text view each time setTitle is
 * called.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders

import android.view.View
import androidx.annotation.StringRes
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder

class HeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {

    fun setTitle(@StringRes titleRes: Int) {
        itemView.findViewById<TextViewPlus>(R.id.headerTitleTextView).setText(titleRes)
    }
}
