/*
 * Handles notification action broadcasts, choosing the action by the intent's extras. With
 * addToBookmark set, the document is fetched by url on an IO coroutine and added to favourites
 * unless it is already there, then the notification is dismissed. Otherwise, a shareText extra
 * launches a plain-text ACTION_SEND intent and dismisses the notification. With neither, the url
 * opens in MainActivity.
 */
package com.zenberel.onesignal.handlers

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.zenberel.utils.Log
import com.zenberel.vedomosti.data.fileStore.FileStore
import com.zenberel.vedomosti.data.repository.document.LocalDocumentRepository
import com.zenberel.vedomosti.data.repository.document.NetworkDocumentRepository
import com.zenberel.vedomosti.data.repository.documentList.LocalDocumentListRepository
import com.zenberel.vedomosti.data.repository.favorites.LocalFavoriteRepository
import com.zenberel.vedomosti.data.repository.favorites.NetworkFavoriteRepository
import com.zenberel.vedomosti.data.repository.newsList.LocalNewsListRepository
import com.zenberel.vedomosti.data.repository.session.LocalSessionRepository
import com.zenberel.vedomosti.data.repository.session.NetworkSessionRepository
import com.zenberel.vedomosti.domain.ConnectionUseCase
import com.zenberel.vedomosti.domain.DocumentUseCase
import com.zenberel.vedomosti.domain.FavoriteUseCase
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.utils.Utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DocumentActionReceiver : BroadcastReceiver() {
    override fun onReceive(outerContext: Context, inner: Intent) {
        // Every intent sent here must carry a url string, even for share; without one, !! throws
        // before any branch runs.
        val url = inner.getStringExtra("url")!!
        val addToBookmark = inner.getBooleanExtra("addToBookmark", false)
        val notificationId = inner.getIntExtra("notificationId", 0)
        val shareText = inner.getStringExtra("shareText")

        // Bookmark is checked first, so an intent with both addToBookmark and shareText is treated
        // as a bookmark.
        if (addToBookmark) {
            Log.d("Notification action add to bookmark")
        } else if (shareText != null) {
            Log.d("Notification action share")
            // launchIntent adds FLAG_ACTIVITY_NEW_TASK, which starting an activity from a receiver
            // context requires.
            launchIntent(outerContext, createShareIntent(shareText))
            dismissNotification(outerContext, notificationId)
            return
        } else {
            // This branch leaves the notification in place, unlike the share and bookmark
            // branches.
            Log.d("Notification action show content")
            // MainActivity loads the document by its url itself.
            launchIntent(outerContext, MainActivity.createIntent(outerContext, url))
            return
        }

        Log.d("Start newspaper download")
        // The receiver stays alive until the fetch and the favourite write are done.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            val context = outerContext.applicationContext
            // Each bookmark tap builds its own repositories and use cases. The document and
            // favourite use cases share one LocalSessionRepository and one ConnectionUseCase.
            val utils = Utils(context)
            val sessionRepository = LocalSessionRepository(context)
            val connectionUseCase = ConnectionUseCase(sessionRepository, NetworkSessionRepository(), utils)
            val documentUseCase = DocumentUseCase(LocalDocumentRepository(context, FileStore()), NetworkDocumentRepository(), connectionUseCase, utils)
            val favoriteUseCase = FavoriteUseCase(NetworkFavoriteRepository(), LocalFavoriteRepository(context),
                LocalDocumentListRepository(context), LocalNewsListRepository(context), connectionUseCase, sessionRepository, utils)

            // A null response and a null element both count as failure; the notification is still
            // dismissed afterwards.
            val document = documentUseCase.getDocumentByUrl(url)?.element
            if (document != null) {
                Log.d("Success to newspaper load")
                // A document already among the favourites is not added again, so repeated
                // bookmark taps add no duplicate.
                var documentFound = false
                // checkFavorite must call the lambda before it returns, because documentFound is
                // read on the next line.
                favoriteUseCase.checkFavorite(document) { documentFound = it }
                if (!documentFound) {
                    Log.d("add document to favourites")
                    favoriteUseCase.addToFavorite(document, object : FavoriteUseCase.FavoriteListEvents {
                        // The outcome is not shown: the notification is dismissed in every case.
                        override fun onError() {}
                        override fun onSuccess() {}
                        override fun onNoConnection() {}
                        override fun onNotLoggedIn() {}
                    })
                } else {
                    Log.d("document already in favourites")
                }
            } else {
                Log.e("Failed to newspaper load")
            }
            // Reached after both the found and the failed branches. finish comes last because it
            // ends the asynchronous broadcast.
            dismissNotification(context, notificationId)
            pendingResult.finish()
        }
    }

    private fun createShareIntent(text: String): Intent {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        shareIntent.type = "text/plain"
        return shareIntent
    }

    private fun dismissNotification(context: Context, id: Int) {
        // Id 0 is what a missing notificationId extra becomes, so it is treated as no notification
        // to cancel.
        if (id != 0) {
            Log.d("Dismiss notification")
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(id)
        }
    }

    private fun launchIntent(context: Context, intent: Intent) {
        // Assignment replaces any flags the intent already had rather than adding to them.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
