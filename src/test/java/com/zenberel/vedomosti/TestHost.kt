package com.zenberel.vedomosti

import StubServer
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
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

    /** The server for a whole test class: `@ClassRule @JvmField val server = TestHost.serverRule()`. */
    fun serverRule(): ExternalResource = object : ExternalResource() {
        override fun before() { startServer() }
        override fun after() { stopServer() }
    }

    /** MainActivity as a returning user opens it (the first-launch start screen already seen). */
    fun startMain(): MainActivity {
        VDApplication.instance!!.markStartingScreenShown()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The text of every shown TextView under root, one per line. */
    fun texts(root: View?): String = when {
        root == null || root.visibility != View.VISIBLE -> ""
        root is TextView -> "${root.text}\n"
        root is ViewGroup -> (0 until root.childCount).joinToString("") { texts(root.getChildAt(it)) }
        else -> ""
    }

    /** Clicks the nearest clickable view holding a TextView that shows text; false if none is shown. */
    fun click(root: View, text: String): Boolean {
        var view: View? = find(root, text) ?: return false
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        return view?.performClick() ?: false
    }

    private fun find(root: View, text: String): View? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }
}
