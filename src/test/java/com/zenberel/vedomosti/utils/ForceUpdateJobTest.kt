package com.zenberel.vedomosti.utils

import com.zenberel.vedomosti.TestHost
import org.junit.AfterClass
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MainActivity checks for a forced update as it starts; with none required, none is started. */
@RunWith(RobolectricTestRunner::class)
class ForceUpdateJobTest {

    @Test
    fun withNoUpdateRequiredTheAppOpensWithoutTheUpdateFlow() {
        val activity = TestHost.launchMain()
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
    }

    companion object {
        @BeforeClass @JvmStatic fun startServer() { TestHost.startServer() }
        @AfterClass @JvmStatic fun stopServer() = TestHost.stopServer()
    }
}
