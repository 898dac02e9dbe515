package com.zenberel.vedomosti.presentation.ui.fragments.subscription

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.dialogText
import com.zenberel.vedomosti.TestHost.idleUntil
import com.zenberel.vedomosti.TestHost.shown
import com.zenberel.vedomosti.TestHost.texts
import com.zenberel.vedomosti.presentation.ui.fragments.signin.SignInFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Subscription purchase, against the host's stand-in Play billing service: the products
 * are listed with its prices, a tap ends unpaid, the login button opens sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionJobTest {

    @Test
    fun productsShowTheirPricesATapEndsUnpaidAndLoginOpensSignIn() {
        val activity = TestHost.launchMain()
        Router(activity).openSubscriptions()
        assertTrue(idleUntil { shown(activity) is SubscriptionFragment })
        val screen = shown(activity)!!.requireView()
        val products = screen.findViewById<RecyclerView>(R.id.subscriptions_recycler)
        assertTrue(idleUntil { texts(products).contains("99 ₽ в 1 месяц") && texts(products).contains("99 ₽ в 12 месяцев") })

        // This host has no Play services: the app's own check ends the purchase with its dialog.
        products.findViewById<View>(R.id.a2).performClick()
        assertTrue(idleUntil { dialogText().contains("Google Play services") })
        assertNull(ShadowToast.getLatestToast())
        assertTrue(shown(activity) is SubscriptionFragment)

        screen.findViewById<View>(R.id.subscriptions_sticky_login).performClick()
        assertTrue(idleUntil { shown(activity) is SignInFragment })
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}
