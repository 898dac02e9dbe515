package com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager

/**
 * Provide meta information about RecyclerView view types for Layout Manager
 */
interface LayoutPackager {
    /**
     * Read on every items change. True forces a full rebuild on the next layout pass; the layout
     * manager sets it back to false once a requested rebuild has run.
     */
    var isRebuildPending: Boolean

    /**
     * Views of these types are re-measured on each layout pass and can shift later items.
     */
    fun isCustomLayout(viewTypeOrdinal: Int): Boolean

    fun getSpan(viewTypeOrdinal: Int): Span

    /**
     * Items of these types leave the rows and are stacked in a column by the generator.
     */
    fun isMatchWidth(viewTypeOrdinal: Int): Boolean

    /**
     * A row opened by an item of this type starts at the left edge instead of the default inset.
     */
    fun isRowMatchWidth(viewTypeOrdinal: Int): Boolean

    fun startsNewBlock(viewTypeOrdinal: Int): Boolean
}
