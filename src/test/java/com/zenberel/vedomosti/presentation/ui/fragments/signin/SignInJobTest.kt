package com.zenberel.vedomosti.presentation.ui.fragments.signin

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.dialogText
import com.zenberel.vedomosti.TestHost.idleUntil
import com.zenberel.vedomosti.TestHost.shown
import com.zenberel.vedomosti.model.cache.menu.ApplicationMenuItem
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.menu.recycler.MenuAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.newspaperAutoloadSettings.NewspaperAutoloadSettingsFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Sign in: password against the replacement server, password reset, Yandex (stand-in SDK) through OAuth. */
@RunWith(RobolectricTestRunner::class)
class SignInJobTest {

    private lateinit var activity: MainActivity

    /** Opens the sign-in screen as the presenters do, through the Router. */
    private fun openSignIn(): View {
        activity = TestHost.launchMain()
        Router(activity).openSignIn()
        assertTrue(idleUntil { shown(activity) is SignInFragment })
        return shown(activity)!!.requireView()
    }


    @Test
    fun goodPasswordSignsInOpensAutoloadSettingsAndNamesTheReaderInTheMenu() {
        activity = TestHost.launchMain()
        TestHost.signIn(activity, "reader@example.org", "reader123")
        val menu = (activity.findViewById<RecyclerView>(ru.vedomosti.android.R.id.menu_recycler_view).adapter as MenuAdapter).menu
        assertTrue(idleUntil { (menu.applicationMenu!!.first() as ApplicationMenuItem).customTitle == "Анна Иванова" })
    }

    @Test
    fun wrongPasswordIsRefusedAndTheScreenStays() {
        val screen = openSignIn()
        screen.findViewById<EditText>(R.id.d).setText("reader@example.org")
        screen.findViewById<EditText>(R.id.h).setText("wrong")
        screen.findViewById<View>(R.id.g).performClick()
        assertTrue(idleUntil { dialogText().contains("Неверный email или пароль") })
        assertTrue(shown(activity) is SignInFragment)
    }

    @Test
    fun passwordResetAnswersSentForAKnownEmailAndNotFoundOtherwise() {
        val screen = openSignIn()
        for ((email, answer) in listOf("reader@example.org" to "отправлено", "nobody@example.org" to "не найден")) {
            screen.findViewById<View>(R.id.e).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            val ok = dialog.findViewById<View>(ru.vedomosti.android.R.id.positiveButton)
            // The button's click debouncer re-arms through a post that runs only once the dialog is drawn.
            assertTrue(idleUntil { ok.isAttachedToWindow })
            dialog.findViewById<EditText>(R.id.Y).setText(email)
            ok.performClick()
            assertTrue(answer, idleUntil { dialogText().contains(answer) })
            ShadowDialog.getLatestDialog().dismiss()
        }
    }

    @Test
    fun yandexSignInSignsInThroughOauthOpensAutoloadSettingsAndNamesTheAccountInTheMenu() {
        openSignIn().findViewById<View>(R.id.m).performClick()
        assertTrue(idleUntil { shown(activity) is NewspaperAutoloadSettingsFragment })
        val menu = (activity.findViewById<RecyclerView>(ru.vedomosti.android.R.id.menu_recycler_view).adapter as MenuAdapter).menu
        // The server makes a new account for the provider and token, named after the provider.
        assertTrue(idleUntil { (menu.applicationMenu!!.first() as ApplicationMenuItem).customTitle?.trim() == "yandex" })
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}
