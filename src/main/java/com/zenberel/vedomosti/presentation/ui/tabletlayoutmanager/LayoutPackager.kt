package com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager

/**
 * Provide meta information about RecyclerView view types for Layout Manager
 */
interface LayoutPackager {
    /**
     * Called with false by the layout manager once a requested rebuild has run.
     */
    fun setRebuildPending(isRebuildPending: Boolean)

    /**
     * Read on every items change. True forces a full rebuild on the next layout pass.
     */
    val isRebuildPending: Boolean

    /**
     * Views of these types are re-measured on each layout pass and can shift later items.
     */
    fun isCustomLayout(viewTypeOrdinal: Int): Boolean

    fun getSpan(viewTypeOrdinal: Int): Span?

    fun isFullSpan(viewTypeOrdinal: Int): Boolean

    fun isHalfSpan(viewTypeOrdinal: Int): Boolean

    fun isCountSpan(viewTypeOrdinal: Int): Boolean
}
