/*
 * Shows one access right as a row of four text fields: start date, end date, product title and
 * period. On every call, bind looks each view up by id and hands it its value through the
 * inherited setTextOrHide. The two dates pass through the inherited formatDate first.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders

import android.view.View
import android.widget.TextView
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.model.user.AccessRight
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import ru.vedomosti.android.R

class AccessRightViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val startDateView: TextView = itemView.findViewById<View>(R.id.startDateTextView) as TextView
    private val productView: TextView = itemView.findViewById(R.id.productTextView)
    private val endDateView: TextView = itemView.findViewById(R.id.endDateTextView)
    private val periodView: TextView = itemView.findViewById(R.id.periodTextView)


    /**
     * All four fields go through setTextOrHide on every call, in the order start, end, product,
     * period. No field is skipped for any input, so a recycled row has each field set again for
     * the new item.
     */
    fun bind(accessRight: AccessRight) {
        setTextOrHide(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.startDateTextView), formatDate(accessRight.startDate))
        setTextOrHide(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.endDateTextView), formatDate(accessRight.endDate))
        setTextOrHide(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.productTextView), accessRight.subproductTitle)
        setTextOrHide(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.periodTextView), accessRight.subproductPeriod)
    }
}
