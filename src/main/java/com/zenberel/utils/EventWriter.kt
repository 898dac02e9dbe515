/*
 * Formats app events (start-up, article and list openings, errors, paywall views, session state)
 * into text blocks and passes them to Log at info, warning or error level. Every public method
 * hands its work to launchInBackground, so callers return at once and logging runs on
 * Dispatchers.Default. Multi-line messages are built with joinLines, and error entries get their
 * stack frames from stackTraceString. The object holds no state, so its methods can be called in
 * any order.
 */
package com.zenberel.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.zenberel.vedomosti.analytics.YandexAnalitics
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.lists.DocumentList
import com.zenberel.vedomosti.model.enums.Reason
import com.zenberel.vedomosti.model.enums.XStatus
import com.zenberel.vedomosti.model.user.SessionInfo
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object EventWriter {

    /**
     * The label is prefixed to messages from logError and logInfo. OTHER has an empty label, so
     * those messages then begin with a lone space.
     */
    enum class ShortTag(val label: String) {
        PURCHASE("(PURCHASE)"),
        NEWSPAPER("(NEWSPAPER)"),
        ANALYTICS("(ANALYTICS)"),
        COMMENTS("(COMMENTS)"),
        FAVORITE("(FAVORITE)"),
        SESSION("(SESSION)"),
        ORIENTATION("(ORIENTATION)"),
        RENDERING("(RENDERING)"),
        OTHER("")
    }

    /**
     * Each frame goes on its own line. Any exception while reading frames is swallowed, and the
     * frames gathered so far are returned.
     */
    private fun stackTraceString(t: Throwable): String {
        val s = StringBuilder()
        try {
            for (elt in t.stackTrace) {
                s.append(elt.toString()).append("\n")
            }
        } catch (ignored: Exception) {
        }
        return s.toString()
    }

    /**
     * Each line is followed by " \n", and the block is framed by two newlines on each side. For
     * example, joinLines("a", "b") gives "\n\na \nb \n\n\n".
     */
    private fun joinLines(vararg lines: String): String {
        val s = StringBuilder()
        s.append("\n").append("\n")
        for (line in lines) {
            s.append(line).append(" \n")
        }
        s.append("\n").append("\n")
        return s.toString()
    }

    /**
     * Every call creates a new scope that nothing cancels or waits on. Entries from separate calls
     * may therefore reach Log in a different order from the calls.
     */
    private fun launchInBackground(block: (suspend CoroutineScope.() -> Unit)) {
        CoroutineScope(Dispatchers.Default).launch {
            block()
        }
    }

    fun applicationStarted(context: Context) {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // Package info is read on the caller's thread before the launch. Only the build details
        // are captured by the background block.
        val packageInfo: PackageInfo =
            context.packageManager.getPackageInfo(context.packageName, 0)
        val versionCode: Long = PackageInfoCompat.getLongVersionCode(packageInfo)

        launchInBackground {
            Log.i(
                joinLines(
                    "=================== Приложение запущено " + DateTimeUtils.formatDotDate(
                        Date()
                    ) + " ===================",
                    "Версия API Android " + Build.VERSION.SDK_INT,
                    "Версия сборки приложения: $versionCode",
                    "Производитель устройства: $manufacturer",
                    "Модель: $model"
                )
            )
        }
    }

    fun logAuthorizationAttempt() {
        launchInBackground {
            Log.i(
                joinLines(
                    "===================Пользователь произвел попытку авторизации ===================",
                )
            )
        }
    }

    fun logDocument(document: Document) {
        launchInBackground {
            val s = joinLines(
                "Открыта статья ",
                "id: " + document.id,
                "заголовок: " + document.title,
                "чтение платное: " + document.payRequired,
                "доступно к прочтению " + (document.xStatus == XStatus.OK)
            )
            // An article that is not readable (xStatus other than OK) is logged as a warning
            // instead of info.
            if (document.xStatus == XStatus.OK) Log.i(s) else Log.w(s)
        }
    }

    fun logDocumentList(documentList: DocumentList) {
        launchInBackground {
            val s = joinLines(
                "Открыт список статей " + (
                        documentList.title
                            ?: documentList.header
                            ?: documentList.id
                            ?: documentList.relativeUrl
                        )
            )
            Log.i(s)
        }
    }

    fun logError(
        shortTag: ShortTag = ShortTag.OTHER,
        throwable: Throwable,
        message: String
    ) {
        launchInBackground {
            val s = joinLines(
                "=================== ОШИБКА ===================",
                message,
                throwable.message ?: "",
                stackTraceString(throwable)
            )
            Log.e(shortTag.label + " " + s)
        }
    }

    fun logInfo(shortTag: ShortTag, message: String) {
        launchInBackground {
            Log.i(shortTag.label + " " + message)
        }
    }

    fun logPaywall() {
        launchInBackground {
            Log.w(joinLines("Пользователь увидел paywall"))
        }
    }

    fun logSession(sessionInfo: SessionInfo, accessToken: String) {
        launchInBackground {
            Log.i(
                joinLines(
                    "ПОЛЬЗОВАТЕЛЬ",
                    // the token itself is a secret; only whether one is present is logged
                    "access token: " + (if (accessToken.isNotEmpty()) "<hidden>" else "<empty>"),
                    "Подписчик: " + (sessionInfo.reason == Reason.SUBSCRIBER || sessionInfo.reason == Reason.IP),
                    "Авторизован: " + (sessionInfo.user != null)
                )
            )

            // Nick and email are logged only when a user is present, in a separate entry after the
            // summary.
            sessionInfo.user?.let { user ->
                Log.i(
                    joinLines(
                        "nick: " + user.nickName,
                        "email: " + user.email
                    )
                )
            }
            // Analytics init runs inside the same background coroutine, after the session entries
            // are logged.
            YandexAnalitics.init(sessionInfo)
        }
    }
}
