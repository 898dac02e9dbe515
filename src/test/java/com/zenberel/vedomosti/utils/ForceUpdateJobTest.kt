package com.zenberel.vedomosti.utils

import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.documentListPager.DocumentListPagerFragment
import org.junit.AfterClass
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.vedomosti.android.R

/** Job 33: MainActivity checks for a forced update as it starts; with none required, none is started. */
@RunWith(RobolectricTestRunner::class)
class ForceUpdateJobTest {

    @Test
    fun withNoUpdateRequiredTheAppOpensWithoutTheUpdateFlow() {
        VDApplication.instance!!.markStartingScreenShown()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(TestHost.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is DocumentListPagerFragment })
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
    }

    companion object {
        @BeforeClass @JvmStatic fun startServer() { TestHost.startServer() }
        @AfterClass @JvmStatic fun stopServer() = TestHost.stopServer()
    }
}
