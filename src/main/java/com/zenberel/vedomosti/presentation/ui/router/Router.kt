/*
 * Handles app navigation. Fragment screens go into the activity's container view, and some are
 * shown as dialogs on tablets. Photos and multimedia open their own activities, and the store,
 * dialer, mail and browser are reached through intents. Screen methods build a fragment through
 * its factory and pass it to replaceOrAddFragment or showDialogOrFragment, which decide whether to
 * replace, add or wrap it in a dialog and whether to record a back-stack entry. An instance holds
 * either an Activity or a Context, depending on the constructor. Methods that use `activity!!`
 * need the Activity one, while popBackStack and dismissStartDialog simply do nothing without it.
 */
package com.zenberel.vedomosti.presentation.ui.router

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.zenberel.utils.Log
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.UniquePair
import com.zenberel.vedomosti.model.cache.document.Comment
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.model.cache.menu.MobileMenuItem
import com.zenberel.vedomosti.presentation.ui.activities.fullScreenPhoto.FullScreenPhotoActivity
import com.zenberel.vedomosti.presentation.ui.activities.multimedia.MultimediaActivity
import com.zenberel.vedomosti.presentation.ui.base.BaseDialogFragment
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.base.pager.PagerInterface
import com.zenberel.vedomosti.presentation.ui.fragments.comments.CommentsFragment
import com.zenberel.vedomosti.presentation.ui.fragments.comments.replyComment.ReplyCommentFragment
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.FlatListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.StoryListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.documentListPager.DocumentListPagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.documentPager.DocumentPagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.FavoriteListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newsPager.NewsPagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.NewspaperFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.newspaperAutoloadSettings.NewspaperAutoloadSettingsFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperReleasePager.NewspaperReleasePagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.profile.accessListView.AccessListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.profile.profileView.ProfileFragment
import com.zenberel.vedomosti.presentation.ui.fragments.search.SearchFragment
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.AboutFragment
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.FontSizeFragment
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.SettingsFragment
import com.zenberel.vedomosti.presentation.ui.fragments.signin.SignInFragment
import com.zenberel.vedomosti.presentation.ui.fragments.signup.SignUpCompleteFragment
import com.zenberel.vedomosti.presentation.ui.fragments.signup.SignUpStartFragment
import com.zenberel.vedomosti.presentation.ui.fragments.start.StartFragment
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.SubscriptionFragment
import ru.vedomosti.android.R
import java.io.File

/**
 * Роутер для навигации по приложению
 */
class Router : RouterInterface {

    /**
     * REPLACE removes the fragments now in the container before showing the new one; ADD puts the
     * new one on top and keeps the old ones attached beneath.
     */
    private enum class TransactionType {
        REPLACE, ADD
    }

    companion object

    private var activity: AppCompatActivity? = null
    private var context: Context? = null

    /**
     * Every navigation method reaches the fragment manager or startActivity through this field.
     */
    constructor(activity: AppCompatActivity) {
        this.activity = activity
    }

    /**
     * Leaves activity null; only popBackStack and dismissStartDialog tolerate that, by skipping
     * their work.
     */
    constructor(context: Context) {
        this.context = context
    }


