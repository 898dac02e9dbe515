/*
 * Sets up the shared layout generator for portrait, with three columns; CustomLayoutManager uses
 * it when the app reports portrait.
 */
package com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager

import androidx.recyclerview.widget.RecyclerView

class PortraitViewLayoutGenerator(recycler: RecyclerView.Recycler,
                                  packager: LayoutPackager) : ViewLayoutGenerator() {

    init {
        setRecycler(recycler)
        setPackager(packager)
    }

    override val maxSpan: Int
        get() = 3
}
