/*
 * Exercises the cache database's DAOs on an in-memory Room instance, run under Robolectric so that
 * an Android context exists. Each test writes rows through one or more DAOs and reads them back
 * through the query methods. Together the tests show how lists reach their documents, rubrics and
 * news through separate relation rows, and how favorite flags are set on cached rows. They also
 * cover how offline search matches titles and text, how images replace by type, how newspapers
 * sort, and how menu and comment rows are rewritten. The two builders vary only ids, titles and
 * text, and fix every other column.
 */
package com.zenberel.vedomosti.data.database

import androidx.room.Room
import com.zenberel.vedomosti.data.database.cache.CacheDatabase
import com.zenberel.vedomosti.data.database.cache.entities.CommentEntity
import com.zenberel.vedomosti.data.database.cache.entities.DocumentListListsEntity
import com.zenberel.vedomosti.data.database.cache.entities.ImageEntity
import com.zenberel.vedomosti.data.database.cache.entities.MobileMenuEntity
import com.zenberel.vedomosti.data.database.cache.entities.documents.DocumentEntity
import com.zenberel.vedomosti.data.database.cache.entities.documents.NewsItemEntity
import com.zenberel.vedomosti.data.database.cache.entities.lists.DocumentsListEntity
import com.zenberel.vedomosti.data.database.cache.entities.newspaper.NewspaperEntity
import com.zenberel.vedomosti.data.database.cache.entities.newspaper.NewspaperPageDocumentListEntity
import com.zenberel.vedomosti.data.database.cache.entities.newspaper.NewspaperPageEntity
import com.zenberel.vedomosti.data.database.cache.entities.relations.DocumentToDocumentListRelation
import com.zenberel.vedomosti.data.database.cache.entities.relations.DocumentToRubricRelation
import com.zenberel.vedomosti.data.database.cache.entities.relations.NewsItemToNewsListRelation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The cache queries the jobs read and write through, on the kapt-generated CacheDatabase_Impl. */
@RunWith(RobolectricTestRunner::class)
class CacheDatabaseTest {
    /**
     * Main-thread queries are allowed so the DAO calls can run directly on the test thread. JUnit
     * makes a new instance for every test method, so every test starts on an empty database.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CacheDatabase::class.java)
        .allowMainThreadQueries().build()

    /**
     * The in-memory database loses its contents when closed.
     */
    @After
    fun close() = db.close()

    /**
     * The path is derived from the id, and the publish time is fixed. The arguments are positional
     * in the entity's constructor order, so a new column there means editing this call.
     */
    private fun document(id: Long, title: String, text: String? = null) = DocumentEntity(
        id, "/doc/$id", "2026-12-15T10:00:00.000+03:00", title, null, null, null, null, false, false,
        "articles", null, null, text, null, "ok", null, null, null, null, null, false, null
    )

    /**
     * Builds a news item with all three flags false, so any flag a test sees set was set by the
     * test itself.
     */
    private fun newsItem(id: Long, title: String) =
        NewsItemEntity(id, "2026-12-15T10:00:00.000+03:00", title, false, false, false, "/news/$id", null)

    @Test
    fun documentListReadsBackItsTopNestedListsAndNews() {
        val lists = db.documentListDao()
        // List 7 is the parent. Its top document, nested rubric list 70 and news item 5 each hang
        // off it through a different relation table, so each read below goes through its own DAO.
        lists.insert(DocumentsListEntity(7, "Главное", "Main", null, 1L))
        db.documentDao().insertDocument(document(1, "Первый"))
        db.topRelationsDao().insert(DocumentToDocumentListRelation(7, 1, 10L))
        // This row links parent 7 to rubric list 70. The rubric's documents are then related to
        // 70, not to 7.
        db.documentListListDao().insert(DocumentListListsEntity(7, 70, "top3", "Бизнес", "/rubrics/business", 5L, "business"))
        db.rubricRelationDao().insert(DocumentToRubricRelation(70, 1, 11L))
        db.documentDao().insertNewsItem(newsItem(5, "Новость"))
        db.newsRelationsDao().insert(NewsItemToNewsListRelation(7, 5))

        assertEquals("Main", lists.getDocumentsList(7).title)
        assertEquals(listOf(1L), db.topRelationsDao().getRelationsByListId(7).map { it.documentId })
        assertEquals(listOf(70L), db.documentListListDao().getListsByDocumentListId(7).map { it.rubricListId })
        assertEquals(listOf(1L), db.rubricRelationDao().getRelationsByListId(70).map { it.documentId })
        assertEquals(listOf(5L), db.newsRelationsDao().getRelationsByListId(7).map { it.newsItemId })
        // a deleted news item takes its link to the list with it
        db.documentDao().deleteNewsItem(5)
        assertEquals(emptyList<NewsItemToNewsListRelation>(), db.newsRelationsDao().getRelationsByListId(7))
        // The result of getNewsItem is cast to a nullable entity so the missing row can be checked
        // with assertNull.
        assertNull(db.documentDao().getNewsItem(5) as NewsItemEntity?)
    }

    @Test
    fun favoritesAreFlagsOnCachedRows() {
        val dao = db.documentDao()
        dao.insertDocument(document(1, "Первый"))
        dao.insertDocument(document(2, "Второй"))
        dao.insertNewsItem(newsItem(3, "Новость"))

        // The first argument is the flag value and the second the id. The call returns how many
        // rows changed: 1 for cached document 2, and 0 for id 99, which is not cached.
        assertEquals(1, dao.updateDocumentFavorite(1, 2))
        assertEquals(0, dao.updateDocumentFavorite(1, 99))
        assertEquals(1, dao.updateNewsItemFavorite(1, 3))
        // Only document 2 has the flag, so it alone is listed. News item 3 is not among these ids
        // even though its own flag was set.
        assertEquals(listOf(2L), dao.getFavoriteIds())
        assertEquals(listOf(3L), dao.getAllNewsItems().map { it.newsItemId })
        // getAllIds spans both tables: 1 and 2 from documents, 3 from news. The order is not
        // relied on, hence the sort.
        assertEquals(listOf(1L, 2L, 3L), dao.getAllIds().sorted())

        // A flag value of 0 clears the favorite again.
        dao.updateDocumentFavorite(0, 2)
        assertEquals(emptyList<Long>(), dao.getFavoriteIds())
    }

