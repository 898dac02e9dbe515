/*
 * Runs the sign-in screen. It collects the email and password, the password-restore address and
 * social-login taps, and forwards each to the injected SignInPresenter. The presenter answers
 * through the SignInView methods, which show alerts, toggle a progress dialog or hide the
 * keyboard. onCreate sets up the presenter and the Yandex result launcher, and onViewCreated wires
 * the view listeners. Yandex results come back through that launcher, and other activity results
 * arrive via onHostActivityResult.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.signin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.text.HtmlCompat
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.views.StickyButtonView
import com.zenberel.vedomosti.presentation.ui.views.alerts.CustomAlertDialog
import com.zenberel.vedomosti.presentation.ui.views.alerts.MessageType
import com.zenberel.vedomosti.presentation.ui.views.progress.CustomProgressDialog
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthResult
import com.yandex.authsdk.YandexAuthSdk
import ru.vedomosti.android.R
import javax.inject.Inject

class SignInFragment : BaseFragment(), SignInInterface.SignInView {

    @Inject
    lateinit var presenter: SignInPresenter

    /**
     * Holds the one progress dialog currently shown, so that showProgress and onDestroyView can
     * dismiss it. It is null whenever nothing is shown.
     */
    private var progressDialog: CustomProgressDialog? = null

    companion object {
        private val textNormalRes: Int = R.string.auth_supporting_text_normal
        private val textSubscribedRes: Int = R.string.auth_supporting_text_subscribed
        /**
         * Argument key read in onViewCreated as a string resource id. When the key is absent,
         * getInt falls back to textNormalRes.
         */
        private val supportingTextKey = "supporting-text"
        private val socialProviderKey = "social-provider"

        /**
         * The arguments Bundle is empty but non-null. That lets arguments!! in onViewCreated
         * succeed, and the supporting text falls back to textNormalRes.
         */
        fun newInstance(): SignInFragment {
            val args = Bundle()
            val fragment = SignInFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created once in onCreate. The launcher callback passes this same instance back to the
     * presenter with each result.
     */
    private var yandexAuthSdk: YandexAuthSdk? = null
    private var loginLauncher: ActivityResultLauncher<YandexAuthLoginOptions>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher is registered in onCreate because AndroidX only accepts
        // registerForActivityResult before the fragment reaches STARTED.
        yandexAuthSdk = YandexAuthSdk.create(YandexAuthOptions(requireContext()))
        loginLauncher = registerForActivityResult(yandexAuthSdk!!.contract) { result: YandexAuthResult ->
            presenter.onSocialSdkResult(result, yandexAuthSdk!!)
        }
        // Injection comes after registration but before attachView. The launcher callback only
        // reads presenter when a result arrives, and by then presenter is set.
        fragmentComponent.injectSignInFragment(this)
        presenter.attachView(this)
    }




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_auth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fills the view with id j with the string whose resource id is stored under
        // supportingTextKey.
        requireView().findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.j).setText(arguments!!.getInt(supportingTextKey, textNormalRes))

        requireView().findViewById<TextView>(com.zenberel.vedomosti.R.id.e).setOnClickListener {

            // Inflated with no parent because the alert dialog, not this fragment's layout, hosts
            // the view.
            val bodyView = LayoutInflater.from(activity).inflate(R.layout.reset_password_view, null)
            // Copies whatever is typed in field d into the dialog's field Y, and the next line
            // moves the cursor to the end of that text.
            bodyView.findViewById<EditText>(com.zenberel.vedomosti.R.id.Y).setText(requireView().findViewById<EditText>(com.zenberel.vedomosti.R.id.d).text)
            bodyView.findViewById<EditText>(com.zenberel.vedomosti.R.id.Y).setSelection(bodyView.findViewById<EditText>(com.zenberel.vedomosti.R.id.Y).length())

            CustomAlertDialog.Builder(activityContext)
                    .setCustomView(bodyView)
                    .setMessageType(MessageType.LOCKED)
                    .setPositiveButton(R.string.ok, {dialog, _ ->
                        presenter.restoreClicked(bodyView.findViewById<EditText>(com.zenberel.vedomosti.R.id.Y).text.toString())
                        dialog.dismiss()
                    })
                    .setNegativeButton(R.string.cancel, null).show()
        }
        requireView().findViewById<StickyButtonView>(com.zenberel.vedomosti.R.id.i).setOnClickListener {
            presenter.openSignUp()
        }

        // This button and the Enter-key listener below both send the same login and password pair
        // to logInClicked.
        requireView().findViewById<Button>(com.zenberel.vedomosti.R.id.g).setOnClickListener {
            val login = requireView().findViewById<EditText>(com.zenberel.vedomosti.R.id.d).text.toString()
            val password = requireView().findViewById<EditText>(com.zenberel.vedomosti.R.id.h).text.toString()
            presenter.logInClicked(login, password)
        }


        requireView().findViewById<ImageButton>(com.zenberel.vedomosti.R.id.f).setOnClickListener {
            presenter.onBackClicked()
        }
        requireView().findViewById<ImageButton>(com.zenberel.vedomosti.R.id.l).setOnClickListener {
            presenter.signInWithVk()

        }
        requireView().findViewById<ImageButton>(com.zenberel.vedomosti.R.id.k).setOnClickListener {
            presenter.onHelpClicked()
        }
        // Social events are registered before the Yandex login flow is launched. Its result
        // comes back through loginLauncher to onSocialSdkResult.
        requireView().findViewById<ImageButton>(com.zenberel.vedomosti.R.id.m).setOnClickListener {
            presenter.registerSignInEvents()
            loginLauncher?.launch(YandexAuthLoginOptions())
        }

        // Only the ACTION_DOWN of Enter submits, so one key press gives one logInClicked call.
        // Returning true consumes that event, and other keys return false so the EditText handles
        // them normally.
        requireView().findViewById<EditText>(com.zenberel.vedomosti.R.id.h).setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                val login = requireView().findViewById<EditText>(com.zenberel.vedomosti.R.id.d).text.toString()
                val password = requireView().findViewById<EditText>(com.zenberel.vedomosti.R.id.h).text.toString()
                presenter.logInClicked(login, password)
                true
            } else
                false
        }
    }

    override fun onDestroyView() {
        // Closes the dialog before the view is torn down so it does not outlive the screen that
        // opened it.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume. Leaving this screen puts the window back to ADJUST_RESIZE, while
        // resuming switches it to ADJUST_PAN.
        val hostActivity = activity
        hostActivity?.run {
            if (hostActivity.window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // While this screen is resumed, the window pans to keep the focused field visible instead
        // of resizing the layout.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The logo call is skipped when mainActivity is null.
        mainActivity?.run {
            setLogoVisible(VDApplication.shouldShowLogo())
        }
    }


    /**
     * Passes the results through unchanged, and the presenter decides which request codes matter.
     */
    override fun onHostActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
    }


    override fun showInvalidCredentials() {
        CustomAlertDialog.Builder(activityContext)
                .setMessageType(MessageType.ALERT)
                .setMessage(R.string.email_password_invalid).setPositiveButton(R.string.ok, null).show()
    }

    /**
     * For example, true gives an INFO dialog with email_was_sent, and false gives an ALERT with
     * user_with_email_not_found.
     */
    override fun showPasswordRestoreResult(isEmailSent: Boolean) {
        CustomAlertDialog.Builder(activityContext)
                .setMessageType(if (isEmailSent) MessageType.INFO else MessageType.ALERT)
                .setMessage(if (isEmailSent) R.string.email_was_sent else R.string.user_with_email_not_found).setPositiveButton(R.string.ok, null).show()
    }

    override fun showDeletedUserError() {
        CustomAlertDialog.Builder(activityContext)
                .setMessageType(MessageType.ALERT)
                .setMessage(getString(R.string.failed_to_authorize_deleted))
                .setPositiveButton(R.string.ok, null).show()
    }

    /**
     * The title is inserted as the format argument of failed_to_authorize_using_social.
     */
    override fun showSocialAuthError(title: String) {
        CustomAlertDialog.Builder(activityContext)
                .setMessageType(MessageType.ALERT)
                .setMessage(getString(R.string.failed_to_authorize_using_social, title))
                .setPositiveButton(R.string.ok, null).show()

    }

    override fun showAuthError() {
        CustomAlertDialog.Builder(activityContext)
                .setMessageType(MessageType.ALERT)
                .setMessage(getString(R.string.failed_to_authorize))
                .setPositiveButton(R.string.ok, null).show()

    }

    /**
     * Unlike the other alerts, no message type is set here. The string is parsed as HTML with
     * flags 0, so its markup is rendered instead of being shown as tags.
     */
    override fun showSocialBanError() {
        CustomAlertDialog.Builder(activityContext)
                .setMessage(HtmlCompat.fromHtml(getString(R.string.social_auth_ban), 0))
                .setPositiveButton(R.string.ok, null).show()

    }

    /**
     * Each true call dismisses any previous dialog, then creates and shows a new one and replaces
     * the stored reference. A false call dismisses the current one, and does nothing if none is shown.
     */
    override fun showProgress(show: Boolean) {
        if (show) {
            progressDialog?.dismiss()
            progressDialog = CustomProgressDialog(activityContext).apply { show() }
        } else {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    /**
     * The positive button is set before the message here, but the builder result is the same as in
     * the other alerts.
     */
    override fun showNoInternetError() {
        CustomAlertDialog.Builder(activityContext)
                .setMessageType(MessageType.ALERT)
                .setPositiveButton(R.string.ok, null)
                .setMessage(R.string.no_internet)
                .show()
    }

    override fun showBlockedError() {
        CustomAlertDialog.Builder(activityContext)
                .setMessageType(MessageType.ALERT)
                .setMessage(getString(R.string.failed_to_authorize_blocked))
                .setPositiveButton(R.string.ok, null).show()
    }

    override fun hideKeyboard() {
        val inputMethodManager = activityContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 hide the keyboard without conditions. Because requireView supplies the window
        // token, this must only be called while the fragment's view exists.
        inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    override fun showBannedError() {
        CustomAlertDialog.Builder(activityContext)
                .setMessageType(MessageType.ALERT)

                .setMessage(getString(R.string.failed_to_authorize_banned))
                .setPositiveButton(R.string.ok, null).show()
    }




}
