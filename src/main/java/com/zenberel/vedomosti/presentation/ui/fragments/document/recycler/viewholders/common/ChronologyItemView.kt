/*
 * A horizontal row, inflated from the chronology item layout, that shows one chronology entry's
 * label and body. Padding is fixed once at construction from the device class and orientation, and
 * setChronologyItem fills the two text views afterwards.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zenberel.utils.DIP
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.boxItems.ChronologyItem
import ru.vedomosti.android.R

class ChronologyItemView(context: Context, attrs: AttributeSet?) :
        LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL

        val paddingRight: Int
        // Only tablets in landscape get the wide 86dp right padding; portrait tablets and phones
        // use 8dp.
        if (VDApplication.isTablet()) {
            val app = VDApplication.instance!!
            paddingRight = if (!app.isPortrait) DIP.toPx(86) else DIP.toPx(8)
        } else {
            paddingRight = DIP.toPx(8)
        }

        // Top padding is 8dp on tablets and 16dp otherwise. Orientation is read only here, so the
        // padding does not follow a later rotation of an existing view.
        setPadding(0, if (VDApplication.isTablet()) DIP.toPx(8) else DIP.toPx(16), paddingRight, 0)
        LayoutInflater.from(context).inflate(R.layout.item_chronology, this)
    }

    fun setChronologyItem(chronologyItem: ChronologyItem) {
        // A null or empty label or body leaves that view's text as it was, so a view filled twice
        // keeps the earlier text for any part that is now missing.
        if (chronologyItem.label != null) {
            if (chronologyItem.label!!.isNotEmpty()) {
                findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.chronologyLabel)
                        .text = chronologyItem.label
            }
        }

        if (chronologyItem.body != null) {
            if (chronologyItem.body!!.isNotEmpty()) {
                findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.chronologyBody)
                        .text = chronologyItem.body
            }
        }
    }
}
