/*
 * Drives the comments screen of one fixed document through Router against a stub server. A
 * signed-in reader likes a comment, posts a comment and replies to one. A guest who tries to vote
 * is sent to sign-in. Offline, the screen must show each stored reply once. openComments opens the
 * screen and waits for a known reply to show. popupAction taps a row's vote button and then a
 * button in the popup it opens. lastRows scrolls to the end, because new comments are added at the
 * bottom.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.comments

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.texts
import com.zenberel.vedomosti.data.database.cache.CacheDatabase
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.comments.replyComment.ReplyCommentFragment
import com.zenberel.vedomosti.presentation.ui.fragments.signin.SignInFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.vedomosti.android.R

/** The comments of a document (list, vote, post) and a reply, as DocumentPresenter opens them. */
@RunWith(RobolectricTestRunner::class)
class CommentsJobTest {

    /**
     * The id is the key the stored comments are read back under in the offline test.
     */
    private val document = Document().apply {
        id = 1
        url = "/finance/articles/2026/12/15/banks-cut-deposit-rates"
        title = "Банки снизили ставки по вкладам вслед за ключевой ставкой"
    }

    private fun openComments(activity: MainActivity): RecyclerView {
        Router(activity).openComments(document, 2)
        // The list is looked up again each time it is used, because the screen may be rebuilt
        // while the test waits.
        val list = { activity.findViewById<RecyclerView>(R.id.commentsRecyclerView) }
        assertTrue(TestHost.idleUntil { "Смотря каких облигаций." in texts(list()) })
        return list()
    }

    /** The texts of the comments screen's last rows, as the user scrolls to its end. */
    private fun lastRows(activity: MainActivity): String {
        // Gives an empty string while the comments screen is not shown, so a polling caller just
        // tries again.
        val list = activity.findViewById<RecyclerView>(R.id.commentsRecyclerView) ?: return ""
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // A wait whose condition holds at once, to let the scroll be processed before the rows are
        // read.
        TestHost.idleUntil { true }
        return texts(list)
    }

    /**
     * Only attached children are searched, so a row scrolled off screen gives null.
     */
    private fun row(list: RecyclerView, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) }

    /** Taps the vote button of the row showing text, then a button of the popup it opens. */
    private fun popupAction(list: RecyclerView, text: String, button: Int) {
        row(list, text)!!.findViewById<View>(R.id.vote_btn).performClick()
        // The tapped button belongs to the popup the vote button just opened, the latest one the
        // application shows.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(button).performClick()
    }

    @Test
    fun signedInReaderSeesVotesAndPostsAComment() {
        val activity = TestHost.startMain(signIn = true)
        val list = openComments(activity)

        val text = "Вклады еще долго будут выгоднее облигаций."
        popupAction(list, text, R.id.like_btn)
        // Each poll finds the list and the row again, as the like rebinds the rows, and waits
        // until that comment shows 4 votes.
        assertTrue(TestHost.idleUntil {
            row(activity.findViewById(R.id.commentsRecyclerView), text)?.findViewById<TextView>(R.id.comment_votes)?.text == "4"
        })

        activity.findViewById<EditText>(R.id.commentEditText).setText("Новый комментарий")
        activity.findViewById<View>(R.id.sendCommentButton).performClick()
        assertTrue(TestHost.idleUntil { "Новый комментарий" in lastRows(activity) })
    }

    @Test
    fun replyToACommentShowsUnderIt() {
        val activity = TestHost.startMain(signIn = true)
        // In the popup, imageButton is the reply action, and it opens the reply screen.
        popupAction(openComments(activity), "Смотря каких облигаций.", R.id.imageButton)
        assertTrue(TestHost.idleUntil { TestHost.shown(activity) is ReplyCommentFragment })

        activity.findViewById<EditText>(R.id.commentEditText).setText("Ответ на ответ")
        activity.findViewById<View>(R.id.sendButton).performClick()
        assertTrue(TestHost.idleUntil { "Ответ на ответ" in lastRows(activity) })
    }

    @Test
    fun aGuestIsSentToSignInToVote() {
        val activity = TestHost.startMain(signIn = false)
        // A guest's vote does not count, and the test ends on the sign-in screen.
        popupAction(openComments(activity), "Смотря каких облигаций.", R.id.like_btn)
        assertTrue(TestHost.idleUntil { TestHost.shown(activity) is SignInFragment })
    }

    @Test
    fun offlineTheStoredCommentsShowAReplyOnceUnderItsOwnAuthor() {
        val activity = TestHost.launchMain()
        openComments(activity)
        val reply = "Смотря каких облигаций."
        val stored = CacheDatabase.getDatabase(activity).commentsDao()
        // The first, online visit must have stored the reply in the cache before going offline.
        // The DAO is queried off the main thread.
        assertTrue(TestHost.idleUntil { runBlocking(Dispatchers.IO) { stored.getCommentsByDocumentId(document.id!!) }.any { it.commentText == reply } })
        activity.onBackPressed()

        // With no active network, the screen has to be built from the stored comments.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val list = openComments(activity)
        // Splitting on the reply gives one more part than it has occurrences, for example 2 parts
        // for 1, so this checks it shows exactly once.
        assertEquals(1, texts(list).split(reply).size - 1)
        // The row with the reply must also show its own author's name.
        assertTrue("Мария" in texts(row(list, reply)))
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}
