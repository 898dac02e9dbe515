package com.zenberel.vedomosti.presentation.ui.fragments.search

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.presentation.ui.fragments.documentListPager.DocumentListPagerFragment
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.vedomosti.android.R

/**
 * A query typed in the rubrics' toolbar opens the search screen with the matching
 * documents, an empty query clears them, and back on the rubrics the toolbar searches again.
 */
@RunWith(RobolectricTestRunner::class)
class SearchJobTest {

    @Test
    fun aToolbarQueryListsItsDocumentsAnEmptyOneClearsThemAndAfterBackTheToolbarSearchesAgain() {
        val activity = TestHost.launchMain()
        val searchView = { activity.toolbar.menu.findItem(R.id.actionSearch)?.actionView as? SearchView }
        val field = { searchView()!!.findViewById<EditText>(R.id.search_src_text) }
        // The rubric lists use the same id, so the list is read only on the search screen.
        val results = { (TestHost.shown(activity) as? SearchFragment)?.view?.findViewById<RecyclerView>(R.id.t1) }
        val typeInToolbar = { query: String ->
            searchView()!!.findViewById<View>(R.id.search_button).performClick()
            field().setText(query)
        }

        typeInToolbar("вклад")
        assertTrue(TestHost.idleUntil { TestHost.texts(results()).contains("Банки снизили ставки по вкладам") })
        field().setText("")
        assertTrue(TestHost.idleUntil { results()?.adapter?.itemCount == 0 })

        activity.onBackPressed()
        assertTrue(TestHost.idleUntil { TestHost.shown(activity) is DocumentListPagerFragment && searchView()?.isIconified == true })
        typeInToolbar("терминал")
        assertTrue(TestHost.idleUntil { TestHost.texts(results()).contains("Как устроен новый терминал аэропорта") })
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}
