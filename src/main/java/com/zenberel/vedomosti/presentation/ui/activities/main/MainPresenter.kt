/*
 * Presenter for the main screen: it turns menu clicks into router navigation and loads the mobile
 * menu that drives the rubric pager. onActivityCreated, onStartFragmentHidden and
 * onDocumentFromNotification all end in startApplicationLoad, which registers a session-update
 * listener on UpdateQueue and has drawMenu fetch the menu. Each menu delivery goes through
 * applyMenu, which stores currentMenu, shows it and may open the document list pager. The rubric
 * navigation methods read currentMenu and mostly do nothing until a menu has been applied. All
 * work runs in one main-dispatcher scope whose uncaught errors are logged.
 */
package com.zenberel.vedomosti.presentation.ui.activities.main

import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.domain.DocumentUseCase
import com.zenberel.vedomosti.domain.MenuUseCase
import com.zenberel.vedomosti.domain.SessionUseCase
import com.zenberel.vedomosti.domain.SettingsUseCase
import com.zenberel.vedomosti.domain.SubscriptionUseCase
import com.zenberel.vedomosti.domain.UpdateQueue
import com.zenberel.vedomosti.model.cache.UniquePair
import com.zenberel.vedomosti.model.cache.menu.ApplicationMenuItem
import com.zenberel.vedomosti.model.cache.menu.MobileMenu
import com.zenberel.vedomosti.model.cache.menu.MobileMenuItem
import com.zenberel.vedomosti.model.cache.menu.ProjectMenuItem
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface
import com.zenberel.vedomosti.utils.Utils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MainPresenter(
    private val menuUseCase: MenuUseCase,
    private val router: RouterInterface,
    private val subscriptionUseCase: SubscriptionUseCase,
    private val sessionUseCase: SessionUseCase,
    private val settingsUseCase: SettingsUseCase,
    private val documentUseCase: DocumentUseCase,
    private val utils: Utils,
) : BasePresenter<MainInterface.MainView>() {

    private companion object {
        /**
         * Key for the UpdateQueue listener added in startApplicationLoad; unsubscribeMenuUpdates
         * removes it by the same key.
         */
        const val MENU_UPDATE_TAG = "menu"
    }

    /**
     * Last menu passed to applyMenu; null until the first menu callback arrives.
     */
    private var currentMenu: MobileMenu? = null

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, the handler logs whatever
     * is not caught, and Dispatchers.Main runs view and router calls on the main thread.
     */
    private val scope = CoroutineScope(
        Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
            EventWriter.logError(EventWriter.ShortTag.OTHER, throwable, "Ошибка при загрузке приложения")
        },
    )

    fun onResume() {
    }

    fun onUniquePairSelected(uniquePair: UniquePair) {
        router.openFlatList(uniquePair)
    }

    fun onApplicationMenuItemClick(menu: ApplicationMenuItem) {
        when (menu.menuType) {
            ApplicationMenuItem.MenuType.PROFILE -> router.openProfile()
            ApplicationMenuItem.MenuType.SUBSCRIBE -> router.openSubscriptions()
            ApplicationMenuItem.MenuType.FAVORITE -> router.openFavorites()
            ApplicationMenuItem.MenuType.SETTINGS -> router.openSettings()
            ApplicationMenuItem.MenuType.NEWSPAPER -> router.openNewspaper()
        }
    }

    fun onProjectMenuItemClick(menu: ProjectMenuItem) {
        menu.url?.let {
            router.openUrl(it)
        }
    }

    fun onRubricMenuItemClick(menu: MobileMenuItem) {
        currentMenu?.let { mobileMenu ->
            val rubrics = mobileMenu.rubrics!!
            // indexOf compares by equality, so an item missing from the current rubrics yields -1.
            val index = rubrics.indexOf(menu)

            // A new pager is opened only when the view reports it could not switch pages; with no
            // view attached the comparison is null == false, so nothing opens.
            if (view?.navigateToPage(index) == false) {
                router.openDocumentListPager(rubrics.toTypedArray(), index)
            }
        }
    }

    fun onStartFragmentHidden() {
        // Session and subscription data are refreshed in sequence before the menu load starts.
        scope.launch {
            sessionUseCase.updateSessionInfo()
            subscriptionUseCase.updateSubscriptionInformation()

            startApplicationLoad(openDocumentOnComplete = true) { menu: MobileMenu, shouldOpen: Boolean ->
                applyMenu(menu, shouldOpen)
                // Runs whenever the pager (re)opens; once the dialog is gone a dismiss does nothing.
                if (shouldOpen) router.dismissStartDialog()
            }
        }
    }

    /**
     * The callback may run up to three times (cached, loaded, then updated menu); the flag is set
     * only while the rubrics differ from those the pager was last opened with, so a projects-only
     * update does not reopen the pager, while new rubrics from the network still reach it.
     */
    private fun drawMenu(openDocumentOnComplete: Boolean, callback: (menu: MobileMenu, openDocumentOnComplete: Boolean) -> Unit) {
        // Captured per drawMenu call, so each load starts fresh. Example with the flag true:
        // cached [A,B] opens, loaded [A,B] does not, updated [A,B,C] opens again.
        var openedRubrics: List<MobileMenuItem>? = null
        val shouldOpen = { menu: MobileMenu ->
            (openDocumentOnComplete && menu.rubrics != openedRubrics).also { if (it) openedRubrics = menu.rubrics }
        }
        // Stores the launched job through callCoroutine, replacing whatever job was kept before.
        callCoroutine(scope.launch {
            menuUseCase.getMenu(object : MenuUseCase.OnMenuListener {
                override fun onCachedMenu(mobileMenu: MobileMenu) {
                    callback(mobileMenu, shouldOpen(mobileMenu))
                }

                override fun onMenuLoaded(mobileMenu: MobileMenu) {
                    callback(mobileMenu, shouldOpen(mobileMenu))
                }

                override fun onMenuUpdated(mobileMenu: MobileMenu) {
                    callback(mobileMenu, shouldOpen(mobileMenu))
                }
            })
        })
    }

    fun onActivityCreated(openDocumentOnComplete: Boolean) {
        // Before the starting screen has been marked shown, the first-launch path decides between
        // the start screen and loading; afterwards the menu loads with the caller's flag.
        if (!VDApplication.instance!!.isStartingScreenShown) {
            firstLaunchApplication { menu: MobileMenu, shouldOpen: Boolean ->
                applyMenu(menu, shouldOpen)
            }
        } else {
            scope.launch {
                sessionUseCase.updateSessionInfo()
                subscriptionUseCase.updateSubscriptionInformation()
                startApplicationLoad(openDocumentOnComplete) { menu: MobileMenu, shouldOpen: Boolean ->
                    applyMenu(menu, shouldOpen)
                }
            }
        }
    }

    fun unsubscribeMenuUpdates() {
        UpdateQueue.removeListener(MENU_UPDATE_TAG)
    }

    /**
     * Only writes a log entry; orientation itself is not changed.
     */
    fun logScreenRotation() {
        val autoRotationEnabled = utils.getIfAutoRotationEnabled()
        if (autoRotationEnabled) {
            EventWriter.logInfo(EventWriter.ShortTag.ORIENTATION, "Screen rotation is turned on")
        } else {
            EventWriter.logInfo(EventWriter.ShortTag.ORIENTATION, "Screen rotation is turned off")
        }
    }

    fun onDocumentFromNotification(documentUrl: String) {
        // The document is fetched only on callbacks where applyMenu has just opened the list
        // pager, so the document pager opens on top of it; if new rubrics reopen the list, the
        // document is fetched and opened again.
        startApplicationLoad(true) { menu: MobileMenu, shouldOpen: Boolean ->
            applyMenu(menu, shouldOpen)
            if (shouldOpen) callCoroutine(scope.launch {
                // A null document ends the coroutine without opening anything.
                val document = documentUseCase.getDocumentByUrl(documentUrl) ?: return@launch
                router.openDocumentPager(longArrayOf(document.id!!), arrayOf(documentUrl), document.id!!, false)
            })
        }
    }

    /**
     * Keeps the coroutine as this presenter's job, so cancelJob stops it.
     */
    private fun callCoroutine(coroutine: Job) {
        // Only the latest job is held here.
        job = coroutine
    }

    /**
     * Same rule as onRubricMenuItemClick: the router opens a pager only when the view reports it
     * could not navigate.
     */
    fun openRubricAt(index: Int) {
        currentMenu?.let { menu ->
            if (view?.navigateToPage(index) == false) {
                router.openDocumentListPager(menu.rubrics!!.toTypedArray(), index)
            }
        }
    }

    fun selectMenuItemByUniquePair(uniquePair: UniquePair) {
        // Stays 0 when no menu is loaded or no rubric url matches; with urls [/a,/b,/c] and a pair
        // url of /c it becomes 2.
        var pageNumber = 0

        currentMenu?.let { menu ->
            for ((index, menuItem) in menu.rubrics!!.withIndex()) {
                if (menuItem.relativeUrl!! == uniquePair.url) {
                    pageNumber = index
                    break
                }
            }
        }

        if (view?.navigateToPage(pageNumber) == false) {
            // The fallback searches by id rather than by url.
            openRubricById(uniquePair)
        }
    }

    // Opens the rubric whose id matches the pair, or the first rubric when none matches.
    private fun openRubricById(uniquePair: UniquePair) {
        val menu = currentMenu ?: return
        val rubrics = menu.rubrics!!
        for ((rubricIndex, mobileMenuItem) in rubrics.withIndex()) {
            if (mobileMenuItem.menuItemId == uniquePair.id) {
                router.openDocumentListPager(rubrics.toTypedArray(), rubricIndex)
                return
            }
        }

        router.openDocumentListPager(rubrics.toTypedArray(), 0)
    }

    private fun firstLaunchApplication(callback: (menu: MobileMenu, openDocumentOnComplete: Boolean) -> Unit) {
        scope.launch {
            sessionUseCase.updateSessionInfo()
            subscriptionUseCase.updateSubscriptionInformation()
            // Non-subscribers are sent to the start screen and no menu is loaded here; subscribers
            // load with pager opening enabled.
            if (!sessionUseCase.isSubscriber()) {
                router.openStart()
            } else {
                startApplicationLoad(true, callback)
            }
            // Runs after either branch, so later onActivityCreated calls take the else path.
            VDApplication.instance!!.markStartingScreenShown()
        }
    }

    private fun applyMenu(menu: MobileMenu, openDocumentOnComplete: Boolean) {
        // The same object is stored, then concatMenu is called on it, then it is shown, so
        // currentMenu refers to that object after concatMenu.
        currentMenu = menu
        menu.concatMenu()
        view?.showMobileMenu(menu)

        if (openDocumentOnComplete) {
            // Passes no index.
            router.openDocumentListPager(menu.rubrics!!.toTypedArray(), null)
        }
    }

    private fun startApplicationLoad(openDocumentOnComplete: Boolean, callback: (menu: MobileMenu, openDocumentOnComplete: Boolean) -> Unit) {
        // Reacts only to SESSION_UPDATED and then refreshes just the application menu part, not
        // the rubrics.
        UpdateQueue.addListener(MENU_UPDATE_TAG) { type ->
            if (type === UpdateQueue.UpdateType.SESSION_UPDATED) {
                scope.launch {
                    menuUseCase.updateApplicationMenu { menu ->
                        view?.showApplicationMenu(menu.applicationMenu!!)
                    }
                }
            }
        }

        scope.launch {
            // drawMenu launches its own coroutine inside this one, and that inner job is the one
            // kept by callCoroutine.
            drawMenu(openDocumentOnComplete, callback)
        }
    }
}
