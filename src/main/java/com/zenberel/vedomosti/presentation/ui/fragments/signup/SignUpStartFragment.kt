/*
 * Sign-up screen that collects phone, email, surname, name and password, hands them or a VK or
 * Yandex social sign-in request to SignUpPresenter, and shows the presenter's results as alert
 * dialogs, toasts or a progress dialog. onCreate builds the Yandex SDK and registers its result
 * launcher, then injects the presenter and attaches this fragment as its view. onViewCreated wires
 * the buttons and the email field's editor action to presenter calls. The presenter then calls
 * back through the SignUpStartView methods here. progressDialog is the one piece of UI state
 * shared between setLoading and onDestroyView.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.signup

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.views.alerts.CustomAlertDialog
import com.zenberel.vedomosti.presentation.ui.views.alerts.MessageType
import com.zenberel.vedomosti.presentation.ui.views.progress.CustomProgressDialog
import com.zenberel.vedomosti.utils.Utils
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthSdk
import javax.inject.Inject
import ru.vedomosti.android.R

class SignUpStartFragment : BaseFragment(), SignUpInterface.SignUpStartView {
    companion object {
        /**
         * The factory takes no arguments, so the fragment carries no arguments bundle.
         */
        fun newInstance(): SignUpStartFragment {
            return SignUpStartFragment()
        }
    }

    /**
     * Set by fragmentComponent in onCreate; any use before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: SignUpPresenter

    private var progressDialog: CustomProgressDialog? = null

    /**
     * Each of these getters calls requireView() and findViewById on every access, so they work
     * only while the fragment's view exists and throw IllegalStateException before onCreateView or
     * after onDestroyView.
     */
    private val vkButton: View get() = requireView().findViewById(R.id.vkButton)
    private val toolbar: View get() = requireView().findViewById(R.id.toolbar)
    private val registerButton: View get() = requireView().findViewById(R.id.registerButton)
    private val yandexButton: View get() = requireView().findViewById(R.id.yandexButton)
    private val emailEditText: EditText get() = requireView().findViewById(R.id.emailEditText)
    private val passwordEditText: EditText get() = requireView().findViewById(R.id.passwordEditText)
    private val surnameEditText: EditText get() = requireView().findViewById(R.id.surnameEditText)
    private val nameEditText: EditText get() = requireView().findViewById(R.id.nameEditText)
    private val phoneEditText: EditText get() = requireView().findViewById(R.id.phoneEditText)
    private val confirmationTextView: TextView get() = requireView().findViewById(R.id.confirmationTextView)

    private var yandexAuthSdk: YandexAuthSdk? = null

    private var yandexAuthLauncher: ActivityResultLauncher<YandexAuthLoginOptions>? = null

    override fun showDeletedUserError() {
        CustomAlertDialog.Builder(activityContext)
            .setMessageType(MessageType.ALERT)
            .setMessage(getString(R.string.failed_to_authorize_deleted))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun showUserAlreadyExists() {
        CustomAlertDialog.Builder(activityContext)
            .setMessageType(MessageType.ALERT)
            .setMessage(getString(R.string.failed_to_sign_up_already_exists))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun showBlockedError() {
        CustomAlertDialog.Builder(activityContext)
            .setMessageType(MessageType.ALERT)
            .setMessage(getString(R.string.failed_to_authorize_blocked))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * The social network's title is passed as a format argument into the failure string.
     */
    override fun showSocialError(title: String) {
        CustomAlertDialog.Builder(activityContext)
            .setMessageType(MessageType.ALERT)
            .setMessage(getString(R.string.failed_to_authorize_using_social, title))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun showBannedError() {
        CustomAlertDialog.Builder(activityContext)
            .setMessageType(MessageType.ALERT)
            .setMessage(getString(R.string.failed_to_authorize_banned))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun showSignInError() {
        CustomAlertDialog.Builder(activityContext)
            .setMessageType(MessageType.ALERT)
            .setMessage(getString(R.string.failed_to_authorize))
            .setPositiveButton(R.string.ok, null)
            .show()
    }



    /**
     * Host activity results arrive here unfiltered; the presenter gets the raw request code,
     * result code and data to match against its own flows.
     */
    override fun onHostActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            // Each loading start dismisses any previous dialog, then creates a new one and
            // replaces the reference held in progressDialog.
            progressDialog?.dismiss()
            progressDialog = CustomProgressDialog.showProgress(activityContext)
        } else {
            // Clearing the reference makes a later dismiss here or in onDestroyView a no-op.
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    override fun showNetworkError() {
        CustomAlertDialog.Builder(activityContext)
            .setMessageType(MessageType.ALERT)
            .setPositiveButton(R.string.ok, null)
            .setMessage(R.string.no_internet)
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //region YandexAuth SDK
        val context = requireContext()
        // The SDK instance is kept so the launcher's callback can pass it to the presenter along
        // with the result.
        yandexAuthSdk = YandexAuthSdk.create(YandexAuthOptions(context))
        // registerForActivityResult has to run in onCreate, before the fragment is started. The
        // callback may read the presenter that is injected a few lines below, because it only runs
        // when a result arrives, long after onCreate ends.
        yandexAuthLauncher = registerForActivityResult(yandexAuthSdk!!.contract) { result -> presenter.handleSocialResult(result, yandexAuthSdk!!) }
        //endregion

        fragmentComponent.injectSignUpStartFragment(this)
        // attachView must follow injection, since presenter is lateinit and unset until then.
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    override fun onDestroyView() {
        // The dialog is dismissed before the view goes away, so a loading dialog does not outlive
        // this screen.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // When the fragment leaves the foreground, ADJUST_RESIZE is set back on the activity
        // window it shares with other screens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onResume() {
        super.onResume()
        // While this form is in front, the keyboard pans the window instead of resizing it.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAgreementText()

        vkButton.setOnClickListener {
            // VK sign-in is started by the presenter, unlike
            // Yandex, which uses the launcher.
            presenter.signInWithVk()
        }

        //region Simple sign up
        toolbar.setOnClickListener { presenter.openSignIn() }

        // The button and the email field's editor action both send the field values to signUp;
        // validation and any errors come back through showValidationError and the alert methods.
        registerButton.setOnClickListener {
            // The argument order is phone, email, surname, name, password, as presenter.signUp
            // takes them; the editor action below repeats the same call.
            presenter.signUp(phoneEditText.text.toString(), emailEditText.text.toString(), surnameEditText.text.toString(), nameEditText.text.toString(), passwordEditText.text.toString())
        }

        //region Yandex Auth
        yandexButton.setOnClickListener{
            // The social sign-in events are registered before the Yandex flow; that result comes
            // back through yandexAuthLauncher's callback.
            presenter.registerSignInEvents()
            // The launcher is null only if onCreate has not run, in which case the safe call
            // launches nothing.
            yandexAuthLauncher?.launch(YandexAuthLoginOptions())
        }
        //endregion

        emailEditText.setOnEditorActionListener { _, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)
                // Sign-up fires for a hardware Enter key event or the keyboard's Done action;
                // other editor actions do nothing here.
                presenter.signUp(phoneEditText.text.toString(), emailEditText.text.toString(), surnameEditText.text.toString(), nameEditText.text.toString(), passwordEditText.text.toString())
            // Returning false reports the action as not consumed, so the default editor handling
            // still runs after signUp.
            false
        }
        //endregion
    }

    /**
     * Only the resource id reaches the short toast; the params are not put into the message.
     */
    override fun showValidationError(resId: Int, vararg params: String?) {
        Toast.makeText(activityContext, resId, Toast.LENGTH_SHORT).show()
    }

    override fun showPrivacyUrl(resId: Int) {
        // The presenter supplies a string resource id, and Utils resolves it to a link and opens
        // it.
        Utils(activityContext).openLinkByResId(activityContext, resId)
    }

    /**
     * msg is a format argument, so a null msg is printed as the text "null" in the message.
     */
    override fun showAuthError(msg: String?) {
        CustomAlertDialog.Builder(activityContext)
            .setMessageType(MessageType.ALERT)
            .setMessage(getString(R.string.failed_to_sign_up, msg))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun setupAgreementText() {
        val textPart1 = getString(R.string.registration_confirm_part_1)
        val textPart2 = getString(R.string.registration_confirm_part_2)
        // The two parts are joined by one space. For example, a 10-character part 1 gives a span
        // from index 11 to the end, which colours exactly part 2 and leaves the space uncoloured.
        val sb = SpannableString("$textPart1 $textPart2")
        sb.setSpan(ForegroundColorSpan(resources.getColor(R.color.casal)), textPart1.length + 1, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        confirmationTextView.text = sb
        // The whole text view opens the privacy policy, not just the coloured second part.
        confirmationTextView.setOnClickListener {
            presenter.openPrivacyPolicy()
        }
    }

}
