/*
 * Assembles the app's side menu from local data, hands it to a listener, then refreshes rubrics
 * and projects from the network and reports any change. getMenu serves a process-wide cached menu
 * if one exists. Otherwise it fills a new MobileMenu from the local repository, calls
 * onMenuLoaded, runs updateRubrics and then updateProjects, and only afterwards stores the menu in
 * the cache. Both update methods follow the same steps: read the local copy, require connectivity
 * and a token, fetch, compare as sets, persist, and notify. updateApplicationMenu rebuilds only
 * the application entries.
 */
package com.zenberel.vedomosti.domain

import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.data.repository.menuList.LocalMenuRepositoryNew
import com.zenberel.vedomosti.data.repository.menuList.NetworkMenuRepository
import com.zenberel.vedomosti.model.cache.menu.ApplicationMenuItem
import com.zenberel.vedomosti.model.cache.menu.MobileMenu
import com.zenberel.vedomosti.utils.Utils
import java.util.LinkedList

class MenuUseCase(
    private val localMenuRepository: LocalMenuRepositoryNew,
    private val networkMenuRepository: NetworkMenuRepository,
    private val connectionUseCase: ConnectionUseCase,
    private val sessionUseCase: SessionUseCase,
    private val imageUseCase: ImageUseCase,
    private val utils: Utils
) {

    /**
     * For a freshly built menu, onMenuLoaded fires once, and onMenuUpdated can then fire up to
     * twice (rubrics, then projects) with the same mutated object.
     */
    interface OnMenuListener {

        fun onMenuLoaded(mobileMenu: MobileMenu)

        // вызывается, если меню уже было получено ранее
        fun onCachedMenu(mobileMenu: MobileMenu)

        fun onMenuUpdated(mobileMenu: MobileMenu)
    }

    private suspend fun buildApplicationMenuList(): List<ApplicationMenuItem> {
        // Five slots; slot 1 (subscribe) stays empty for subscribers and is left out of the list.
        val menuItems = arrayOfNulls<ApplicationMenuItem>(5)
        menuItems[0] = profileMenuItem()
        menuItems[1] = subscribeItem()
        menuItems[2] = ApplicationMenuItem(ApplicationMenuItem.MenuType.FAVORITE, null, null)
        menuItems[3] = ApplicationMenuItem(ApplicationMenuItem.MenuType.NEWSPAPER, null, null)
        menuItems[4] = ApplicationMenuItem(ApplicationMenuItem.MenuType.SETTINGS, null, null)
        return menuItems.filterNotNull()
    }

    /**
     * With no current user, the profile entry has no name or avatar. Avatar bytes are requested
     * only when avatarUrl is non-null, so a user without one gets a null image.
     */
    private suspend fun profileMenuItem(): ApplicationMenuItem {
        val user = sessionUseCase.getCurrentUser() ?: return ApplicationMenuItem(ApplicationMenuItem.MenuType.PROFILE, null, null)

        val avatarUrl = user.avatarUrl
        var avatarBytes: ByteArray? = null
        if (avatarUrl != null) {
            avatarBytes = imageUseCase.getImageBytesByUrl(avatarUrl, -1, true)
        }

        return ApplicationMenuItem(ApplicationMenuItem.MenuType.PROFILE, user.firstName + " " + user.lastName, avatarBytes)
    }

    private suspend fun subscribeItem(): ApplicationMenuItem? {//todo передавать хэндлеры
        // Null here is dropped by filterNotNull in buildApplicationMenuList, so subscribers get
        // four entries and others get five.
        return if (!sessionUseCase.isSubscriber()) ApplicationMenuItem(ApplicationMenuItem.MenuType.SUBSCRIBE, null, null) else null
    }

    private suspend fun updateProjects(mobileMenu: MobileMenu, onMenuListener: OnMenuListener) {
        val oldProjects = localMenuRepository.getProjectItems()
        // Without a network connection, the menu and the listener are left as loaded from local
        // storage.
        if (!utils.isNetworkConnected()) return  // ранний выход — сеть недоступна

        val newProjects = try {
            // A null token ends the update quietly, with nothing logged.
            val token = connectionUseCase.getToken() ?: return
            networkMenuRepository.setAccessToken(token)
            networkMenuRepository.getProjectItems()
        } catch (e: Exception) {
            // Any exception from the token call or the fetch is logged, and local data and the
            // menu stay unchanged.
            EventWriter.logError(throwable = e, message = "Не удалось обновить список проектов")
            return
        }

        // Comparing sets ignores order and duplicates. For example, old [A, B] and new [B, A]
        // count as equal, so a pure reordering is neither saved nor reported.
        if (oldProjects.toSet() == newProjects.toSet()) return  // нечего обновлять

        localMenuRepository.updateProjectItems(newProjects)
        mobileMenu.projects = newProjects
        onMenuListener.onMenuUpdated(mobileMenu)
    }

    private suspend fun updateRubrics(mobileMenu: MobileMenu, onMenuListener: OnMenuListener) {
        val oldRubrics = localMenuRepository.getMenuItems()
        if (!utils.isNetworkConnected()) return  // ранний выход

        val newRubrics = try {
            val token = connectionUseCase.getToken() ?: return
            networkMenuRepository.setAccessToken(token)
            // A null response becomes an empty list. If local rubrics exist, the sets then differ
            // and the saved rubrics are replaced with nothing.
            networkMenuRepository.getMenuItems() ?: LinkedList()
        } catch (e: Exception) {
            EventWriter.logError(throwable = e, message = "Не удалось обновить список рубрик")
            return
        }

        if (oldRubrics.toSet() == newRubrics.toSet()) return  // нечего обновлять

        localMenuRepository.updateMenuItems(newRubrics)

        // Only the fetched rubrics are persisted, while the menu shows the defaults followed by
        // them.
        val allRubrics = localMenuRepository.getDefaultMenuItems() + newRubrics
        mobileMenu.rubrics = allRubrics
        onMenuListener.onMenuUpdated(mobileMenu)
    }

    suspend fun getMenu(onMenuListener: OnMenuListener) {
        //если уже получали, то каждый заход в меню отдаем старый результат
        var mobileMenu = menuCache
        if (mobileMenu != null) {
            onMenuListener.onCachedMenu(mobileMenu)
            return
        }

        mobileMenu = MobileMenu()

        mobileMenu.applicationMenu = buildApplicationMenuList()

        //складываем позиции по дефолту и сохраненные
        val allRubrics = localMenuRepository.getDefaultMenuItems() + localMenuRepository.getMenuItems()
        mobileMenu.rubrics = allRubrics
        mobileMenu.projects = localMenuRepository.getProjectItems()

        // The listener receives local data first; the network updates then change this same
        // object.
        onMenuListener.onMenuLoaded(mobileMenu)
        updateRubrics(mobileMenu, onMenuListener)
        updateProjects(mobileMenu, onMenuListener)

        // The cache is set only after both updates return, so a second call made while they are
        // suspended still finds it empty and builds its own menu.
        menuCache = mobileMenu
    }


    suspend fun updateApplicationMenu(onUpdateListener: (MobileMenu) -> Unit) {
        var mobileMenu = menuCache
        if (mobileMenu != null) {
            // Rubrics and projects in the cached menu are kept; only the application entries are
            // rebuilt, on the shared object.
            mobileMenu.applicationMenu = buildApplicationMenuList()
            menuCache = mobileMenu
            onUpdateListener(mobileMenu)
            return
        }

        //todo это дублирование
        mobileMenu = MobileMenu()

        // Without a cache, this builds a menu from local data only: no network refresh, and the
        // result is not stored in menuCache.
        mobileMenu.applicationMenu = buildApplicationMenuList()

        //складываем позиции по дефолту и сохраненные
        val allRubrics = localMenuRepository.getDefaultMenuItems() + localMenuRepository.getMenuItems()
        mobileMenu.rubrics = allRubrics
        mobileMenu.projects = localMenuRepository.getProjectItems()

        onUpdateListener(mobileMenu)
    }

    private companion object {

        // меню, общее для всех экземпляров на время работы процесса
        @Volatile
        @Deprecated("Кеш должен уйти ")
        private var menuCache: MobileMenu? = null
    }
}
