/*
 * Serves newspaper releases and issues by choosing between a network repository and a local
 * repository, gated by subscription status, connectivity and an access token. Every network path
 * first gets a token from connectionUseCase and sets it on networkRepository, and any null step
 * falls back to local data or to an event callback. Archive downloads run as detached IO
 * coroutines recorded in activeDownloads, so cancelDownload can stop them and wipe their files.
 * The last newspaper result is held in a companion field and is reused when getLastNewspaper is
 * asked for a lazy update.
 */
package com.zenberel.vedomosti.domain

import android.util.LongSparseArray
import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.data.network.DownloadProgressListener
import com.zenberel.vedomosti.data.repository.newspaper.LocalNewspaperRepository
import com.zenberel.vedomosti.data.repository.newspaper.NetworkNewspaperRepository
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.utils.Utils
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class NewspaperUseCase(private val networkRepository: NetworkNewspaperRepository,
                       private val localRepository: LocalNewspaperRepository,
                       private val connectionUseCase: ConnectionUseCase,
                       private val sessionUseCase: SessionUseCase,
                       private val utils: Utils) {

    /**
     * onEmpty is used only when neither the network nor the local store yields a list; an empty
     * list still goes to onSuccess.
     */
    interface GetNewspaperReleaseListEvents {
        fun onSuccess(newspapers: List<Newspaper>)
        fun onEmpty()
    }

    /**
     * Progress values are integers from 1 to 100, reported in the order the download steps run.
     */
    interface DownloadArchivedNewspaperEvents {
        fun onProgress(progress: Int)
        fun onError()
        fun onSuccess()
        fun onNoAccess()
    }

    /**
     * Keyed by newspaperId, and every access is wrapped in synchronized on this object because
     * downloads finish on IO threads while cancelDownload may run on another thread.
     */
    private val activeDownloads = LongSparseArray<Deferred<Unit>>()

    interface GetNewspaperEvents {
        fun onSuccess(newspaper: Newspaper)
        fun onNoNewspaper()
        fun onNoAccess()
    }

    private companion object {

        @Deprecated("Простой кеш вместо кеша в БД по соображениям производительности. В будущем переделать" +
                        "на выборку из базы по всем параметрам и вместо этого кеша использовать возвращение" +
                        "LiveData из репоизитория в UseCase")
        /**
         * Lives in the companion, so it is shared by all NewspaperUseCase instances;
         * getLastNewspaper is the only method that reads or writes it.
         */
        private var lastNewspaper: Newspaper? = null
    }

    fun cancelDownload(newspaperId: Long) {
        // The lookup runs under the lock and cancel runs outside it; if no download is registered
        // for this id, only the files are deleted.
        synchronized(activeDownloads) { activeDownloads[newspaperId] }?.cancel()
        localRepository.deleteNewspaperFiles(newspaperId)
    }

    suspend fun deleteNewspaperContent(newspaper: Newspaper) {
        // Removes the stored release through the repository, unlike deleteLocalNewspaper, which
        // removes only files; a null newspaperId throws.
        localRepository.deleteNewspaperRelease(newspaper.newspaperId!!)
    }

    private fun deleteLocalNewspaper(newspaperId: Long) {
        localRepository.deleteNewspaperFiles(newspaperId)
    }

    suspend fun downloadArchivedNewspaper(newspaper: Newspaper, events: DownloadArchivedNewspaperEvents) {

        // The work runs in a fresh IO scope, so this function returns before the download ends and
        // cancelling the caller does not stop it; cancelDownload does, through activeDownloads.
        // Results arrive only through events.
        synchronized(activeDownloads) { activeDownloads.put(newspaper.newspaperId!!, CoroutineScope(Dispatchers.IO).async {

            val token = connectionUseCase.getToken()
            val newspaperId = newspaper.newspaperId!!

            // Both early exits delete any partial files before reporting, so a failed start leaves
            // no archive on disk.
            if (token == null) {
                deleteLocalNewspaper(newspaperId)
                events.onError()
                return@async
            }

            if (!utils.isNetworkConnected()) {
                deleteLocalNewspaper(newspaperId)
                events.onNoAccess()
                return@async
            }

            //Подготовка загрузки
            networkRepository.setAccessToken(token)
            events.onProgress(1)
            val archiveFile = localRepository.getNewspaperFile(newspaperId)
            events.onProgress(3)

            try {

                val date = DateTimeUtils.formatSlashDate(newspaper.publishedAt!!)

                //Загрузка архива
                networkRepository.downloadArchivedNewspaper(date, archiveFile, object : DownloadProgressListener {

                    override fun onProgress(percentage: Int) {
                        // Maps the download percentage into the range 3 to 53; for example, 40
                        // gives 3 + 20 = 23, and integer division turns 99 into 3 + 49 = 52.
                        events.onProgress(3 + percentage/2)
                    }

                    override fun onError() {
                        // If the repository calls this on the downloading coroutine, the exception
                        // lands in the catch below, which deletes the files and reports onError.
                        throw Exception()
                    }

                })
                events.onProgress(53)

                //Сохранение в базу
                localRepository.parseAndSaveArchivedNewspaper(newspaperId, events)
                events.onProgress(98)

                //Удаление лишних файлов
                localRepository.deleteNewspaperFiles(newspaperId)
                events.onProgress(99)

                //Обновление состояния
                synchronized(activeDownloads) { activeDownloads.remove(newspaperId) }
                events.onProgress(100)
                events.onSuccess()

            } catch (exc: Exception) {

                // This catch covers a null publishedAt, download failure and parse failure, and
                // each of them ends in file cleanup and onError.
                EventWriter.logError(EventWriter.ShortTag.NEWSPAPER, exc, "Не удалось загрузить архив газеты")
                deleteLocalNewspaper(newspaperId)
                events.onError()
            }
        }) }
    }

    suspend fun getAutodownloadNewspaper(): Newspaper? {

        val token = connectionUseCase.getToken() ?: return null

        networkRepository.setAccessToken(token)

        try {

            val newspapers = networkRepository.getNewspaperReleaseList() ?: return null

            // Only the first entry is the candidate; an empty list makes first() throw, and the
            // catch turns that into null.
            val newspaperId = newspapers.first().newspaperId!!
            val localNewspaper = localRepository.getNewspaper(newspaperId)

            // Returns the first release unless a local copy exists and is marked saved; a null
            // isSaved throws and is caught below.
            return if (localNewspaper != null && localNewspaper.isSaved!!) null else newspapers.first()

        } catch (exc: Exception) {
            EventWriter.logError(EventWriter.ShortTag.NEWSPAPER, exc, "Неп удалось выполнить автозагрузку газеты")
            return null
        }
    }

    suspend fun getAvailableNewspaperReleaseList(events: GetNewspaperReleaseListEvents) {
        val newspapers: List<Newspaper>? =
            if (utils.isNetworkConnected()) {
                // The network list, already stripped of saved releases, is stored as the local
                // release list; a null network result falls back to the local list.
                getNewspaperReleaseListFromNetwork()
                    ?.toMutableList()
                    ?.apply { localRepository.saveReleaseList(this) }
                    ?: getNewspaperReleaseListLocally()?.toMutableList()
            }
            else getNewspaperReleaseListLocally()

        newspapers
            .run {
                // A filtered network list can be empty, for example when every release is already
                // saved, and it still reaches onSuccess.
                if (this == null) events.onEmpty() else events.onSuccess(this)
            }
    }

    suspend fun getDownloadedNewspaper(events: NewspaperUseCase.GetNewspaperReleaseListEvents) {
        val newspapers = localRepository.getDownloadedReleases().toMutableList()
        // Ordering comes from Newspaper's own Comparable implementation.
        newspapers.sort()
        return events.onSuccess(newspapers)
    }

    suspend fun getLastNewspaper(events: NewspaperUseCase.GetNewspaperEvents, lazyUpdate: Boolean) {

        if (!sessionUseCase.isSubscriber()) {
            events.onNoAccess()
            return
        }

        // The subscription check still runs first, and the cache only helps after an earlier
        // online call in this process filled lastNewspaper.
        if (lazyUpdate && lastNewspaper != null) {
            events.onSuccess(lastNewspaper!!)
            return
        }

        // Offline results are never written to lastNewspaper.
        if (!utils.isNetworkConnected()) {
            getLastNewspaperLocally()?.let { newspaper ->
                events.onSuccess(newspaper)
                return
            } ?:run {
                events.onNoNewspaper()
                return
            }
        }

        (getLastNewspaperFromNetwork() ?: getLastNewspaperLocally())
            ?.let { newspaper ->
                lastNewspaper = newspaper
                // This is the only place lastNewspaper is set, with the network copy or, failing
                // that, the local one.
                return events.onSuccess(newspaper)
            }

        return events.onNoNewspaper()
    }

    private suspend fun getLastNewspaperFromNetwork(): Newspaper? {

        val token = connectionUseCase.getToken() ?: return null
        networkRepository.setAccessToken(token)

        try {

            networkRepository.getLastNewspaper()?.let { newspaper->
                localRepository.saveNewspaperAsync(newspaper)
                return newspaper
            }

        } catch (exc: java.lang.Exception) {
            EventWriter.logError(EventWriter.ShortTag.NEWSPAPER, exc, "Не удалось загрузить газету")
            // Any exception gives null here, so getLastNewspaper falls back to the local copy.
            exc.printStackTrace()
            return null
        }

        return null
    }

    private suspend fun getLastNewspaperLocally() : Newspaper? = localRepository.getLastNewspaper()

    private suspend fun getNewspaperContentFromNetwork(newspaper: Newspaper): Newspaper? {

        val token = connectionUseCase.getToken() ?: return null
        networkRepository.setAccessToken(token)

        //Загрузка данных из сети
        val date = DateTimeUtils.formatSlashDate(newspaper.publishedAt!!)
        // The issue is saved only when it has at least one page, but it is returned either way;
        // exceptions are not caught here and reach getNewspaper's catch.
        networkRepository.getNewspaper(date).let {
            if (it.pages != null && it.pages!!.isNotEmpty()) localRepository.saveNewspaperAsync(it)
            return it
        }
    }

    private suspend fun getNewspaperReleaseListFromNetwork(): List<Newspaper>? {

        val token = connectionUseCase.getToken() ?: return null
        networkRepository.setAccessToken(token)

        val networkNewspapers = try {
            networkRepository.getNewspaperReleaseList()?.toMutableList() ?: return null
        } catch (exc: Exception) {
            return null
        }
        // Drops releases already saved locally and keeps network order; for example, three ids
        // with one saved leaves two.
        val filteredNewspapers = LinkedList<Newspaper>().apply {
            networkNewspapers.forEach {
                val newspaperId = it.newspaperId!!
                if (!localRepository.checkIfNewspaperSaved(newspaperId)) add(it)
            }
        }
        return filteredNewspapers
    }

    private suspend fun getNewspaperReleaseListLocally(): List<Newspaper>? {

        val list = localRepository.getReleaseList().toMutableList().apply {
            // This return exits getNewspaperReleaseListLocally itself, so an empty local list
            // yields null rather than an empty list.
            if (isEmpty()) return null else sort()
        }

        // Не больше 10 последних выпусков
        return list.take(10)
    }

    suspend fun getNewspaper(newspaperId: Long, events: GetNewspaperEvents) {

        val newspaper = localRepository.getNewspaper(newspaperId)

        if (newspaper == null) {
            events.onNoNewspaper()
            return
        }

        // Saved issues are returned straight from local storage, before the subscription and
        // network checks.
        if (newspaper.isSaved!!) {
            return events.onSuccess(newspaper)
        }

        // A local copy with pages is kept as a fallback, and one with null or empty pages counts
        // as none.
        val cachedNewspaper = if (newspaper.pages?.isEmpty() == false) newspaper else null

        if (!sessionUseCase.isSubscriber()) {
            events.onNoAccess()
            return
        }

        if (!utils.isNetworkConnected()) {
            if (cachedNewspaper == null) events.onNoNewspaper() else events.onSuccess(cachedNewspaper)
            return
        }

        try {
            getNewspaperContentFromNetwork(newspaper)?.let {
                events.onSuccess(it)
                return
            } ?:run {
                if (cachedNewspaper == null) events.onNoNewspaper() else events.onSuccess(cachedNewspaper)
                return
            }
        }

        catch (exc: Exception) {
            EventWriter.logError(EventWriter.ShortTag.NEWSPAPER, exc, "Не удалось получить газету")
            // On an exception the cached copy is not offered, even when one exists.
            events.onNoNewspaper()
        }
    }
}
