package com.zenberel.vedomosti

import StubBillingService
import StubServer
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.documentListPager.DocumentListPagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.newspaperAutoloadSettings.NewspaperAutoloadSettingsFragment
import com.zenberel.vedomosti.presentation.ui.fragments.signin.SignInFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import ru.vedomosti.android.R
import java.io.File

/**
 * What the job tests share: the replacement server, which the app reaches through its
 * `vedomosti.server` setting, and a wait for work that presenters do on background threads.
 */
object TestHost {
    private var server: StubServer? = null

    /** Starts the server on a free port over the sample data, or another data folder (call in @BeforeClass). */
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
        // one folder a test JVM: test classes run two at a time, and each copy is rewritten here
        val dir = File("target/subscriber-data/${ProcessHandle.current().pid()}")
        File("stubs/server/data").copyRecursively(dir, overwrite = true)
        val right = """{"start_date": "2020-01-01T00:00:00+03:00", "end_date": "2100-01-01T00:00:00+03:00",
            "price": 0, "payment_id": 1, "paymethod": {"title": "test"}}"""
        val accounts = File(dir, "accounts.json")
        accounts.writeText(accounts.readText().replace("\"access_rights\": []", "\"access_rights\": [$right]"))
        return dir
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

    /**
     * Runs the main looper until done() or at least 20 s pass. Counted in sleeps, not read off
     * System.currentTimeMillis(), which Robolectric answers with its own clock in the sandbox.
     */
    fun idleUntil(done: () -> Boolean): Boolean {
        repeat(1000) {
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** The server for one test class: `@ClassRule @JvmField val server = TestHost.ServerRule()` in its companion. */
    class ServerRule(private val data: () -> File = { File("stubs/server/data") }) : ExternalResource() {
        override fun before() {
            startServer(data())
        }

        override fun after() {
            stopServer()
        }
    }

    /** Offers the stand-in Play billing service (stubs/billing) for Checkout's bind intent, as the store would. */
    fun offerBilling() {
        val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
            ComponentName("com.android.vending", StubBillingService::class.java.name), StubBillingService())
    }

    /** Opens MainActivity past the first-launch start screen and waits for the rubric pager. */
    fun launchMain(): MainActivity = launchMainController().get()

    /** launchMain, giving the activity's controller: for a test that pauses and resumes it. */
    fun launchMainController(): ActivityController<MainActivity> {
        offerBilling()
        VDApplication.instance!!.markStartingScreenShown()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val menu = { activity.findViewById<RecyclerView>(R.id.menu_recycler_view).adapter?.itemCount ?: 0 }
        check(idleUntil { shown(activity) is DocumentListPagerFragment && menu() > 0 })
        return controller
    }

    /**
     * MainActivity past the start screen with the rubrics shown; signed in as the sample reader
     * and back on the rubrics, when signIn.
     */
    fun startMain(signIn: Boolean): MainActivity {
        val activity = launchMain()
        if (signIn) {
            signIn(activity, "reader@example.org", "reader123")
            activity.supportFragmentManager.popBackStack()
            check(idleUntil { shown(activity) is DocumentListPagerFragment })
        }
        return activity
    }

    /** Signs in on the sign-in screen, opened through the Router as presenters do, and waits for its success. */
    fun signIn(activity: MainActivity, email: String, password: String) {
        Router(activity).openSignIn()
        check(idleUntil { shown(activity) is SignInFragment })
        val screen = shown(activity)!!.requireView()
        screen.findViewById<EditText>(com.zenberel.vedomosti.R.id.d).setText(email)
        screen.findViewById<EditText>(com.zenberel.vedomosti.R.id.h).setText(password)
        screen.findViewById<View>(com.zenberel.vedomosti.R.id.g).performClick()
        check(idleUntil { shown(activity) is NewspaperAutoloadSettingsFragment })
    }

    /** The screen on top of the activity's container. */
    fun shown(activity: MainActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    /** Every text of the latest dialog shown, or "" when none is showing. */
    fun dialogText(): String {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return ""
        return texts(dialog.window!!.decorView)
    }

    /** The view and every view under it. */
    fun views(view: View): Sequence<View> = sequenceOf(view) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { views(group.getChildAt(it)) } } ?: emptySequence())

    /** Every visible text under a view, one a line. */
    fun texts(view: View?): String = when {
        view == null || view.visibility != View.VISIBLE -> ""
        view is TextView -> view.text.toString() + "\n"
        view is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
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
