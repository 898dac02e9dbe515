/*
 * Manages a signed-in user's favorite documents and news items, keeping a local store in step with
 * a server. When the network is up, reads go to the server page by page, and each fetched element
 * and its favorite mark are saved locally. When offline, reads fall back to the locally marked
 * elements. Adding and removing need a session user, a connection and an access token, which is
 * set on the network repository before each server call, and they change local state only after
 * the server call succeeds. The page counter lives in the companion object, so every instance
 * shares it; getFavoriteList resets it and getNextFavoriteListPage advances it.
 */
package com.zenberel.vedomosti.domain

import com.zenberel.utils.EventWriter
import com.zenberel.vedomosti.data.repository.documentList.LocalDocumentListRepository
import com.zenberel.vedomosti.data.repository.favorites.LocalFavoriteRepository
import com.zenberel.vedomosti.data.repository.favorites.NetworkFavoriteRepository
import com.zenberel.vedomosti.data.repository.newsList.LocalNewsListRepository
import com.zenberel.vedomosti.data.repository.session.LocalSessionRepository
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.model.cache.favorite.FavoriteList
import com.zenberel.vedomosti.utils.Utils
import java.util.LinkedList

class FavoriteUseCase(private val networkFavoriteRepository: NetworkFavoriteRepository,
                      private val localFavoriteRepository: LocalFavoriteRepository,
                      private val localDocumentListRepository: LocalDocumentListRepository,
                      private val localNewsListRepository: LocalNewsListRepository,
                      private val connectionUseCase: ConnectionUseCase,
                      private val sessionRepository: LocalSessionRepository,
                      private val utils: Utils) {

    /**
     * Returns null when offline, without a token, on an exception, on a null page and on an empty
     * page; a non-empty page is saved locally before it is returned.
     */
    private suspend fun getFavoriteNextPage(): List<ListElement>? {
        if (!utils.isNetworkConnected()) {
            return null
        }

        val accessToken = connectionUseCase.getToken() ?: return null
        networkFavoriteRepository.setAccessToken(accessToken)

        val serverList = LinkedList<ListElement>()
        try {
            val favoriteList = networkFavoriteRepository.getFavoriteList(favoritePage)
            // The counter moves on as soon as the call returns, even when the page turns out null
            // or empty; a thrown exception leaves it unchanged.
            ++favoritePage

            if (favoriteList != null) {
                if (favoriteList.isEmpty()) {
                    return null
                } else {
                    serverList.addAll(favoriteList)
                    // A failing insert or cast inside saveElements is caught below, so the whole
                    // page then comes back as null.
                    saveElements(serverList)
                    return serverList
                }
            }
        } catch (e: Exception) {
            EventWriter.logError(EventWriter.ShortTag.FAVORITE, e, "Не удалось получить список избранного")
            return null
        }

        return null
    }

    /**
     * Builds the offline list from the stored favorite marks, documents first and then news items,
     * each looked up in its own cache; marks whose element is no longer cached are skipped, so the
     * list can be shorter than the number of marks.
     */
    private suspend fun getLocalFavoriteList(): LinkedList<ListElement> {

        val favoriteList = LinkedList<ListElement>()

        val favoriteDocuments = localFavoriteRepository.getFavoriteDocuments()
        for (favoriteDocument in favoriteDocuments) {
            val document = localDocumentListRepository.getDocument(favoriteDocument)
            if (document != null)
                favoriteList.add(document)
        }

        val favoriteNews = localFavoriteRepository.getFavoriteNews()
        for (favoriteNewsItem in favoriteNews) {
            val newsItem = localNewsListRepository.getNewsItem(favoriteNewsItem)
            if (newsItem != null) {
                favoriteList.add(newsItem)
            }
        }

        return favoriteList
    }

    private suspend fun saveElements(favoriteItems: LinkedList<ListElement>) {
        for (element in favoriteItems) {
            // The cast follows the isNewsItem flag, so an element whose flag disagrees with its
            // class throws ClassCastException.
            if (!element.isNewsItem) {
                val document = element as Document
                localDocumentListRepository.insertDocument(document, false)
                localFavoriteRepository.setFavorite(element)
            } else {
                val newsItem = element as NewsItem
                localNewsListRepository.insertNewsItem(newsItem)
                localFavoriteRepository.setFavorite(element)
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: session user (onNotLoggedIn),
     * connection (onNoConnection), token, server call, then local write.
     */
    suspend fun addToFavorite(listElement: ListElement, events: FavoriteListEvents) {

        val sessionInfo = sessionRepository.getSession()
        if (sessionInfo == null || sessionInfo.user == null) {
            events.onNotLoggedIn()
            return
        }

        if (!utils.isNetworkConnected()) {
            events.onNoConnection()
            return
        }

        // Without a token the caller is sent onError.
        val accessToken = connectionUseCase.getToken() ?: run {
            events.onError()
            return
        }
        networkFavoriteRepository.setAccessToken(accessToken)

        try {
            // A null id throws inside the try, so it is reported as onError like a server failure.
            networkFavoriteRepository.addToFavorite(listElement.id!!)
        } catch (e: Exception) {
            EventWriter.logError(EventWriter.ShortTag.FAVORITE, e, "Не удалось добавить в избранное")
            events.onError()
            return
        }

        // Local storage is written only after the server accepted the change; a false result from
        // setFavorite is reported as onError.
        val favoriteWrite = localFavoriteRepository.setFavorite(listElement)
        if (!favoriteWrite) {
            events.onError()
            return
        }

        // A throwing onSuccess is reported as onError.
        try {
            events.onSuccess()
        } catch (e: Exception) {
            EventWriter.logError(EventWriter.ShortTag.FAVORITE, e, "Не удалось добавить в избранное")
            events.onError()
            return
        }
    }

    /**
     * Answers from local storage first. If the server then returns null, the callback runs a
     * second time with the same local value. If the server value differs, only local storage is
     * rewritten and the callback is not called again, so the new state shows on the next check.
     */
    suspend fun checkFavorite(listElement: ListElement, callback: (Boolean) -> Unit) {
        val isFavorite = localFavoriteRepository.checkFavorite(listElement)
        callback(isFavorite)

        if (!utils.isNetworkConnected()) {
            return
        }

        val accessToken = connectionUseCase.getToken() ?: return
        networkFavoriteRepository.setAccessToken(accessToken)

        try {
            val isServerFavorite = networkFavoriteRepository.checkFavorite(listElement.id!!) ?: run {
                callback.invoke(isFavorite)
                return
            }

            // Sync the local state with the server state
            if (isFavorite != isServerFavorite) {
                if (isServerFavorite) {
                    localFavoriteRepository.setFavorite(listElement)
                } else {
                    localFavoriteRepository.setUnFavorite(listElement)
                }
            }

        } catch (e: Exception) {
            EventWriter.logError(EventWriter.ShortTag.FAVORITE, e, "Не удалось проверить документ: является ли он избранным")
        }
    }

    /**
     * Online, this restarts paging at page 1 and returns the first server page; offline, it
     * returns every locally stored favorite with hasMore false, since no further pages can be
     * fetched.
     */
    suspend fun getFavoriteList(): FavoriteList {
        if (utils.isNetworkConnected()) {
            favoritePage = 1
            return getNextFavoriteListPage()
        } else {
            val favoriteList = FavoriteList()
            favoriteList.items = getLocalFavoriteList()
            favoriteList.hasMore = false
            return favoriteList
        }
    }

    suspend fun getNextFavoriteListPage(): FavoriteList {
        val result = LinkedList<ListElement>()
        val favoriteList = FavoriteList()

        val nextFavoritePage = getFavoriteNextPage()
        // Offline, no token, an error or an empty page all end paging here with an empty item
        // list.
        if (nextFavoritePage == null) {
            favoriteList.hasMore = false
            return favoriteList
        }

        // Drops repeated ids within this one page and keeps the first, so ids 5, 7, 5 give 5, 7;
        // items returned on earlier pages are not checked.
        for (favoriteItem in nextFavoritePage) {
            var isItemNotInList = true
            for (resultItem in result) {
                if (resultItem.id == favoriteItem.id) {
                    isItemNotInList = false
                    break
                }
            }
            if (isItemNotInList) {
                result.add(favoriteItem)
            }
        }

        // When a page has items, hasMore is left as FavoriteList sets it.
        favoriteList.items.addAll(result)

        return favoriteList
    }

    /**
     * Same checks and order as addToFavorite; unlike it, onSuccess is called outside any try, so
     * an exception from it reaches the caller.
     */
    suspend fun removeFromFavorite(listElement: ListElement, events: FavoriteListEvents) {

        val sessionInfo = sessionRepository.getSession()
        if (sessionInfo == null || sessionInfo.user == null) {
            events.onNotLoggedIn()
            return
        }

        if (!utils.isNetworkConnected()) {
            events.onNoConnection()
            return
        }

        // As in addToFavorite, a missing token sends onError.
        val accessToken = connectionUseCase.getToken() ?: run {
            events.onError()
            return
        }
        networkFavoriteRepository.setAccessToken(accessToken)

        try {
            networkFavoriteRepository.removeFromFavorite(listElement.id!!)
        } catch (e: Exception) {
            EventWriter.logError(EventWriter.ShortTag.FAVORITE, e, "Не удалось удалить из избранного")
            events.onError()
            return
        }

        val favoriteWrite = localFavoriteRepository.setUnFavorite(listElement)
        if (favoriteWrite) {
            events.onSuccess()
        } else {
            events.onError()
        }
    }

    /**
     * removeFromFavorite calls one of these per call; addToFavorite can call onError after
     * onSuccess when onSuccess throws.
     */
    interface FavoriteListEvents {
        fun onError()
        fun onSuccess()
        fun onNoConnection()
        fun onNotLoggedIn()
    }

    /**
     * Shared by every FavoriteUseCase instance, so paging through one instance moves the page for
     * all of them.
     */
    companion object {
        // Next server page to request; reset to 1 when the list is reloaded
        private var favoritePage = 1
    }
}
