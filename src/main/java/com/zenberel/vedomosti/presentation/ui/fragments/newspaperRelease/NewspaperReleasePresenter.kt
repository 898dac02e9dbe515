/*
 * Drives the newspaper release list screen. It fetches either the available or the downloaded
 * releases through NewspaperUseCase and passes them to the view, together with one shared events
 * object that handles taps on each cell. A cell's load, delete and cancel actions call the use
 * case and switch that cell's display mode, while open goes through the router. The mode field
 * records which list is shown: showAvailable and showDownloaded set it before load picks the
 * matching fetch. Results arrive through callback objects, and every view access uses the nullable
 * view, so calls are skipped while no view is attached.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease

import com.zenberel.utils.Log
import com.zenberel.vedomosti.domain.NewspaperUseCase
import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.presentation.ui.base.BasePresenter
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.recycler.viewHolder.NewspaperReleaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.recycler.viewHolder.NewspaperReleaseViewHolderContract
import com.zenberel.vedomosti.presentation.ui.router.RouterInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class NewspaperReleasePresenter(
    private val newspaperUseCase: NewspaperUseCase,
    private val router: RouterInterface
) : BasePresenter<NewspaperReleaseInterface.NewspaperReleaseView>() {
    
    /**
     * Starts as AVAILABLE; load reads it to decide which list to fetch.
     */
    private var mode = Mode.AVAILABLE
    
    /**
     * This single instance is passed to every showReleases call, so cells of both lists share
     * these handlers.
     */
    private val events = object : NewspaperReleaseViewHolder.NewspaperViewEvents {
        override fun onOpen(newspaper: Newspaper) {
            // Pops the current screen before opening the chosen release; newspaperId must be
            // non-null or the !! throws NullPointerException.
            router.popBackStack()
            router.openNewspaperRelease(newspaper.newspaperId!!)
        }
        
        override fun onLoad(newspaper: Newspaper, viewHolder: NewspaperReleaseViewHolderContract) {
            // The cell shows LOADING at once, before the download coroutine starts.
            viewHolder.setDisplayMode(NewspaperReleaseViewHolder.CellDisplayMode.LOADING)
            downloadNewspaper(newspaper, viewHolder)
        }
        
        override fun onDelete(newspaper: Newspaper, viewHolder: NewspaperReleaseViewHolderContract) {
            CoroutineScope(Dispatchers.Main).launch {
                newspaperUseCase.deleteNewspaperContent(newspaper)
                viewHolder.setDisplayMode(NewspaperReleaseViewHolder.CellDisplayMode.NOT_LOADED)
                
                // After a deletion the pager moves to page 0, whereas a successful download in
                // downloadNewspaper moves it to page 1.
                view?.selectPagerPage(0)
            }
        }
        
        override fun onCancel(newspaper: Newspaper, viewHolder: NewspaperReleaseViewHolderContract) {
            // Cancels by id only, and the cell is reset to NOT_LOADED right away without waiting
            // for any result from the use case.
            newspaperUseCase.cancelDownload(newspaper.newspaperId!!)
            viewHolder.setDisplayMode(NewspaperReleaseViewHolder.CellDisplayMode.NOT_LOADED)
        }
    }
    
    private fun downloadNewspaper(newspaper: Newspaper, viewHolder: NewspaperReleaseViewHolderContract) {
        CoroutineScope(Dispatchers.Main).launch {
            newspaperUseCase.downloadArchivedNewspaper(newspaper, object :
                NewspaperUseCase.DownloadArchivedNewspaperEvents {
                // Each callback posts its view-holder update to Dispatchers.Main, so cells change
                // on the main thread whichever thread the use case calls from, and only while the
                // holder still shows this newspaper.
                override fun onNoAccess() {
                    CoroutineScope(Dispatchers.Main).launch {
                        if (viewHolder.showsNewspaper(newspaper)) viewHolder.setDisplayMode(NewspaperReleaseViewHolder.CellDisplayMode.NOT_LOADED)
                    }
                }
                
                override fun onProgress(progress: Int) {
                    CoroutineScope(Dispatchers.Main).launch {
                        if (viewHolder.showsNewspaper(newspaper)) viewHolder.setProgress(progress)
                    }
                }
                
                override fun onSuccess() {
                    CoroutineScope(Dispatchers.Main).launch {
                        if (viewHolder.showsNewspaper(newspaper)) viewHolder.setDisplayMode(NewspaperReleaseViewHolder.CellDisplayMode.LOADED)
                        // This sits outside the showsNewspaper check, so page 1 is selected even
                        // if the holder now shows another release.
                        view?.selectPagerPage(1)
                    }
                }
                
                override fun onError() {
                    CoroutineScope(Dispatchers.Main).launch {
                        if (viewHolder.showsNewspaper(newspaper)) viewHolder.setDisplayMode(NewspaperReleaseViewHolder.CellDisplayMode.NOT_LOADED)
                    }
                }
            })
        }
    }
    
    private fun loadAvailable() {
        // The coroutine is stored in job, inherited from BasePresenter; each call to either load
        // method overwrites the previous reference.
        job = CoroutineScope(Dispatchers.Main).async {
            newspaperUseCase.getAvailableNewspaperReleaseList(object :
                NewspaperUseCase.GetNewspaperReleaseListEvents {
                override fun onSuccess(newspaperList: List<Newspaper>) {
                    // Every available release is shown as a NOT_LOADED cell; a download must be
                    // started from the cell to change that.
                    view?.showReleases(
                        newspaperList,
                        NewspaperReleaseViewHolder.CellDisplayMode.NOT_LOADED,
                        events
                    )
                }
                
                override fun onEmpty() {
                    // An empty result only logs a warning and calls nothing on the view, so the
                    // list it already showed stays in place.
                    Log.w("Failed to get release list")
                }
            })
        }
    }
    
    private fun loadDownloaded() {
        job = CoroutineScope(Dispatchers.Main).async {
            newspaperUseCase.getDownloadedNewspaper(object : NewspaperUseCase.GetNewspaperReleaseListEvents {
                override fun onEmpty() {
                    Log.w("Failed to get release list")
                }
                
                override fun onSuccess(newspaperList: List<Newspaper>) {
                    // Downloaded releases start as LOADED cells, so their actions are delete and
                    // open rather than load.
                    view?.showReleases(
                        newspaperList,
                        NewspaperReleaseViewHolder.CellDisplayMode.LOADED,
                        events
                    )
                }
            })
        }
    }
    
    /**
     * The when covers both Mode values, so every call starts exactly one fetch.
     */
    private fun load() {
        when (mode) {
            Mode.AVAILABLE -> loadAvailable()
            Mode.DOWNLOADED -> loadDownloaded()
        }
    }
    
    fun showAvailable() {
        mode = Mode.AVAILABLE
        load()
    }
    
    fun showDownloaded() {
        mode = Mode.DOWNLOADED
        load()
    }
    
    /**
     * Private to the presenter; only showAvailable and showDownloaded change the current value.
     */
    private enum class Mode {
        AVAILABLE, DOWNLOADED
    }
}
