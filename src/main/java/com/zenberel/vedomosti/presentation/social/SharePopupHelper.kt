/*
 * Shows a centred popup that offers three ways to share a ShareInfo: through VK, by email, or
 * through the system share chooser. Calling showShareDialog while the popup is open closes it;
 * otherwise it builds a new popup and stores the window and the activity in fields that the click
 * handlers and shareVk read later. If no VK session is active, the VK entry asks the host to sign
 * in through ShareEvents.requestSignIn, passing an adapter that shares on success or reports
 * failure. A failed email launch is reported through onShareFailed.
 */
package com.zenberel.vedomosti.presentation.social

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.fragment.app.FragmentActivity

import com.zenberel.utils.Log
import com.zenberel.utils.ui.RoundRectDrawableWithShadow
import com.zenberel.vedomosti.presentation.ui.views.ShareEntry
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError
import com.vk.sdk.dialogs.VKShareDialogBuilder

import java.net.URI

import ru.vedomosti.android.R

class SharePopupHelper {

    class ShareInfo(val title: String, val url: String, val imageUrl: String?) {
        fun getFullUrl(): String {
            val uri = URI.create(url)
            val fullUrl = if (TextUtils.isEmpty(uri.scheme)) {
                URI.create("http://$url").toString()
            } else {
                uri.toString()
            }
            return fullUrl
        }

        /**
         * Two instances are equal only if title, url and imageUrl all match, which keeps equality
         * consistent with hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShareInfo) return false
            if (title != other.title) return false
            if (url != other.url) return false
            if (imageUrl != other.imageUrl) return false
            return true
        }

        /**
         * Folds the fields together with the usual factor of 31; a null imageUrl adds 0.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + url.hashCode()
            result = 31 * result + (imageUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ShareInfo(title=$title, url=$url, imageUrl=$imageUrl)"
        }
    }

    /**
     * Implemented by the host screen, because signing in and showing errors happen outside this
     * helper.
     */
    interface ShareEvents {
        fun requestSignIn(socialHelper: SocialHelper.SocialSignInEvents)
        fun onShareFailed()
    }

    fun showShareDialog(activity: FragmentActivity, container: ViewGroup, shareInfo: ShareInfo, shareEvents: ShareEvents) {
        // The activity is saved on every call, before either branch, so that shareVk can still
        // reach it after an asynchronous sign-in.
        this.activity = activity
        val window = popupWindow
        // A second call while the popup is showing only dismisses it, so the same trigger toggles
        // the popup.
        if (window != null && window.isShowing) {
            window.dismiss()
        } else {
            val shareDocumentPopupView = LayoutInflater.from(activity).inflate(R.layout.share_document_popup, null, false)

            // The rounded, shadowed background is drawn on the content view itself.
            shareDocumentPopupView.setBackgroundDrawable(RoundRectDrawableWithShadow(
                    activity.resources,
                    activity.resources.getColor(R.color.seashell_peach),
                    0f))

            // Passing true makes the popup focusable, so it takes input while shown.
            val popupWindow1 = PopupWindow(shareDocumentPopupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true)

            // Stored in the field because the click handlers and shareVk dismiss the popup through
            // it.
            popupWindow = popupWindow1
            // The window background is transparent so that only the view's rounded shape is
            // visible.
            popupWindow1.setBackgroundDrawable(ColorDrawable(0))
            popupWindow1.showAtLocation(container, Gravity.CENTER, 0, 0)

            // VK listener
            shareDocumentPopupView.findViewById<ShareEntry>(com.zenberel.vedomosti.R.id.N1).setOnClickListener { view ->
                if (VKSdk.wakeUpSession(activity) && VKSdk.isLoggedIn()) {
                    // shareVk closes the popup before opening the VK dialog.
                    shareVk(shareInfo)
                } else {
                    // The boolean callback is wrapped as SocialSignInEvents, so a successful
                    // sign-in goes straight on to sharing.
                    shareEvents.requestSignIn(getSocialSignInEvents { success ->
                        if (success) {
                            shareVk(shareInfo)
                        } else {
                            shareEvents.onShareFailed()
                        }
                    })
                }
            }

            // Email listener
            shareDocumentPopupView.findViewById<ShareEntry>(com.zenberel.vedomosti.R.id.L1).setOnClickListener { view ->
                popupWindow!!.dismiss()

                // An ACTION_SENDTO intent with a bare "mailto" URI and an empty address is matched
                // only by email apps.
                val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null))
                // The body is the title, a blank line, and then the full URL.
                emailIntent.putExtra(Intent.EXTRA_TEXT, shareInfo.title + " \n\n" + shareInfo.getFullUrl())
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.title)
                // startActivity throws if no app can handle the intent, and that case is reported
                // to the host instead.
                try {
                    activity.startActivity(emailIntent)
                } catch (e: Exception) {
                    shareEvents.onShareFailed()
                }
            }

