/*
 * Sets up the shared layout generator for landscape, with four columns; CustomLayoutManager uses
 * it when the app is not portrait.
 */
package com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager

import androidx.recyclerview.widget.RecyclerView

class LandscapeViewLayoutGenerator(recycler: RecyclerView.Recycler,
                                   packager: LayoutPackager) : ViewLayoutGenerator() {
    init {
        setRecycler(recycler)
        setPackager(packager)
    }

    override val maxSpan: Int
        get() = 4
}
