package com.zenberel.vedomosti

import StubServer
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.vedomosti.presentation.ui.fragments.signin.SignInFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * What the job tests share: the replacement server, which the app reaches through its
 * `vedomosti.server` setting, and a wait for work that presenters do on background threads.
 */
object TestHost {
    private var server: StubServer? = null

    /** Starts the server on a free port over the sample data, or [data] (call in @BeforeClass). */
    fun startServer(data: File = File("stubs/server/data")): StubServer {
        return StubServer.start(0, data).also {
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

    /**
     * A copy of the sample data, under target/, whose sample account (reader@example.org /
     * reader123) holds an access right: for tests of what only a subscriber gets.
     */
    fun subscriberData(): File {
        val dir = File("target/subscriber-data")
        File("stubs/server/data").copyRecursively(dir, overwrite = true)
        val right = """{"start_date": "2020-01-01T00:00:00+03:00", "end_date": "2100-01-01T00:00:00+03:00",
            "price": 0, "payment_id": 1, "paymethod": {"title": "test"}}"""
        val accounts = File(dir, "accounts.json")
        accounts.writeText(accounts.readText().replace("\"access_rights\": []", "\"access_rights\": [$right]"))
        return dir
    }

    /** Signs the sample account in on the sign-in screen, as a user does; waits until it closes. */
    fun signIn(activity: AppCompatActivity) {
        Router(activity).openSignIn()
        val shown = { activity.supportFragmentManager.findFragmentById(R.id.container) }
        idleUntil { (shown() as? SignInFragment)?.view != null }
        val view = shown()!!.requireView()
        view.findViewById<EditText>(R.id.d).setText("reader@example.org")
        view.findViewById<EditText>(R.id.h).setText("reader123")
        view.findViewById<View>(R.id.g).performClick()
        check(idleUntil { shown() !is SignInFragment }) { "sign-in did not finish" }
    }

    /**
     * Forgets what the previous test's app left in static singletons (databases, cached session,
     * cached newspaper), which Robolectric keeps between tests: call in @Before.
     */
    fun freshApp() {
        for ((owner, field) in listOf("data.database.cache.CacheDatabase" to "INSTANCE", "data.database.user.UserDatabase" to "INSTANCE",
                "domain.SessionUseCase" to "cachedSession", "domain.NewspaperUseCase" to "lastNewspaper")) {
            Class.forName("com.zenberel.vedomosti.$owner").getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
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
