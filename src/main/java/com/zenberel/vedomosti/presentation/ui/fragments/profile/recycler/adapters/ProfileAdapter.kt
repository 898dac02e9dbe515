/*
 * Builds the profile screen as a flat list of typed rows and forwards row actions to a
 * ProfileEvents listener supplied by the host. Rows are computed once, at construction, from two
 * facts in SessionInfo: whether a user is present, and whether the reason is SUBSCRIBER. The list
 * is not rebuilt afterwards. Each row's ProfileItemType ordinal is its view type, and
 * onCreateViewHolder turns it back into a holder. onBindViewHolder then casts the holder to the
 * class that type implies and passes it the row's value, the session or the listener.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.model.enums.Reason
import com.zenberel.vedomosti.model.user.SessionInfo
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.assets.ProfileItemType
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.AbstractButtonViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.AutoDownloadViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.EmptyViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.HeaderViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.ProfileButtonViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.SignButtonViewHolder
import ru.vedomosti.android.R

class ProfileAdapter(private val sessionInfo: SessionInfo, private val profileEvents: ProfileEvents) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Callbacks the host implements; holders receive this object at bind time and call it on
     * clicks, and the auto-download pair reads and writes a setting the host keeps.
     */
    interface ProfileEvents {
        fun onSignOutClick()
        fun onSubscribeClick()
        fun onRegisterClick()
        fun onLoginClick()
        fun onProfileClick()
        fun onRestorePurchasesClick()
        fun onPauseSubscriptionClick()
        fun setAutoDownloadEnabled(enabled: Boolean)
        fun isAutoDownloadEnabled(): Boolean
    }

    /**
     * A row: the type picks the holder, and value carries its payload, such as a string resource
     * for HEADER, a button action, or a spacer style for EMPTY.
     */
    private class Item
    {
        val type: ProfileItemType
        val value: Any?
        lateinit var events: ProfileEvents

        constructor(type: ProfileItemType, events: ProfileEvents, value: Any? = null) {
            this.type = type
            this.events = events
            this.value = value
        }

        constructor(type: ProfileItemType, value: Any? = null) {
            this.type = type
            this.value = value
        }
    }

    /**
     * This initializer runs after the constructor properties are set, so buildItems can already
     * read sessionInfo and profileEvents.
     */
    private val items: MutableList<Item> = buildItems()

    private fun buildItems(): ArrayList<Item> {

        val items = ArrayList<Item>()

        items.clear()

        items.add(Item(ProfileItemType.DIVIDER))

        // account
        items.add(Item(ProfileItemType.HEADER, R.string.header_account))

        // Four layouts follow from whether a user is present and whether the reason is SUBSCRIBER;
        // only the two SUBSCRIBER layouts add the newspaper section with the auto-download row.
        val user = sessionInfo.user
        if (user != null) {

            // A signed-in subscriber gets profile, sign-out, restore and pause rows, then a spacer
            // and a divider before the newspaper section, for fourteen rows counting the leading
            // divider and header.
            if (sessionInfo.reason == Reason.SUBSCRIBER) {
                items.add(Item(ProfileItemType.PROFILE_BUTTON, user))
                items.add(Item(ProfileItemType.LOGOUT, profileEvents))
                items.add(Item(ProfileItemType.BUTTON, profileEvents, AbstractButtonViewHolder.Action.getRestore()))
                items.add(Item(ProfileItemType.BUTTON, profileEvents, AbstractButtonViewHolder.Action.getPause()))

                items.add(Item(ProfileItemType.EMPTY, EmptyViewHolder.EmptyType.ONLY_WHITE))
                items.add(Item(ProfileItemType.DIVIDER))

                // newspaper
                items.add(Item(ProfileItemType.EMPTY, EmptyViewHolder.EmptyType.EVERYTHING_BIG))
                items.add(Item(ProfileItemType.DIVIDER))
                items.add(Item(ProfileItemType.HEADER, R.string.newspaper))
                items.add(Item(ProfileItemType.NEWSPAPER_AUTO_DOWNLOAD))
                items.add(Item(ProfileItemType.EMPTY, EmptyViewHolder.EmptyType.ONLY_WHITE))
                items.add(Item(ProfileItemType.DIVIDER))

            } else {
                // Signed in without a subscription: subscribe replaces pause, no newspaper section
                // follows, and the list ends on the large spacer rather than a divider.
                items.add(Item(ProfileItemType.PROFILE_BUTTON, user))
                items.add(Item(ProfileItemType.LOGOUT, profileEvents))
                items.add(Item(ProfileItemType.BUTTON, profileEvents, AbstractButtonViewHolder.Action.getRestore()))
                items.add(Item(ProfileItemType.BUTTON, profileEvents, AbstractButtonViewHolder.Action.getSubscribe()))

                items.add(Item(ProfileItemType.EMPTY, EmptyViewHolder.EmptyType.ONLY_WHITE))
                items.add(Item(ProfileItemType.DIVIDER))

                items.add(Item(ProfileItemType.EMPTY, EmptyViewHolder.EmptyType.EVERYTHING_BIG))
            }

        } else {
            // A subscriber without a user object still gets a profile row, holding sessionInfo as
            // its value, plus login and register entries and the newspaper section.
            if (sessionInfo.reason == Reason.SUBSCRIBER) {
                items.add(Item(ProfileItemType.PROFILE_BUTTON, sessionInfo))
                items.add(Item(ProfileItemType.CHEVRONED_BUTTON, AbstractButtonViewHolder.Action.getLogin()))
                items.add(Item(ProfileItemType.CHEVRONED_BUTTON, AbstractButtonViewHolder.Action.getRegister()))
                items.add(Item(ProfileItemType.BUTTON, profileEvents, AbstractButtonViewHolder.Action.getPause()))

                items.add(Item(ProfileItemType.EMPTY, EmptyViewHolder.EmptyType.ONLY_WHITE))
                items.add(Item(ProfileItemType.DIVIDER))

                // newspaper
                items.add(Item(ProfileItemType.EMPTY, EmptyViewHolder.EmptyType.EVERYTHING_BIG))
                items.add(Item(ProfileItemType.DIVIDER))
                items.add(Item(ProfileItemType.HEADER, R.string.newspaper))
                items.add(Item(ProfileItemType.NEWSPAPER_AUTO_DOWNLOAD))
                items.add(Item(ProfileItemType.EMPTY, EmptyViewHolder.EmptyType.ONLY_WHITE))
                items.add(Item(ProfileItemType.DIVIDER))

            } else {
                // A guest gets only login, register, subscribe and restore entries, with no
                // profile row.
                items.add(Item(ProfileItemType.CHEVRONED_BUTTON, profileEvents, AbstractButtonViewHolder.Action.getLogin()))
                items.add(Item(ProfileItemType.CHEVRONED_BUTTON, profileEvents, AbstractButtonViewHolder.Action.getRegister()))
                items.add(Item(ProfileItemType.BUTTON, profileEvents, AbstractButtonViewHolder.Action.getSubscribe()))
                items.add(Item(ProfileItemType.BUTTON, profileEvents, AbstractButtonViewHolder.Action.getRestore()))

                items.add(Item(ProfileItemType.EMPTY, EmptyViewHolder.EmptyType.ONLY_WHITE))
                items.add(Item(ProfileItemType.DIVIDER))
            }
        }

        return items

    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.type.ordinal
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        when(item.type) {
            // Every cast here must match the holder onCreateViewHolder built for the same type; a
            // ProfileItemType whose getViewHolder returns another class fails at this point with
            // ClassCastException.
            ProfileItemType.BUTTON, ProfileItemType.CHEVRONED_BUTTON -> (holder as AbstractButtonViewHolder).bind(item.value as Int, profileEvents)
            ProfileItemType.HEADER -> (holder as HeaderViewHolder).setTitle(item.value as Int)
            // The profile row is filled from the adapter's sessionInfo, not from the row's own
            // value.
            ProfileItemType.PROFILE_BUTTON -> (holder as ProfileButtonViewHolder).bind(sessionInfo, profileEvents)
            // EMPTY rows pass their spacer style on to the holder, which decides the spacer's
            // look.
            ProfileItemType.EMPTY -> (holder as EmptyViewHolder).applyType(item.value as Int)
            ProfileItemType.LOGOUT -> (holder as SignButtonViewHolder).bind(profileEvents)
            ProfileItemType.NEWSPAPER_AUTO_DOWNLOAD -> (holder as AutoDownloadViewHolder).bind(profileEvents)
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // This reverses getItemViewType by indexing the enum with the ordinal, so reordering the
        // enum stays consistent within one run.
        return ProfileItemType.values()[viewType].getViewHolder(parent)
    }
}
