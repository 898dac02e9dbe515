/*
 * Drives the main activity's drawer menu under Robolectric, against a stub server that the class
 * rule starts once for all tests. Each test launches the main screen and finds a row by matching
 * the menu model that MenuAdapter exposes. It scrolls that row into view, clicks its real item
 * view, then waits with idleUntil until the shown fragment or the started activity reflects the
 * choice. After each application row the test returns to the document list pager, so every click
 * starts from the same screen.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.menu

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.idleUntil
import com.zenberel.vedomosti.TestHost.shown
import com.zenberel.vedomosti.model.cache.menu.ApplicationMenuItem
import com.zenberel.vedomosti.model.cache.menu.ApplicationMenuItem.MenuType
import com.zenberel.vedomosti.model.cache.menu.MenuItem
import com.zenberel.vedomosti.model.cache.menu.MobileMenuItem
import com.zenberel.vedomosti.model.cache.menu.ProjectMenuItem
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.fragments.documentListPager.DocumentListPagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.FavoriteListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.menu.recycler.MenuAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.NewspaperFragment
import com.zenberel.vedomosti.presentation.ui.fragments.profile.profileView.ProfileFragment
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.SettingsFragment
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.SubscriptionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.vedomosti.android.R

/** The drawer menu: application, rubric and project rows route where MainPresenter says. */
@RunWith(RobolectricTestRunner::class)
class MenuJobTest {

    @Test
    fun applicationItemsOpenTheirScreens() {
        val activity = TestHost.launchMain()
        // Each menu type is paired with the fragment class its row must show. mapOf keeps
        // insertion order, so rows are visited from profile to settings.
        val screens = mapOf(
            MenuType.PROFILE to ProfileFragment::class.java,
            MenuType.SUBSCRIBE to SubscriptionFragment::class.java,
            MenuType.FAVORITE to FavoriteListFragment::class.java,
            MenuType.NEWSPAPER to NewspaperFragment::class.java,
            MenuType.SETTINGS to SettingsFragment::class.java,
        )
        for ((type, screen) in screens) {
            click(activity) { it is ApplicationMenuItem && it.menuType == type }
            // The type's name is the assertion message, so a failure names the row that did not
            // open its screen.
            assertTrue(type.name, idleUntil { screen.isInstance(shown(activity)) })
            // Popping back and waiting for the pager restores the starting screen before the next
            // row. Without this, the next click would be judged against a stacked screen.
            activity.supportFragmentManager.popBackStack()
            assertTrue(idleUntil { shown(activity) is DocumentListPagerFragment })
        }
    }

    @Test
    fun rubricItemTurnsThePagerAndProjectItemOpensItsUrl() {
        val activity = TestHost.launchMain()
        // Reads the current page of the view pager inside whatever fragment is shown. It is null
        // while that fragment or its view is missing, which keeps idleUntil waiting.
        val page = { shown(activity)?.view?.findViewById<ViewPager>(R.id.viewPager)?.currentItem }
        // Only rubric rows are kept, in menu order, so rubrics[2] is the third rubric row and the
        // pager is expected to land on page 2.
        val rubrics = (0 until adapter(activity).itemCount).map { adapter(activity).menu.getMenuFromAllBy(it) }.filterIsInstance<MobileMenuItem>()

        click(activity) { it == rubrics[2] }
        assertTrue(idleUntil { page() == 2 })

        // No idle wait follows. The started intent is read straight after the click, so the row
        // must start an ACTION_VIEW activity for the item's url during the click itself.
        val project = click(activity) { it is ProjectMenuItem } as ProjectMenuItem
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(project.url, opened.dataString)
    }

    /**
     * Looked up afresh on each call, and the cast fails if the drawer list holds another adapter
     * type.
     */
    private fun adapter(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.menu_recycler_view).adapter as MenuAdapter

    /** Clicks the first drawer row whose item matches, as a user taps it, and returns the item. */
    private fun click(activity: MainActivity, matches: (MenuItem?) -> Boolean): MenuItem? {
        val recycler = activity.findViewById<RecyclerView>(R.id.menu_recycler_view)
        val menu = adapter(activity).menu
        // Menu positions are used as adapter positions. first throws NoSuchElementException when
        // no row matches, so a missing row fails at the click.
        val position = (0 until menu.fullMenuSize).first { matches(menu.getMenuFromAllBy(it)) }
        // A RecyclerView has holders only for laid-out rows. The row is scrolled into view and its
        // layout awaited, and the !! below relies on that wait.
        recycler.scrollToPosition(position)
        idleUntil { recycler.findViewHolderForAdapterPosition(position) != null }
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Returns the matched item, so callers such as the project check can read its url.
        return menu.getMenuFromAllBy(position)
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}
