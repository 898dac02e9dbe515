package com.zenberel.vedomosti.presentation.ui.fragments.signup

import android.view.View
import android.widget.EditText
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.dialogText
import com.zenberel.vedomosti.TestHost.idleUntil
import com.zenberel.vedomosti.TestHost.shown
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.signin.SignInFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import ru.vedomosti.android.R

/** Sign up and its completion screen, reached from the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class SignUpJobTest {

    private lateinit var activity: MainActivity

    private fun signUp(email: String, name: String = "Пётр") {
        activity = TestHost.launchMain()
        Router(activity).openSignIn()
        assertTrue(idleUntil { shown(activity) is SignInFragment })
        shown(activity)!!.requireView().findViewById<View>(com.zenberel.vedomosti.R.id.i).performClick()
        assertTrue(idleUntil { shown(activity) is SignUpStartFragment })
        val form = shown(activity)!!.requireView()
        mapOf(R.id.nameEditText to name, R.id.surnameEditText to "Сидоров", R.id.phoneEditText to "+70000000002",
            R.id.emailEditText to email, R.id.passwordEditText to "secret77").forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        form.findViewById<View>(R.id.registerButton).performClick()
    }

    @Test
    fun signUpShowsCompletionAndTheNewAccountSignsIn() {
        signUp("new@example.org")
        assertTrue(idleUntil { shown(activity) is SignUpCompleteFragment })
        shown(activity)!!.requireView().findViewById<View>(com.zenberel.vedomosti.R.id.continueButton).performClick()
        assertTrue(idleUntil { shown(activity) !is SignUpCompleteFragment })
        TestHost.signIn(activity, "new@example.org", "secret77")
    }

    @Test
    fun anEmailAlreadyTakenIsRefused() {
        signUp("reader@example.org")
        assertTrue(idleUntil { dialogText().contains("уже зарегистрирован") })
        assertTrue(shown(activity) is SignUpStartFragment)
    }

    @Test
    fun anEmptyNameIsRefusedBeforeTheServerIsAsked() {
        signUp("nameless@example.org", name = "")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Введите имя" })
        assertTrue(shown(activity) is SignUpStartFragment)
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}
