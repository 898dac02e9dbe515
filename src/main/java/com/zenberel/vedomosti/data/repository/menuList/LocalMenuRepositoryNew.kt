/*
 * Stores the navigation menu and the project list in the local cache database, and supplies a
 * built-in menu to use when there is none. Reads run on the IO dispatcher and suspend until the
 * DAO rows are mapped to model items. Writes are fire-and-forget coroutines that empty a table and
 * then refill it. Callers are not told when a write finishes, so a read started right after may
 * see the old table, an empty one or a partly filled one.
 */
package com.zenberel.vedomosti.data.repository.menuList

import android.content.Context
import com.zenberel.vedomosti.data.database.cache.CacheDatabase
import com.zenberel.vedomosti.data.database.cache.dao.MenuDao
import com.zenberel.vedomosti.data.database.cache.dao.ProjectDao
import com.zenberel.vedomosti.data.database.cache.entities.MobileMenuEntity
import com.zenberel.vedomosti.data.database.cache.entities.ProjectEntity
import com.zenberel.vedomosti.data.database.cache.entities.toMobileMenuItem
import com.zenberel.vedomosti.data.database.cache.entities.toProjectMenuItem
import com.zenberel.vedomosti.model.cache.menu.MobileMenuItem
import com.zenberel.vedomosti.model.cache.menu.ProjectMenuItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import ru.vedomosti.android.R
import java.util.LinkedList

class LocalMenuRepositoryNew(private val context: Context) {

    private val menuDao: MenuDao = CacheDatabase.getDatabase(context).menuDao()
    private val projectDao: ProjectDao = CacheDatabase.getDatabase(context).projectDao()

    /**
     * Builds two fixed entries with no database access: main with id 0 and fast news with id 1.
     * Their titles come from string resources.
     */
    fun getDefaultMenuItems(): List<MobileMenuItem> {
        val result = LinkedList<MobileMenuItem>()
        val mainItem = MobileMenuItem()
        mainItem.menuItemId = 0L
        mainItem.relativeUrl = "/main"
        mainItem.title = context.getString(R.string.main)
        result.add(mainItem)

        val newsItem = MobileMenuItem()
        newsItem.menuItemId = 1L
        newsItem.relativeUrl = "/fast_news"
        newsItem.title = context.getString(R.string.menu_news)
        result.add(newsItem)
        return result
    }

    /**
     * Uses async and await on a new IO scope to run the query off the caller's thread. The caller
     * suspends until the mapped list is ready.
     */
    suspend fun getMenuItems(): List<MobileMenuItem> = CoroutineScope(Dispatchers.IO).async {
        menuDao.getAll().map { it.toMobileMenuItem() }
    }.await()

    suspend fun getProjectItems(): List<ProjectMenuItem> = CoroutineScope(Dispatchers.IO).async {
        projectDao.getAll().map { it.toProjectMenuItem() }
    }.await()

    fun updateMenuItems(menuItemsList: List<MobileMenuItem>) {
        CoroutineScope(Dispatchers.IO).launch {
            // Clearing first makes the stored list a full replacement of the old one rather than a
            // merge.
            menuDao.clear()
            for (mobileMenuItem in menuItemsList) {
                // Each item needs a non-null id, title and relativeUrl. A null makes !! throw
                // inside the coroutine, which stops the loop after the table was already cleared.
                menuDao.insert(MobileMenuEntity(mobileMenuItem.menuItemId!!, mobileMenuItem.title!!, mobileMenuItem.relativeUrl!!))
            }
        }
    }

    fun updateProjectItems(list: List<ProjectMenuItem>) {
        CoroutineScope(Dispatchers.IO).launch {
            // Uses the same clear-then-insert pattern as updateMenuItems, with id, title and url
            // all required to be non-null.
            projectDao.clear()
            for (projectItem in list) {
                projectDao.insert(ProjectEntity(projectItem.id!!, projectItem.title!!, projectItem.url!!))
            }
        }
    }
}
