/*
 * Maps each kind of profile list row to a factory that inflates that row's layout and wraps it in
 * the matching BaseViewHolder. A caller holding a constant gets a fresh holder by calling
 * getViewHolder with the parent. Every factory inflates with attachToRoot false, so the parent's
 * layout params apply and attaching is left to the caller. Each constant pairs exactly one layout
 * resource with one holder class, so a row's look and its binding logic change together here.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.profile.assets

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.AccessRightViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.AutoDownloadViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.ButtonViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.ChevronedButtonViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.DividerViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.EmptyViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.HeaderViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.ProfileButtonViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.profile.recycler.viewHolders.SignButtonViewHolder
import ru.vedomosti.android.R

/**
 * Declaration order fixes each constant's ordinal, so reordering entries changes any value derived
 * from ordinal.
 */
enum class ProfileItemType {
    EMPTY {
        override fun getViewHolder(parent: ViewGroup): BaseViewHolder {
            // Uses the parent's context, so the inflated row picks up the parent's theme.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_empty, parent, false)
            return EmptyViewHolder(view)
        }
    },
    DIVIDER {
        override fun getViewHolder(parent: ViewGroup): BaseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_divider, parent, false)
            return DividerViewHolder(view)
        }
    },
    HEADER {
        override fun getViewHolder(parent: ViewGroup): BaseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_header, parent, false)
            return HeaderViewHolder(view)
        }
    },
    NEWSPAPER_AUTO_DOWNLOAD {
        override fun getViewHolder(parent: ViewGroup): BaseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_autodownload, parent, false)
            return AutoDownloadViewHolder(view)
        }
    },
    BUTTON {
        override fun getViewHolder(parent: ViewGroup): BaseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_button, parent, false)
            return ButtonViewHolder(view)
        }
    },
    LOGOUT {
        override fun getViewHolder(parent: ViewGroup): BaseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_logout, parent, false)
            // LOGOUT is bound with SignButtonViewHolder over its own logout layout.
            return SignButtonViewHolder(view)
        }
    },
    CHEVRONED_BUTTON {
        override fun getViewHolder(parent: ViewGroup): BaseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_schevroned_button, parent, false)
            return ChevronedButtonViewHolder(view)
        }
    },
    ACCESS_RIGHT {
        override fun getViewHolder(parent: ViewGroup): BaseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_access_right, parent, false)
            // ACCESS_RIGHT rows use a layout separate from the profile items.
            return AccessRightViewHolder(view)
        }
    },
    NO_RIGHTS {
        override fun getViewHolder(parent: ViewGroup): BaseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.placeholder_access_right_none, parent, false)
            // NO_RIGHTS is a static placeholder: an anonymous BaseViewHolder subclass that adds no
            // binding of its own.
            return object : BaseViewHolder(view) {}
        }
    },
    PROFILE_BUTTON {
        override fun getViewHolder(parent: ViewGroup): BaseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile, parent, false)
            // PROFILE_BUTTON inflates item_profile with ProfileButtonViewHolder.
            return ProfileButtonViewHolder(view)
        }
    };

    /**
     * Declared abstract, so every constant must override it. A new constant without a factory does
     * not compile.
     */
    abstract fun getViewHolder(parent: ViewGroup): BaseViewHolder
}
