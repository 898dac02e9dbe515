/*
 * Runs the document lists against a stub server. The start pager must show a rubric's rows,
 * including a video row further down. Offline, the pager shows a stored copy of one rubric under a
 * no-network notice, and a no-data notice for a rubric it never loaded. The tests also cover a
 * plain row with its subtitle, the flat list and the story list. Lists are scrolled one row per
 * poll until a title shows, because Robolectric lays out only the first rows.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList

import android.content.Context
import android.net.ConnectivityManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.texts
import com.zenberel.vedomosti.model.cache.UniquePair
import com.zenberel.vedomosti.model.cache.menu.MobileMenuItem
import com.zenberel.vedomosti.presentation.ui.router.Router
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.vedomosti.android.R

/** The rubric pager, a rubric's document list, the flat list and the story list. */
@RunWith(RobolectricTestRunner::class)
class DocumentListJobTest {

    @Before
    fun freshApp() = TestHost.freshApp()

    @Test
    fun aRubricShowsItsDocumentsAndOfflineItsStoredCopyOrANoDataNotice() {
        val activity = TestHost.launchMain()
        val pager = { activity.findViewById<ViewPager?>(R.id.viewPager) }
        assertTrue(TestHost.idleUntil { pager()?.adapter?.count == 5 })
        // Selects the third rubric, whose rows the next check waits for.
        activity.onPositionSelected(2)
        assertTrue(TestHost.idleUntil { "Экспортеры нарастили выручку в четвертом квартале" in texts(pager()) })
        // the rubric's video row, further down, shows its title too
        val business = (pager()!!.adapter!!.instantiateItem(pager()!!, 2) as DocumentListFragment).requireView().findViewById<RecyclerView>(R.id.t1)
        var row = 0
        // Each poll scrolls one row further, so the loop ends at the first poll where the video
        // row's title has been laid out.
        assertTrue(TestHost.idleUntil { business.scrollToPosition(row++); "Как устроен новый терминал аэропорта" in texts(business) })
        business.scrollToPosition(0)

        // Goes offline after the business rubric has been loaded online, so only that rubric has a
        // stored copy.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val rubric = { id: Long, url: String -> MobileMenuItem().apply { menuItemId = id; relativeUrl = url } }
        Router(activity).openDocumentListPager(arrayOf(rubric(2, "/rubrics/business"), rubric(4, "/rubrics/technology")), 0)
        // The page next to the shown one is laid out too, so the pager's texts hold both notices:
        // the stored business list and the empty technology one.
        assertTrue(TestHost.idleUntil {
            val shown = texts(pager())
            "Банки снизили ставки по вкладам вслед за ключевой ставкой" in shown && "Нет сети. Данные от" in shown
                && "Нет подключения к интернету и сохранённых данных" in shown
        })
    }

    @Test
    fun aPlainDocumentRowShowsItsSubtitle() {
        val activity = TestHost.launchMain()
        Router(activity).openDocumentListPager(arrayOf(MobileMenuItem().apply { menuItemId = 4; relativeUrl = "/rubrics/technology" }), 0)
        // Title and subtitle appear as consecutive lines of the same row.
        assertTrue(TestHost.idleUntil { "Операторы связи пересмотрели тарифы\nНовые пакеты начнут действовать в январе\n" in texts(TestHost.shown(activity)?.view) })
    }

    @Test
    fun aListOpenedFromAnotherListShowsFlatWithItsDocuments() {
        val activity = TestHost.launchMain()
        assertTrue(TestHost.idleUntil { activity.findViewById<ViewPager?>(R.id.viewPager) != null })
        // The flat list replaces the content of the container, which the next lines read.
        activity.openFlatList(UniquePair(12, "/multimedia"))
        val flat = { activity.supportFragmentManager.findFragmentById(R.id.container) as? FlatListFragment }
        assertTrue(TestHost.idleUntil {
            val shown = texts(flat()?.view)
            "Как устроен новый терминал аэропорта" in shown && "Основатель стартапа о выходе на азиатский рынок" in shown
        })
    }

    @Test
    fun aStoryRowOpensTheStoryListWithItsDocuments() {
        val activity = TestHost.launchMain()
        val pager = { activity.findViewById<ViewPager?>(R.id.viewPager) }
        assertTrue(TestHost.idleUntil { pager()?.adapter?.count == 5 })
        val main = (pager()!!.adapter!!.instantiateItem(pager()!!, 0) as DocumentListFragment).requireView().findViewById<RecyclerView>(R.id.t1)
        var row = 0
        // Scrolls down one row per poll until the story row appears, then taps it.
        assertTrue(TestHost.idleUntil { main.scrollToPosition(row++); "Ключевая ставка" in texts(main) })
        assertTrue(TestHost.click(main, "Ключевая ставка"))
        val story = { activity.supportFragmentManager.findFragmentById(R.id.container) as? StoryListFragment }
        assertTrue(TestHost.idleUntil {
            val shown = texts(story()?.view)
            "Банки снизили ставки по вкладам вслед за ключевой ставкой" in shown && "Минфин предложил новые правила для частных инвесторов" in shown
        })
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}
