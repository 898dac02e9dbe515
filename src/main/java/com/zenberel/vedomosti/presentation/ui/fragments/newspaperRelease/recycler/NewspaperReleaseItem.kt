/*
 * Pairs one newspaper with the event handler and display mode its list row is bound with; as a
 * data class it compares by these three values.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.recycler

import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.recycler.viewHolder.NewspaperReleaseViewHolder

data class NewspaperReleaseItem(
        val newspaper: Newspaper,
        val events: NewspaperReleaseViewHolder.NewspaperViewEvents,
        val mode: NewspaperReleaseViewHolder.CellDisplayMode
)
