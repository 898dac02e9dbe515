package com.zenberel.vedomosti.presentation.ui.fragments.subscription

import android.view.View
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.idleUntil
import com.zenberel.vedomosti.TestHost.shown
import com.zenberel.vedomosti.presentation.ui.fragments.signin.SignInFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 24, subscription purchase. Checkout finds no Play billing service here, so no prices come
 * back: the screen shows its empty state and nothing can be bought; its login button still works.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionJobTest {

    @Test
    fun withoutBillingTheProductsStayHiddenAndLoginOpensSignIn() {
        val activity = TestHost.launchMain()
        Router(activity).openSubscriptions()
        assertTrue(idleUntil { shown(activity) is SubscriptionFragment })
        val screen = shown(activity)!!.requireView()
        assertTrue(idleUntil { screen.findViewById<View>(R.id.subscriptions_error_text).visibility == View.VISIBLE })
        assertEquals(View.GONE, screen.findViewById<View>(R.id.subscriptions_recycler).visibility)

        screen.findViewById<View>(R.id.subscriptions_sticky_login).performClick()
        assertTrue(idleUntil { shown(activity) is SignInFragment })
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            TestHost.startServer()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            TestHost.stopServer()
        }
    }
}
