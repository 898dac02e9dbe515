/*
 * Hosts the main screen: a toolbar, a navigation drawer on the END edge holding the menu fragment,
 * and a content container, with MainPresenter making the decisions. Menu adapter callbacks are
 * forwarded to the presenter, and the presenter calls back through MainView to fill the menu
 * fragment or move the document pager. onCreate builds the layout and drawer toggle before
 * injection and attachView, and later lifecycle callbacks assert the toggle non-null. A document
 * URL extra, as built by createIntent, sends start-up and onNewIntent straight to that document
 * instead of the normal start path.
 */
package com.zenberel.vedomosti.presentation.ui.activities.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.data.repository.settings.SettingsRepository
import com.zenberel.vedomosti.model.cache.UniquePair
import com.zenberel.vedomosti.model.cache.menu.ApplicationMenuItem
import com.zenberel.vedomosti.model.cache.menu.MobileMenu
import com.zenberel.vedomosti.model.cache.menu.MobileMenuItem
import com.zenberel.vedomosti.model.cache.menu.ProjectMenuItem
import com.zenberel.vedomosti.presentation.ui.base.BaseActivity
import com.zenberel.vedomosti.presentation.ui.fragments.documentListPager.DocumentListPagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.menu.MenuInterface
import com.zenberel.vedomosti.presentation.ui.fragments.menu.recycler.MenuAdapter
import com.zenberel.vedomosti.presentation.ui.views.SlidingDrawerToggle
import com.zenberel.vedomosti.utils.ForceUpdateUtils

import javax.inject.Inject

class MainActivity : BaseActivity(), MainInterface.MainView, MenuAdapter.NavigationEvents {

    /**
     * Injected in onCreate by activityComponent; because it is lateinit, reading it before that
     * throws.
     */
    @Inject lateinit var presenter: MainPresenter

    /**
     * Created in onCreate; onConfigurationChanged, onOptionsItemSelected and both onPostCreate
     * overloads assert it non-null with !!.
     */
    private var drawerToggle: ActionBarDrawerToggle? = null

    /**
     * Epoch milliseconds of the last back press that showed the exit toast; it starts at 0, so the
     * first press always shows the toast.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Each of these view properties calls findViewById on every access instead of caching the
     * view.
     */
    val toolbar: Toolbar get() = findViewById(R.id.toolbar)
    private val drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
    private val navigate_back: View get() = findViewById(R.id.navigate_back)
    private val VdImageView: View? get() = findViewById(R.id.VdImageView)
    private val tvTitle: TextView get() = findViewById(R.id.tvTitle)
    private val tvTabletBrand: View get() = findViewById(R.id.tvTabletBrand)
    private val btnSearch: View get() = findViewById(R.id.btnSearch)

    /**
     * The item callbacks share one pattern: hand the item to the presenter, then close all
     * drawers.
     */
    override fun onApplicationSelected(menu: ApplicationMenuItem) {
        presenter.onApplicationMenuItemClick(menu)
        drawer_layout.closeDrawers()
    }

    /**
     * Only forwards the position, and unlike the item callbacks it leaves the drawer open.
     */
    override fun onPositionSelected(position: Int) {
        presenter.openRubricAt(position)
    }

    /**
     * When visible is true a non-null onClick must be passed, because the click handler asserts
     * it; hiding uses GONE and leaves the old listener attached.
     */
    fun setNavigationButton(visible: Boolean, onClick: (() -> Unit)? = null) {
        if (visible) {
            navigate_back.visibility = View.VISIBLE
            navigate_back.setOnClickListener {
                onClick!!.invoke()
            }
        } else {
            navigate_back.visibility = View.GONE
        }
    }

    override fun onProjectSelected(menu: ProjectMenuItem) {
        presenter.onProjectMenuItemClick(menu)
        drawer_layout.closeDrawers()
    }

    override fun onRubricSelected(menu: MobileMenuItem) {
        presenter.onRubricMenuItemClick(menu)
        drawer_layout.closeDrawers()
    }

    fun openUniquePair(uniquePair: UniquePair) {
        presenter.selectMenuItemByUniquePair(uniquePair)
    }

