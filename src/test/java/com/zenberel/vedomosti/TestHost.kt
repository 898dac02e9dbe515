package com.zenberel.vedomosti

import StubServer
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * What the job tests share: the replacement server, which the app reaches through its
 * `vedomosti.server` setting, and a wait for work that presenters do on background threads.
 */
object TestHost {
    private var server: StubServer? = null

    /** Starts the server on a free port over the sample data (call in @BeforeClass). */
    fun startServer(): StubServer {
        return StubServer.start(0, File("stubs/server/data")).also {
            server = it
            System.setProperty("vedomosti.server", "http://127.0.0.1:${it.port()}")
        }
    }

    /** Stops the server and clears the setting (call in @AfterClass). */
    fun stopServer() {
        server?.stop()
        server = null
        System.clearProperty("vedomosti.server")
    }

    /** Runs the main looper until done() or 20 s pass. */
    fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end && !done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }
}
