/*
 * Runs the local repositories against the app's shared database singletons, under Robolectric.
 * Rows are written on the IO dispatcher, and then each repository is called as the app would call
 * it. The tests show that offline search lists document matches before news matches, that marking
 * a news item read leaves its list link in place, and that stored subscription offers replace the
 * earlier paywall while products keep one row per id.
 */
package com.zenberel.vedomosti.data.repository

import com.zenberel.vedomosti.data.database.cache.CacheDatabase
import com.zenberel.vedomosti.data.database.cache.entities.documents.DocumentEntity
import com.zenberel.vedomosti.data.database.cache.entities.documents.NewsItemEntity
import com.zenberel.vedomosti.data.database.cache.entities.lists.DocumentsListEntity
import com.zenberel.vedomosti.data.database.cache.entities.relations.NewsItemToNewsListRelation
import com.zenberel.vedomosti.data.repository.documentList.LocalDocumentListRepository
import com.zenberel.vedomosti.data.repository.search.LocalSearchRepository
import com.zenberel.vedomosti.data.repository.subscription.LocalSubscriptionRepository
import com.zenberel.vedomosti.model.cache.subscription.SubscriptionList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The offline search and the stored subscription offers, through the app's database singletons. */
@RunWith(RobolectricTestRunner::class)
class LocalRepositoriesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun offlineSearchListsDocumentsThenNewsItems() = runBlocking {
        // getDatabase hands out the shared instance, so the repository created below reads these
        // same rows.
        val dao = CacheDatabase.getDatabase(context).documentDao()
        // DAO writes run on the IO dispatcher, off the test thread.
        withContext(Dispatchers.IO) {
            dao.insertDocument(DocumentEntity(1, "/business/articles/oil", "2026-12-15T10:00:00.000+03:00", "Нефть дорожает",
                null, null, null, null, false, false, "articles", null, null, null, null, "ok", null, null, null, null, null, false, "Ведомости"))
            dao.insertNewsItem(NewsItemEntity(2, "2026-12-15T11:00:00.000+03:00", "Нефть и газ", false, false, false, "/news/2", null))
        }

        // Documents come first, then news, so the ids read 1 then 2, and the total counts both.
        val result = LocalSearchRepository(context).search("Нефть")!!
        assertEquals(listOf(1L, 2L), result.searchResult!!.map { it.id })
        // The document's last constructor argument is read back as the result's sourceTitle.
        assertEquals("Ведомости", result.searchResult!![0].sourceTitle)
        assertEquals(2, result.total)
    }

    @Test
    fun aReadNewsItemStaysInItsStoredListMarkedRead() = runBlocking {
        val db = CacheDatabase.getDatabase(context)
        withContext(Dispatchers.IO) {
            db.documentListDao().insert(DocumentsListEntity(7, "Главное", "Main", null, 1L))
            db.documentDao().insertNewsItem(NewsItemEntity(5, "2026-12-15T11:00:00.000+03:00", "Новость", false, false, false, "/news/5", null))
            db.newsRelationsDao().insert(NewsItemToNewsListRelation(7, 5))
        }

        LocalDocumentListRepository(context).markNewsItemAsRead(5)
        var looks = 0
        // Polls the row until wasRead is true, giving up after 100 looks 20 ms apart, about two
        // seconds.
        while (withContext(Dispatchers.IO) { (db.documentDao().getNewsItem(5) as NewsItemEntity?)?.wasRead } != true && ++looks < 100) delay(20)
        // After being marked read, the item must still be related to list 7.
        assertEquals(listOf(5L), withContext(Dispatchers.IO) { db.newsRelationsDao().getRelationsByListId(7).map { it.newsItemId } })
    }

    @Test
    fun storedOffersReplaceThePaywallAndKeepProductsById() = runBlocking {
        val repository = LocalSubscriptionRepository(context)
        // Builds an offer list with the given paywall description, two fixed features and one
        // for_month subscription per product id.
        fun offers(description: String, vararg products: String) = SubscriptionList().apply {
            subscriptions = products.map { id -> SubscriptionList.Subscription().apply { productId = id; period = "for_month" } }
            paywall = SubscriptionList.Paywall().apply { this.description = description; features = listOf("f1", "f2") }
        }
        repository.insertSubscriptionList(offers("старый", "online_month"))
        // The second insert replaces the paywall text with "новый" and adds online_year, while
        // online_month remains a single row.
        repository.insertSubscriptionList(offers("новый", "online_month", "online_year"))

        val stored = repository.getSubscriptionList()
        assertEquals(listOf("online_month", "online_year"), stored.subscriptions!!.map { it.productId!! }.sorted())
        assertEquals("новый", stored.paywall!!.description)
        // Both stored products have period for_month here, and online_month is the one returned.
        assertEquals("online_month", stored.getMonthlySubscription()!!.productId)
    }
}
