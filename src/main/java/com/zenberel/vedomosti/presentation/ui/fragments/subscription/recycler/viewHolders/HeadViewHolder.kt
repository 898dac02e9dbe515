/*
 * Holder for the subscription list's header row; it binds no data.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.subscription.recycler.viewHolders

import android.view.View
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder

class HeadViewHolder(itemView: View) : BaseViewHolder(itemView)
