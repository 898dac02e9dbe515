/*
 * Renders a button row that only changes its title text and click target, for the login and
 * register codes. Unlike ButtonViewHolder, it has no description line to manage.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders

import android.view.View
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.adapters.ProfileAdapter
import ru.vedomosti.android.R

class ChevronedButtonViewHolder(itemView: View) : AbstractButtonViewHolder(itemView) {

    /**
     * Handles LOGIN (onLoginClick) and REGISTER (onRegisterClick) only. Other actions leave the
     * title and listener untouched.
     */
    override fun bind(@Action action: Int, events: ProfileAdapter.ProfileEvents) {
        if (action == Action.getLogin()) {
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.chevronedButtonTitleTextView).setText(R.string.login)
            // Each branch sets the title and the listener together. A skipped code therefore
            // leaves an old pair in place rather than a mismatched title and click.
            itemView.setOnClickListener { events.onLoginClick() }
        } else if (action == Action.getRegister()) {
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.chevronedButtonTitleTextView).setText(R.string.do_register)
            itemView.setOnClickListener { events.onRegisterClick() }
        }
    }
}