            // Other listener
            shareDocumentPopupView.findViewById<ShareEntry>(com.zenberel.vedomosti.R.id.M1).setOnClickListener { view ->
                popupWindow!!.dismiss()

                // Generic plain-text share wrapped in a chooser titled with share_material; the
                // title is also sent as the subject and the title extra.
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareInfo.title + " \n\n" + shareInfo.getFullUrl())
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.title)
                sendIntent.putExtra(Intent.EXTRA_TITLE, shareInfo.title)
                sendIntent.type = "text/plain"
                activity.startActivity(Intent.createChooser(sendIntent, activity.resources.getString(R.string.share_material)))
            }
        }
    }

    private var popupWindow: PopupWindow? = null
    private var activity: FragmentActivity? = null

    /**
     * Requires that showShareDialog has already set popupWindow. If no activity has been stored,
     * it returns after closing the popup. The listener callbacks are empty, so VK results are not
     * passed back to the host.
     */
    private fun shareVk(shareInfo: ShareInfo) {
        popupWindow!!.dismiss()
        val fragmentActivity = activity ?: return

        // VK
        val vkShareDialog = VKShareDialogBuilder()
                .setText(shareInfo.title)
                .setAttachmentLink(shareInfo.title, shareInfo.getFullUrl())
                .setShareDialogListener(object : VKShareDialogBuilder.VKShareDialogListener {
                    override fun onVkShareComplete(i: Int) {
                    }

                    override fun onVkShareCancel() {
                    }

                    override fun onVkShareError(result: VKError) {
                    }
                })
        // Uses the platform fragment manager of the stored activity, under a fixed tag.
        vkShareDialog.show(fragmentActivity.fragmentManager, "VK_SHARE_DIALOG")
    }

    /**
     * Converts the two sign-in callbacks into one boolean result for the VK share flow.
     */
    private fun getSocialSignInEvents(callback: (success: Boolean) -> Unit) = object : SocialHelper.SocialSignInEvents {
        override fun onSignedIn(oauthToken: String, provider: SocialHelper.Provider, extra: String?) {
            callback(true)
        }

        // The failure is logged as a message and as an exception, and then reported as false.
        override fun onSignInFailed(exception: Exception?, socialProviderName: String) {
            Log.d("Не удалось авторизоваться в социальной сети $socialProviderName")
            Log.logException(exception)
            exception?.printStackTrace()
            callback(false)
        }
    }

    /**
     * POPUP_CONTENT_SIZE is derived from the other two: 140 - 23 = 117.
     */
    private companion object {
        @Deprecated("If necessary create and use 'dimens.xml'")
        private val POPUP_SIZE = 140
        @Deprecated("If necessary create and use 'dimens.xml'")
        private val POPUP_MARGIN = 23
        @Deprecated("If necessary create and use 'dimens.xml'")
        private val POPUP_CONTENT_SIZE = POPUP_SIZE - POPUP_MARGIN
    }
}