    /**
     * Refreshes by replaying the presenter's resume handling.
     */
    fun refreshContent() {
        presenter.onResume()
    }

    /**
     * The drawer sits on the END edge, so every open or close check in this class uses
     * GravityCompat.END.
     */
    fun toggleDrawer() {
        if (drawer_layout.isDrawerOpen(GravityCompat.END)) {
            drawer_layout.closeDrawer(GravityCompat.END)
        } else {
            drawer_layout.openDrawer(GravityCompat.END)
        }
    }

    /**
     * Casts the fragment in R.id.menuFragment to MenuView; the layout must hold such a fragment or
     * the cast throws.
     */
    fun selectMenuItem(position: Int) {
        (supportFragmentManager.findFragmentById(R.id.menuFragment) as MenuInterface.MenuView)
            .setSelectedPosition(position)
    }

    /**
     * Uses the same menu-fragment cast as selectMenuItem and is called by the presenter through
     * MainView.
     */
    override fun showApplicationMenu(applicationMenuList: List<ApplicationMenuItem>) {
        (supportFragmentManager.findFragmentById(R.id.menuFragment) as MenuInterface.MenuView)
            .updateApplicationMenu(applicationMenuList)
    }

    override fun showMobileMenu(mobileMenu: MobileMenu) {
        (supportFragmentManager.findFragmentById(R.id.menuFragment) as MenuInterface.MenuView)
            .loadMenu(mobileMenu)
    }

    /**
     * Reloading the menu goes through the presenter's start-fragment-hidden handler.
     */
    fun reloadMenu() {
        presenter.onStartFragmentHidden()
    }

    fun openFlatList(uniquePair: UniquePair) {
        presenter.onUniquePairSelected(uniquePair)
    }