    /**
     * The default REPLACE clears the container; for example, opening search from a list replaces
     * the list, and with addToBackStack the Back button reverses the transaction and restores the
     * list.
     */
    private fun replaceOrAddFragment(
            fragment: BaseFragment,
            addToBackStack: Boolean,
            type: TransactionType = TransactionType.REPLACE,
            tag: String? = null
    ) {
        val fragmentTransaction = activity!!.supportFragmentManager.beginTransaction()

        when (type) {
            TransactionType.REPLACE -> fragmentTransaction.replace(R.id.container, fragment, tag)
            TransactionType.ADD -> fragmentTransaction.add(R.id.container, fragment, tag)
        }
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null)
        }

        // commit schedules the transaction on the main thread instead of running it at once, and
        // it throws IllegalStateException once the activity's state has been saved.
        fragmentTransaction.commit()
    }

    /**
     * On phones the fragment is added over the current screen, so the screen beneath stays
     * attached. On tablets it is wrapped by BaseDialogFragment.newInstance and shown as a dialog.
     * The tag lets dismissStartDialog find it later.
     */
    private fun showDialogOrFragment(fragment: BaseFragment, addToBackStack: Boolean, tag: String? = null) {
        if (!VDApplication.isTablet()) {
            replaceOrAddFragment(fragment, addToBackStack, TransactionType.ADD, tag)
        } else {
            val fragmentTransaction = activity!!.supportFragmentManager.beginTransaction()

            if (addToBackStack) {
                fragmentTransaction.addToBackStack(null)
            }

            val dialog = BaseDialogFragment.newInstance(fragment, false)
            // show adds the dialog to this transaction and commits it, so the back-stack entry
            // requested above belongs to the same transaction.
            dialog.show(fragmentTransaction, tag)
        }
    }


    override fun openStoreListing() {
        // The market scheme targets an installed store app; if nothing handles it, the web listing
        // is tried in a browser, and only when both fail is the error logged.
        val uri = android.net.Uri.parse("market://details?id=" + activity!!.getPackageName())
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            activity!!.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            try {
                activity!!.startActivity(Intent(
                        Intent.ACTION_VIEW,
                        android.net.Uri.parse("http://play.google.com/store/apps/details?id=" + activity!!.getPackageName())
                ))
            } catch (noBrowser: ActivityNotFoundException) {
                Log.logException(noBrowser)
            }
        }
    }

    override fun openFullScreenPhoto(image: Image, title: String, source: String, id: Long) {
        FullScreenPhotoActivity.start(activity!!, image, title, source, id)
    }

    override fun dialPhone(phoneNumber: String) {
        try {
            // ACTION_DIAL only fills in the number in the dialer, and the user still places the
            // call, so no call permission is involved; any failure is logged.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
            activity!!.startActivity(intent)
        } catch (e: Exception) {
            Log.logException(e)
        }
    }

    override fun openStart() {
        // No back-stack entry is recorded; the screen is closed through dismissStartDialog, which
        // looks it up by this tag.
        showDialogOrFragment(StartFragment.newInstance(), false, "START_SCREEN_TAG")
    }

    override fun openSearch(query: String?) {
        replaceOrAddFragment(SearchFragment.newInstance(query), true)
    }

    override fun openComments(listElement : ListElement, position: Int) {
        replaceOrAddFragment(CommentsFragment.newInstance(listElement, position), true)
    }


    override fun popBackStack() {
        // Pops asynchronously; with no activity or an empty back stack, nothing happens.
        activity?.supportFragmentManager?.popBackStack()
    }


    override fun openDocumentPager(
            documents: LongArray,
            urls: Array<String>,
            openedDocumentId: Long,
            isArchived: Boolean
    ) {
        replaceOrAddFragment(DocumentPagerFragment.newInstance(documents, urls, openedDocumentId, isArchived), true)
    }

    override fun openStoryList(uniquePair: UniquePair) {
        replaceOrAddFragment(StoryListFragment.newInstance(uniquePair), true)
    }

    override fun dismissStartDialog() {
        // Finds the fragment that openStart added under the same tag; only a DialogFragment is
        // dismissed, and any other fragment under the tag, or none, is left as it is.
        val fragment = activity?.supportFragmentManager?.findFragmentByTag("START_SCREEN_TAG")
        if (fragment is DialogFragment) {
            fragment.dismiss()
        }
    }

    override fun openSubscriptions() {
        replaceOrAddFragment(SubscriptionFragment.newInstance(), true)
    }

    override fun openNewsPager(news: Array<NewsItem>, openedNewsItemId: Long) {
        replaceOrAddFragment(NewsPagerFragment.newInstance(news, openedNewsItemId), true)
    }

    override fun openSignIn() {
        showDialogOrFragment(SignInFragment.newInstance(), true)
    }

    override fun openAutoloadSettings() {
        showDialogOrFragment(NewspaperAutoloadSettingsFragment.create(), true)
    }

    override fun openAccessList() {
        showDialogOrFragment(AccessListFragment.newInstance(), true)
    }

    override fun openSignUpComplete() {
        showDialogOrFragment(SignUpCompleteFragment.create(), true)
    }

    override fun openFontSize() {
        replaceOrAddFragment(FontSizeFragment.newInstance(), true, TransactionType.REPLACE)
    }

    override fun sendEmail(file: File?, contactEmail : String) {
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email; EXTRA_EMAIL
        // repeats the address for apps that read recipients from the extras.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", contactEmail, null))
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(contactEmail))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity!!.getString(R.string.rate_email_theme))
        val textBuilder = StringBuilder()
        textBuilder.append(activity!!.getString(R.string.error_mail_description));
        emailIntent.putExtra(Intent.EXTRA_TEXT, textBuilder.toString())
        // Without a file, the mail carries only the subject and the description text.
        if (file != null) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        // createChooser asks the user to pick the mail app each time, even when a default is set.
        activity!!.startActivity(Intent.createChooser(emailIntent, activity!!.getString(R.string.send_email)))
    }

    override fun openNewspaper() {
        replaceOrAddFragment(NewspaperFragment.newInstance(), true)
    }

    override fun openReplyComment(listElement: ListElement, comment: Comment) {
        replaceOrAddFragment(ReplyCommentFragment.newInstance(comment, listElement), true)
    }

    override fun openSettings() {
        showDialogOrFragment(SettingsFragment.newInstance(), true)
    }

    override fun openFlatList(up: UniquePair) {
        replaceOrAddFragment(FlatListFragment.newInstance(up), true)
    }

    override fun openSignUpStart() {
        showDialogOrFragment(SignUpStartFragment.newInstance(), true)
    }

    override fun openAbout() {
        // The top entry is popped before About is pushed, so About takes the place of the screen
        // that opened it; for example, with Settings on top, Back from About returns to what lay
        // under Settings. Both operations are queued and run in this order.
        popBackStack()
        replaceOrAddFragment(AboutFragment.newInstance(), true)
    }

    override fun openSubscriptionManagement() {
        try {
            // Opens the store's subscription-management page for the package named in the URL; if
            // no app handles it, the failure is only printed.
            activity!!.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions?package=ru.vedomosti.android")));
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace();
        }
    }

    override fun openMultimedia(type: Int, id: Long, page: Int) {
        // Starts a separate activity rather than placing a fragment in the container.
        MultimediaActivity.start(activity!!, type, id, page)
    }

    override fun openProfile() {
        showDialogOrFragment(ProfileFragment.create(), true)
    }

    override fun openNewspaperRelease(newspaperId: Long) {
        // Same fragment class as openNewspaper, created for one release id and pushed onto the
        // back stack.
        replaceOrAddFragment(NewspaperFragment.newInstanceWithId(newspaperId), true)
    }

    override fun openNewspaperReleasePager() {
        showDialogOrFragment(NewspaperReleasePagerFragment.newInstance(), true)
    }

    override fun openDocumentListPager(rubrics: Array<MobileMenuItem>, page: Int?): PagerInterface.PagerView {
        val fragment = DocumentListPagerFragment.newInstance(rubrics, page)
        // No back-stack entry is recorded, so Back cannot return to what was in the container
        // before. The fragment is returned as a PagerView so the caller can drive the pager
        // directly.
        replaceOrAddFragment(fragment, false)
        return fragment
    }

    override fun openFavorites() {
        replaceOrAddFragment(FavoriteListFragment.newInstance(), true)
    }

    override fun openUrl(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // The parsed URL is handed to any app that claims it; if none does, the error is
            // logged and nothing opens.
            activity!!.startActivity(browserIntent);
        } catch (e: ActivityNotFoundException) {
            Log.logException(e)
        }
    }
}
