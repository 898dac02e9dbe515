package com.zenberel.vedomosti

import StubServer
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.documentListPager.DocumentListPagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.newspaperAutoloadSettings.NewspaperAutoloadSettingsFragment
import com.zenberel.vedomosti.presentation.ui.fragments.signin.SignInFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.vedomosti.android.R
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

    /** The screen in MainActivity's container. */
    fun shown(activity: MainActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * MainActivity past the start screen with the rubrics shown; signed in as the sample reader
     * through the sign-in screen's presenter, when signIn.
     */
    fun startMain(signIn: Boolean): MainActivity {
        VDApplication.instance!!.markStartingScreenShown()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        check(idleUntil { shown(activity) is DocumentListPagerFragment })
        if (signIn) {
            Router(activity).openSignIn()
            check(idleUntil { shown(activity) is SignInFragment })
            (shown(activity) as SignInFragment).presenter.logInClicked("reader@example.org", "reader123")
            check(idleUntil { shown(activity) is NewspaperAutoloadSettingsFragment })
            activity.supportFragmentManager.popBackStack()
            check(idleUntil { shown(activity) is DocumentListPagerFragment })
        }
        return activity
    }

    /** The texts of the visible TextViews under view, in order. */
    fun texts(view: View?): List<String> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
