/*
 * Reuses ElementFlatViewHolder's binding unchanged, under its own type.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.view.View

open class ElementFlatViewHolderHeader(
        view: View
) : ElementFlatViewHolder(view)
