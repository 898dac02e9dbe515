/*
 * Builds the profile summary row from a SessionInfo: a name line, a status line, and a click
 * forwarded to onProfileClick. With a user present, the row shows the user's first and last names
 * and a status chosen by the session reason. Without a user, the text depends on whether the
 * reason is SUBSCRIBER or IP, and other reasons set no text. The views are looked up by id on each
 * bind. Both text lines go through the inherited setTextOrHide except in the IP case.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders

import android.view.View
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.enums.Reason
import com.zenberel.vedomosti.model.user.SessionInfo
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.adapters.ProfileAdapter

class ProfileButtonViewHolder(itemView: View) : BaseViewHolder(itemView) {

    fun bind(sessionInfo: SessionInfo, profileEvents: ProfileAdapter.ProfileEvents) {
        val user = sessionInfo.user
        // The listener is set before any branch, so the whole row reaches onProfileClick in every
        // case, even when the texts stay unchanged.
        itemView.setOnClickListener { profileEvents.onProfileClick() }
        if (user != null) {
            // Reasons are compared by identity. Any reason other than SUBSCRIBER, including IP and
            // null, takes the not-subscribed status.
            if (sessionInfo.reason === Reason.SUBSCRIBER) {
                setTextOrHide(
                    itemView.findViewById(R.id.profileNameTextView),
                    user.firstName + " " + user.lastName)
                setTextOrHide(
                    itemView.findViewById(R.id.profileStatusTextView),
                    context.getText(ru.vedomosti.android.R.string.auth_sub)
                )
            } else {
                // Both user branches build the name the same way, first and last name joined by
                // one space. Only the status string differs.
                setTextOrHide(
                    itemView.findViewById(R.id.profileNameTextView),
                    user.firstName + " " + user.lastName)
                setTextOrHide(
                    itemView.findViewById(R.id.profileStatusTextView),
                    context.getText(ru.vedomosti.android.R.string.auth_not_subbed)
                )
            }
        } else {
            // Without a user, only SUBSCRIBER or IP access fills the row, with the name line reading
            // auth_not_authorized. Any other reason leaves both text views as previously bound.
            if (sessionInfo.reason === Reason.SUBSCRIBER || sessionInfo.reason === Reason.IP) {
                itemView.findViewById<TextViewPlus>(R.id.profileNameTextView).setText(ru.vedomosti.android.R.string.auth_not_authorized)
                if (sessionInfo.reason === Reason.IP) {
                    // IP access writes the in-app-network status directly, bypassing
                    // setTextOrHide.
                    itemView.findViewById<TextViewPlus>(R.id.profileStatusTextView).text = itemView.context.getString(ru.vedomosti.android.R.string.auth_in_app_network)
                } else {
                    // For SUBSCRIBER access without a user, the status line shows the access end
                    // date as formatted by DateTimeUtils.formatDotDate.
                    val date = DateTimeUtils.formatDotDate(sessionInfo.accessEndDate)
                    setTextOrHide(itemView.findViewById(R.id.profileStatusTextView), date)
                }
            }
        }
    }
}
