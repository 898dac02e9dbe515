/*
 * Renders a profile button whose title, optional description and click callback are chosen by an
 * AbstractButtonViewHolder.Action code, covering the restore-purchases, subscribe and
 * pause-subscription actions.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders

import android.view.View
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.adapters.ProfileAdapter
import ru.vedomosti.android.R

class ButtonViewHolder(itemView: View) : AbstractButtonViewHolder(itemView) {

    /**
     * At most one branch runs. A login, register or unknown code leaves the title, description and
     * listener from the row's previous bind.
     */
    override fun bind(@Action action: Int, events: ProfileAdapter.ProfileEvents) {
        // RESTORE shows the restore title, hides the description and forwards clicks to
        // onRestorePurchasesClick.
        if (action == Action.getRestore()) {
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.buttonTitleTextView).setText(R.string.restore_purchases)
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.buttonDescriptionTextView).visibility = View.GONE
            // A view holds one click listener, so this replaces any listener from an earlier bind
            // and a reused row never fires its previous action.
            itemView.setOnClickListener { events.onRestorePurchasesClick() }
        } else if (action == Action.getSubscribe()) {
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.buttonTitleTextView).setText(R.string.subscribe)
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.buttonDescriptionTextView).visibility = View.GONE
            itemView.setOnClickListener { events.onSubscribeClick() }
        } else if (action == Action.getPause()) {
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.buttonTitleTextView).setText(R.string.pause_subscribe)
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.buttonDescriptionTextView).setText(R.string.pause_subscribe_description)
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.buttonDescriptionTextView).visibility = View.VISIBLE
            itemView.setOnClickListener { events.onPauseSubscriptionClick() }
        }
    }

}
