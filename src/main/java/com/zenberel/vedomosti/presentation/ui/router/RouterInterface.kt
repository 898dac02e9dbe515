package com.zenberel.vedomosti.presentation.ui.router

import com.zenberel.vedomosti.model.cache.UniquePair
import com.zenberel.vedomosti.model.cache.document.Comment
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.model.cache.menu.MobileMenuItem
import com.zenberel.vedomosti.presentation.ui.base.pager.PagerInterface
import java.io.File

/**
 * Интерфейс роутера для навигации по приложению
 */
interface RouterInterface {
    //Вызвать Google Market
    fun openStoreListing()

    //Открыть полноэкранный разворот фотографии
    fun openFullScreenPhoto(
            image: Image,
            title: String,
            source: String,
            id: Long
    )

    //Позвонить по телефону
    fun dialPhone(phoneNumber: String)

    //Открыть стартовый экран
    fun openStart()

    //Открыть поиск
    fun openSearch(query: String?)

    //Открыть комменты для документа
    fun openComments(listElement : ListElement, position: Int)

    //Закрыть текущий фрагмент
    fun popBackStack()

    //Открыть пейджер для списка документов
    fun openDocumentPager(
            documents: LongArray,
            urls: Array<String>,
            openedDocumentId: Long,
            isArchived: Boolean
    )

    //Открыть список историй
    fun openStoryList(uniquePair: UniquePair)

    //Закрыть стартовый экран
    fun dismissStartDialog()

    //Открыть экран подписки
    fun openSubscriptions()

    //Открыть пейджер для списка новостей
    fun openNewsPager(
            news: Array<NewsItem>,
            openedNewsItemId: Long
    )

    //Открыть экран авторизации
    fun openSignIn()

    //Открыть настройки автозагрузки газеты
    fun openAutoloadSettings()

    //Открыть список доступов
    fun openAccessList()

    //Открыть экран после завершения регистрации
    fun openSignUpComplete()

    //Открыть настройки изменения размера шрифта
    fun openFontSize()

    //Отправить отчет по ошибке
    fun sendEmail(file: File?, contactEmail : String)

    //Открыть экран газеты
    fun openNewspaper()

    //Открыть экран ответов на комменты
    fun openReplyComment(listElement : ListElement, comment: Comment)

    //Открыть настройки
    fun openSettings()

    //Открыть список документов
    fun openFlatList(up: UniquePair)

    //Открыть экран стартовой регистрации
    fun openSignUpStart()

    //Открыть экран о приложении
    fun openAbout()

    //Открыть экран редактирования подписки
    fun openSubscriptionManagement()

    //Открыть экран мультимедии
    fun openMultimedia(type: Int, id: Long, page: Int)

    //Открыть экран профиля
    fun openProfile()

    //Открыть экран выпуска газеты
    fun openNewspaperRelease(newspaperId: Long)

    //Открыть пейджер выпусков газеты
    fun openNewspaperReleasePager()

    //Открыть пейджер для списка рубрик
    fun openDocumentListPager(rubrics: Array<MobileMenuItem>, page: Int?) : PagerInterface.PagerView?

    //Открыть экран избранного
    fun openFavorites()

    //Открыть ссылку во внешнем браузере
    fun openUrl(url : String)
}
