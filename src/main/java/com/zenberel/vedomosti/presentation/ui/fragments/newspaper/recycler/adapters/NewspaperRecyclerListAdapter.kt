/*
 * Flattens a Newspaper into the rows of DocumentListAdapter for the phone list. setNewspaper
 * stores the issue and calls rebuildItems, which clears items and refills it page by page. Each
 * page gives a title row, then its document rows with DIVIDER rows between them. Only the first
 * document of the first page uses the header view type and the HEADER tag. The first document of
 * each later page is tagged RUBRIC_HEADER.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaper.recycler.adapters

import android.content.Context
import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ViewType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.adapters.DocumentListAdapter

/**
 * Адаптер для списка газет
 */
class NewspaperRecyclerListAdapter(context: Context, viewEvents: ItemHolder.ViewEvents) : DocumentListAdapter(context, viewEvents) {
    private var newspaper: Newspaper? = null

    override fun rebuildItems() {
        items.clear()

        // Для газеты все добавляется в items на основе pages на основе documents
        val pages = newspaper!!.pages
        if (pages == null || pages.isEmpty()) {
            // No pages
            return
        }

        // Первая страница
        var page = pages[0]
        items.add(ItemHolder(page.title, ViewType.TITLE_STRING, viewEvents))

        // документы первой страницы
        val documents = page.documents
        // An empty first page adds only its title, and later pages are still shown. A later empty
        // page still adds its title.
        if (documents != null && !documents.isEmpty()) {
        // First document of first page with header
        var document = documents[0]
        items.add(ItemHolder(document,
                resolveViewType(document, true)!!, ItemHolder.AdditionalViewType.HEADER,
                viewEvents))
        // This divider is added even when the page has one document, so a one-document first page
        // gives title, header, divider.
        items.add(ItemHolder(null, ViewType.DIVIDER, viewEvents))

        // остальные документы первой страницы
        var count = documents.size
        for (i in 1 until count) {
            document = documents[i]
            // The !! throws if no view type is found for the document.
            items.add(ItemHolder(document,
                    getViewTypeForDocument(document)!!,
                    viewEvents))

            // Puts a divider only between documents. Three documents give header, DIVIDER, doc1,
            // DIVIDER, doc2.
            if ((i + 1) < documents.size) {
                items.add(ItemHolder(null, ViewType.DIVIDER, viewEvents))
            }
        }

        }

        // обработка остальных старниц
        val count = pages.size
        for (i in 1 until count) {
            page = pages[i]
            items.add(ItemHolder(page.title, ViewType.TITLE_STRING, viewEvents))

            val pageDocuments = page.documents
            if (pageDocuments != null && !pageDocuments.isEmpty()) {
                var document = pageDocuments[0]
                // Later pages keep the normal view type and mark the lead document only through
                // the RUBRIC_HEADER tag, unlike the first page.
                items.add(ItemHolder(document,
                        getViewTypeForDocument(document)!!,
                        ItemHolder.AdditionalViewType.RUBRIC_HEADER, viewEvents))
                items.add(ItemHolder(null, ViewType.DIVIDER, viewEvents))
                var j = 1
                val size = pageDocuments.size
                while (j < size) {
                    document = pageDocuments[j]
                    items.add(ItemHolder(document,
                            getViewTypeForDocument(document)!!,
                            viewEvents))
                    // j is advanced before the check, so no divider follows the last document.
                    j++
                    if (j < pageDocuments.size) {
                        items.add(ItemHolder(null, ViewType.DIVIDER, viewEvents))
                    }
                }
            }
        }
    }

    fun setNewspaper(newspaper: Newspaper) {
        this.newspaper = newspaper
        rebuildItems()
    }
}
