/*
 * Runs the signed-in reader's favorites against a stub server. addFavorite marks document 1
 * through its screen's presenter, waits for the mark and goes back. The test then opens the
 * favorites list and taps the row. The document's mark must agree with the list. Back on the list,
 * it removes the row, confirms the dialog and waits for the empty notice. Each step needs the
 * state the one before it left.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.favorite

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.texts
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.document.DocumentFragment
import com.zenberel.vedomosti.presentation.ui.fragments.documentPager.DocumentPagerFragment
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import ru.vedomosti.android.R

/** The favorites of the signed-in reader, from the id API: list, open, remove. */
@RunWith(RobolectricTestRunner::class)
class FavoriteJobTest {

    private val title = "Банки снизили ставки по вкладам вслед за ключевой ставкой"

    /**
     * The document fragment may sit inside the pager's child fragments, so this searches
     * depth-first and returns the first it meets.
     */
    private fun documentFragment(fragment: Fragment?): DocumentFragment? = fragment as? DocumentFragment
        ?: fragment?.childFragmentManager?.fragments?.firstNotNullOfOrNull { documentFragment(it) }

    /** The reader marks document 1 favorite on its own screen, as DocumentFragment's menu does. */
    private fun addFavorite(activity: MainActivity) {
        Router(activity).openDocumentPager(longArrayOf(1), arrayOf("/finance/articles/2026/12/15/banks-cut-deposit-rates"), 1, false)
        assertTrue(TestHost.idleUntil { documentFragment(TestHost.shown(activity))?.view != null })
        val document = documentFragment(TestHost.shown(activity))!!
        // The favorite call goes through the presenter, and the mark is set later, so the test
        // polls isFavorite.
        document.presenter.setFavoriteClicked()
        assertTrue(TestHost.idleUntil { document.presenter.isFavorite() })
        activity.supportFragmentManager.popBackStack()
        // Waits until the pager has left the screen, so openFavorites is not stacked on the
        // document.
        assertTrue(TestHost.idleUntil { TestHost.shown(activity) !is DocumentPagerFragment })
    }

    @Test
    fun favoritesListOpensAndRemovesADocument() {
        val activity = TestHost.startMain(signIn = true)
        addFavorite(activity)

        Router(activity).openFavorites()
        // This R comes from another package than the imported one, and the list and remove-button
        // ids are read from it.
        val list = { activity.findViewById<RecyclerView>(com.zenberel.vedomosti.R.id.t1) }
        assertTrue(TestHost.idleUntil { title in texts(list()) })

        // The only favorite is the first row, and tapping it opens that document.
        list().getChildAt(0).performClick()
        // the document screen's mark agrees with the list, though the document was read since it was marked
        assertTrue(TestHost.idleUntil { documentFragment(TestHost.shown(activity))?.presenter?.isFavorite() == true })
        activity.supportFragmentManager.popBackStack()
        // the document screen lists its rows under the same id
        assertTrue(TestHost.idleUntil { TestHost.shown(activity) is FavoriteListFragment && title in texts(list()) })

        list().getChildAt(0).findViewById<View>(com.zenberel.vedomosti.R.id.favoriteRemove).performClick()
        // Removal asks for confirmation first, and the dialog's positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.positiveButton).performClick()
        // With its only row removed, the list shows its empty notice.
        assertTrue(TestHost.idleUntil { "В избранном пока ничего нет" in texts(TestHost.shown(activity)?.view) })
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}
