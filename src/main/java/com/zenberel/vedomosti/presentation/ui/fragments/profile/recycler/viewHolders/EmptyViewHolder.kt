/*
 * Sizes and colours a blank spacer row according to an EmptyType code.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders

import android.view.View
import com.zenberel.utils.DIP
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import ru.vedomosti.android.R

class EmptyViewHolder(itemView: View) : BaseViewHolder(itemView) {

    fun applyType(type: Int) {
        var height = DIP.toPx(32)
        var colorRes = R.color.seashell_peach
        // Any type other than ONLY_WHITE keeps the defaults above: DIP.toPx(32) with
        // seashell_peach. This includes EVERYTHING_BIG and unknown codes. ONLY_WHITE gives
        // DIP.toPx(8) with white.
        when (type) {
            EmptyType.EVERYTHING_BIG -> {
                height = DIP.toPx(32)
            }
            EmptyType.ONLY_WHITE -> {
                height = DIP.toPx(8)
                colorRes = R.color.white
            }
        }
        // Height and background are set on every call, so a recycled row that changes type takes
        // the new look.
        val params = itemView.layoutParams
        params.height = height
        itemView.layoutParams = params
        itemView.setBackgroundColor(itemView.context.resources.getColor(colorRes))
    }

    annotation class EmptyType {
        companion object {
            const val EVERYTHING_BIG = -3
            const val ONLY_WHITE = -2
        }
    }
}
