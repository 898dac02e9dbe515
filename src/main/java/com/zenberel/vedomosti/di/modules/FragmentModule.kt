/*
 * Builds per-fragment helpers from the fragment's host activity, which is read once at
 * construction. After that, each provide call creates a new helper from that stored activity.
 */
package com.zenberel.vedomosti.di.modules

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zenberel.vedomosti.presentation.purchase.PurchasesHelper
import com.zenberel.vedomosti.presentation.purchase.PurchasesHelperInterface
import com.zenberel.vedomosti.presentation.social.SocialHelper
import com.zenberel.vedomosti.presentation.ui.base.BaseActivity
import com.zenberel.vedomosti.presentation.ui.router.Router
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface

class FragmentModule(private val fragment: Fragment) {
    /**
     * The !! throws NullPointerException if the fragment is not attached to an activity when this
     * module is constructed.
     */
    private val activity: Activity = fragment.activity!!
    private val baseActivity = activity as? BaseActivity

    fun providePurchasesHelper(): PurchasesHelperInterface {
        // baseActivity is null unless the host extends BaseActivity, and in that case this !!
        // throws NullPointerException.
        return PurchasesHelper(baseActivity!!)
    }

    fun provideRouter(): RouterInterface {
        // Throws ClassCastException unless the host is an AppCompatActivity. SocialHelper below
        // needs no cast.
        return Router(activity as AppCompatActivity)
    }

    fun provideSocialHelper(): SocialHelper {
        return SocialHelper(activity)
    }
}
