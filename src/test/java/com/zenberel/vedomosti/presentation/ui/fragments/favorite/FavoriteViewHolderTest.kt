package com.zenberel.vedomosti.presentation.ui.fragments.favorite

import android.widget.FrameLayout
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.model.cache.lists.DocumentListListsItem
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.assets.FavoriteEvents
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.assets.ViewType
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.recycler.adapters.FavoriteListAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.recycler.viewHolders.FavoriteViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FavoriteViewHolderTest {
    @Test
    fun tappingAFavoriteDocumentOpensIt() {
        val opened = mutableListOf<Document>()
        val events = object : FavoriteEvents {
            override fun removeFavorite(listElement: ListElement) {}
            override fun loadMore() {}
            override fun onListItemClicked(item: DocumentListListsItem) {}
            override suspend fun onElementSelected(element: ListElement) = false
            override fun onNewsClicked(news: NewsItem) {}
            override fun onDocumentClicked(document: Document) { opened.add(document) }
            override fun onDocumentMenuClicked(document: Document) {}
            override fun onRetryClicked() {}
            override suspend fun onLoadImageRequest(imageVariant: Image.ImageVariant, autoload: Boolean, documentId: Long?): ByteArray? = null
        }
        val holder = ViewType.FAVORITE.createViewHolder(FrameLayout(RuntimeEnvironment.getApplication())) as FavoriteViewHolder
        val document = Document().apply { title = "Title" }

        holder.bind(FavoriteListAdapter.ItemHolder(document, ViewType.FAVORITE, events))
        holder.itemView.performClick()

        assertEquals(listOf(document), opened)
    }
}