    @Test
    fun offlineSearchMatchesDocumentTitleOrTextAndNewsTitle() {
        val dao = db.documentDao()
        dao.insertDocument(document(1, "Нефть дорожает"))
        // Document 2 matches only through its text, and document 3 matches neither its title nor
        // its text.
        dao.insertDocument(document(2, "Рынки", text = "цена на Нефть выросла"))
        dao.insertDocument(document(3, "Погода"))
        dao.insertNewsItem(newsItem(4, "Нефть и газ"))
        dao.insertNewsItem(newsItem(5, "Погода"))

        // Documents match by title (1) or text (2). News is matched by title, so of 4 and 5 only 4
        // is returned.
        assertEquals(listOf(1L, 2L), dao.searchDocuments("Нефть").map { it.documentId }.sorted())
        assertEquals(listOf(4L), dao.searchNewsItems("Нефть").map { it.newsItemId })
    }

    @Test
    fun imagesAreReadPerDocumentAndTypeReplaces() {
        val images = db.imageDao()
        images.insert(ImageEntity(1, "/a.jpg", 10, 10, "mobile_low"))
        // Same document and same type as the row before, so /b.jpg replaces /a.jpg. /c.jpg has
        // another type and stays, and document 2's image is excluded by the document id.
        images.insert(ImageEntity(1, "/b.jpg", 20, 20, "mobile_low"))
        images.insert(ImageEntity(1, "/c.jpg", 30, 30, "mobile_high"))
        images.insert(ImageEntity(2, "/d.jpg", 30, 30, "mobile_high"))

        // The read order is not relied on, so the URLs are sorted before comparing.
        assertEquals(listOf("/b.jpg", "/c.jpg"), images.getImagesByDocumentId(1).map { it.url }.sortedBy { it })
    }

    @Test
    fun newspapersSortNewestFirstAndPagesHoldTheirDocuments() {
        val dao = db.newspaperDao()
        // Issue 2 has both the later publish time and the higher id, so the expected order of 2
        // then 1 holds either way.
        dao.insertNewspaper(NewspaperEntity(1, null, false, "2026-12-14T00:00:00.000+03:00", "14 декабря", "/np/1", false))
        dao.insertNewspaper(NewspaperEntity(2, null, false, "2026-12-15T00:00:00.000+03:00", "15 декабря", "/np/2", true))
        // The second argument is the issue, so both pages belong to issue 2. That is why the page
        // count is 2 for issue 2 and 0 for issue 1.
        dao.insertPage(NewspaperPageEntity(1, 2, "first", null, "Первая полоса"))
        dao.insertPage(NewspaperPageEntity(2, 2, "second", null, "Вторая полоса"))
        // Both entries belong to issue 2, one per page. The query with 2 and 2 below picks only
        // page 2's entry, giving 200 rather than 100.
        dao.insertPageDocumentList(NewspaperPageDocumentListEntity(1, 2, 100))
        dao.insertPageDocumentList(NewspaperPageDocumentListEntity(2, 2, 200))

        assertEquals(listOf(2L, 1L), dao.getAllNewspapersSorted().map { it.newspaperId })
        assertEquals(2L, dao.getLatestNewspaper().newspaperId)
        assertEquals(2, dao.countPages(2))
        assertEquals(0, dao.countPages(1))
        assertEquals(listOf(200L), dao.getPageDocumentLists(2, 2).map { it.documentId })

        // Issue 1 reads back as favorite afterwards. Since both arguments are 1, this call does
        // not show their order.
        dao.updateFavorite(1, 1)
        assertEquals(true, dao.getNewspaper(1).isFavorite())
    }

    @Test
    fun menuIsReplacedAsAWholeAndAVoteIsWrittenBack() {
        val menu = db.menuDao()
        menu.insert(MobileMenuEntity(2, "Бизнес", "/rubrics/business"))
        // clear removes every menu row, so the next insert becomes the whole menu. Without it, the
        // first entry would still be listed.
        menu.clear()
        menu.insert(MobileMenuEntity(3, "Экономика", "/rubrics/economics"))
        assertEquals(listOf("Экономика"), menu.getAll().map { it.title })

        val comments = db.commentsDao()
        // A top-level comment has a null parent id.
        comments.insert(CommentEntity(1, 10, 5, "Первый", "2026-12-15T10:00:00.000+03:00", 0, null))
        // Re-inserting the read row with one more vote overwrites it rather than adding a row: the
        // count below stays 2, and the votes read 1.
        comments.insert(comments.getComment(1).apply { votesCount += 1 })
        // The reply points at comment 1 through its parent id.
        comments.insert(CommentEntity(2, 10, 5, "Ответ", "2026-12-15T10:05:00.000+03:00", 0, 1))
        assertEquals(2, comments.countByDocumentId(10))
        assertEquals(1, comments.getComment(1).votesCount)
        // Sorted by id, the parent ids read null for the top comment and 1 for the reply.
        assertEquals(listOf(null, 1L), comments.getCommentsByDocumentId(10).sortedBy { it.commentId }.map { it.parentCommentId })
    }
}
