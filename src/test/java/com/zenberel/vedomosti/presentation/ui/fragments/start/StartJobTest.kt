package com.zenberel.vedomosti.presentation.ui.fragments.start

import android.view.View
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.idleUntil
import com.zenberel.vedomosti.TestHost.shown
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.signin.SignInFragment
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.SubscriptionFragment
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.vedomosti.android.R

/** Start screen: its login and subscribe buttons (StartTest covers show and skip). */
@RunWith(RobolectricTestRunner::class)
class StartJobTest {

    @Test
    fun loginAndSubscribeButtonsOpenSignInAndSubscriptions() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(idleUntil { shown(activity) is StartFragment })
        val start = shown(activity)!!.requireView()

        start.findViewById<View>(R.id.starter_sticky_login).performClick()
        assertTrue(idleUntil { shown(activity) is SignInFragment })

        activity.supportFragmentManager.popBackStack()
        assertTrue(idleUntil { shown(activity) is StartFragment })
        start.findViewById<View>(R.id.starter_subscribe_button).performClick()
        assertTrue(idleUntil { shown(activity) is SubscriptionFragment })
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}