    fun setLogoVisible(visible: Boolean) {
        // The lookup yields null when the current layout has no VdImageView; the call then does
        // nothing.
        VdImageView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Reads the saved orientation from SettingsRepository, logs it, then applies it as the
     * requested orientation.
     */
    fun applyScreenOrientation() {
        EventWriter.logInfo(EventWriter.ShortTag.ORIENTATION, "Rotate screen event ${SettingsRepository.getOrientation()}")
        requestedOrientation = SettingsRepository.getOrientation()
    }

    /**
     * Returns true only when the container currently shows a DocumentListPagerFragment, which is
     * moved to the page with the flag set to true; otherwise the caller gets false.
     */
    override fun navigateToPage(page: Int): Boolean {
        val fragment = supportFragmentManager.findFragmentById(ru.vedomosti.android.R.id.container)
        return if (fragment is DocumentListPagerFragment) {
            fragment.setPage(page, true)
            true
        } else {
            false
        }
    }

    /**
     * Resolves the string resource id and routes the text through setCustomTitle.
     */
    override fun setTitle(customTitle: Int) {
        val title = resources.getString(customTitle)
        setCustomTitle(title)
    }

    /**
     * An empty title hides the title views; on tablets a non-empty title is upper-cased with the
     * default locale, so "News" is shown as "NEWS".
     */
    fun setCustomTitle(customTitle: String) {
        if (TextUtils.isEmpty(customTitle)) {
            setTitleVisible(false)
        } else {
            setTitleVisible(true)
            tvTitle.text = if (VDApplication.isTablet()) {
                customTitle.uppercase(java.util.Locale.getDefault())
            } else {
                customTitle
            }
        }
    }

    /**
     * tvTabletBrand follows the title's visibility only on tablets and is always hidden on phones.
     */
    fun setTitleVisible(visible: Boolean) {
        tvTitle.visibility = if (visible) View.VISIBLE else View.GONE
        if (VDApplication.isTablet()) {
            tvTabletBrand.visibility = if (visible) View.VISIBLE else View.GONE
        } else {
            tvTabletBrand.visibility = View.GONE
        }
    }

    fun setSearchVisible(visible: Boolean) {
        btnSearch.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Finishes the activity when a request with code 30 comes back with RESULT_CANCELED.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (30 == requestCode && Activity.RESULT_CANCELED == resultCode) {
            finish()
        }
    }

    /**
     * Releases the presenter's job and its menu-update subscription when the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.cancelJob()
        presenter.unsubscribeMenuUpdates()
    }

    /**
     * Reads the document URL extra the same way onCreate does; an intent without it is ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent!!.hasExtra(EXTRA_DOCUMENT_URL)) {
            val documentUrl = intent.extras!!.getString(EXTRA_DOCUMENT_URL)!!
            presenter.onDocumentFromNotification(documentUrl)
        }
    }

    /**
     * The order of checks matters: an open drawer takes the press first, an empty back stack needs
     * a second press within 500 ms, and otherwise the fragment back stack pops. For example,
     * presses at t=1000 and t=1300 differ by 300, so the second one exits.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.END)) {
            drawer_layout.closeDrawers()
        } else if (supportFragmentManager.backStackEntryCount == 0) {
            // A second back press within 500 ms closes the app
            if (System.currentTimeMillis() - lastBackPressTime > 500) {
                Toast.makeText(this, ru.vedomosti.android.R.string.double_close_text, Toast.LENGTH_SHORT).show()
                lastBackPressTime = System.currentTimeMillis()
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Keeps the drawer toggle in step with configuration changes and depends on onCreate having
     * created it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle!!.onConfigurationChanged(newConfig)
    }

    /**
     * The saved orientation is requested before super.onCreate and the layout are set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ForceUpdateUtils().fetchRemoteConfig(this)
        EventWriter.logInfo(EventWriter.ShortTag.ORIENTATION, "MainActivity onCreate")
        applyScreenOrientation()
        super.onCreate(savedInstanceState)
        setContentView(ru.vedomosti.android.R.layout.activity_main)
        // The portrait_only resource overrides the saved orientation.
        if (resources.getBoolean(ru.vedomosti.android.R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The toggle is registered as a drawer listener and synced after the toolbar becomes the
        // action bar.
        drawerToggle = SlidingDrawerToggle(this, drawer_layout, 2131165398, 2131165398)
        drawer_layout.addDrawerListener(drawerToggle!!)
        drawer_layout.setScrimColor(resources.getColor(ru.vedomosti.android.R.color.transparent))
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        drawerToggle!!.syncState()

        // presenter exists only after this injection, so attachView and every presenter call must
        // follow it.
        activityComponent.injectMainActivity(this)
        presenter.attachView(this)
        presenter.logScreenRotation()

        // With a document URL, the app-start event and onActivityCreated are skipped; otherwise
        // the presenter learns whether this is a fresh start from a null savedInstanceState.
        if (intent.hasExtra(EXTRA_DOCUMENT_URL)) {
            val documentUrl = intent.extras!!.getString(EXTRA_DOCUMENT_URL)!!
            presenter.onDocumentFromNotification(documentUrl)
        } else {
            EventWriter.applicationStarted(this)
            presenter.onActivityCreated(savedInstanceState == null)
        }
    }

    /**
     * Home and actionMenu both toggle the END drawer, and every item is reported as handled by
     * returning true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        drawerToggle!!.syncState()
        when (item.itemId) {
            android.R.id.home -> if (drawer_layout.isDrawerOpen(GravityCompat.END)) {
                drawer_layout.closeDrawer(GravityCompat.END)
            } else {
                drawer_layout.openDrawer(GravityCompat.END)
            }
            ru.vedomosti.android.R.id.actionMenu -> toggleDrawer()
        }
        return true
    }

    /**
     * Both onPostCreate overloads sync the toggle with the drawer's restored state.
     */
    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        drawerToggle!!.syncState()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        drawerToggle!!.syncState()
    }

    companion object {

        /**
         * Builds an intent whose document URL extra makes onCreate or onNewIntent open that
         * document directly.
         */
        fun createIntent(context: Context, documentUrl: String): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(EXTRA_DOCUMENT_URL, documentUrl)
            return intent
        }

        /**
         * This key is shared by createIntent, onCreate and onNewIntent.
         */
        private const val EXTRA_DOCUMENT_URL = "document_url"
    }
}
