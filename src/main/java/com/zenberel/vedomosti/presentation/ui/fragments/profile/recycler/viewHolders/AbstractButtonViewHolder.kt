/*
 * Defines the shared base for profile-list button rows. An Int action code, obtained through the
 * Action companion getters, is passed with the ProfileEvents callbacks to bind. Each subclass
 * picks its title and click handler by comparing that code against the same getters.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders

import android.view.View
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.adapters.ProfileAdapter

abstract class AbstractButtonViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * The constants are private, so callers can reach each code only through its getter. All five
     * values differ, so an equality check in a subclass's bind matches at most one code.
     */
    annotation class Action {
        companion object {
            private const val LOGIN = -3
            private const val REGISTER = -4
            private const val SUBSCRIBE = -5
            private const val RESTORE = -6
            private const val PAUSE = -7

            fun getLogin(): Int {
                return LOGIN
            }

            fun getRegister(): Int {
                return REGISTER
            }

            fun getSubscribe(): Int {
                return SUBSCRIBE
            }

            fun getRestore(): Int {
                return RESTORE
            }

            fun getPause(): Int {
                return PAUSE
            }
        }
    }

    /**
     * In both shown subclasses, a code the subclass does not handle changes nothing in the row.
     */
    abstract fun bind(@Action action: Int, events: ProfileAdapter.ProfileEvents)
}
