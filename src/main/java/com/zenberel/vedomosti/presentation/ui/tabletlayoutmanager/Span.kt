/*
 * Tells how many columns an item spans; the type-only constructor sets count to -1.
 */
package com.zenberel.vedomosti.presentation.ui.tabletlayoutmanager

class Span(val count: Int, val spanType: SpanType = SpanType.COUNT) {

    constructor(type: SpanType) : this(-1, type)

    enum class SpanType {
        FULL,
        HALF,
        COUNT
    }
}
