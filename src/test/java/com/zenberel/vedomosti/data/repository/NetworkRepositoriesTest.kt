/*
 * Drives the network repositories against a MockWebServer that stands in for every host, by
 * pointing the vedomosti.server property at it before each test and clearing it after. Responses
 * are queued in the order the repository will request them. takeRequest returns the recorded
 * requests in that same order, which lets tests check paths, headers and query parameters. The
 * cases cover paged search, joining subscription groups, failing responses, the session token
 * header, fast news, and document boxes including a type the parser does not know.
 */
package com.zenberel.vedomosti.data.repository

import com.zenberel.vedomosti.data.repository.document.NetworkDocumentRepository
import com.zenberel.vedomosti.data.repository.newsList.NetworkNewsListRepository
import com.zenberel.vedomosti.data.repository.search.NetworkSearchRepository
import com.zenberel.vedomosti.data.repository.session.NetworkSessionRepository
import com.zenberel.vedomosti.data.repository.subscription.NetworkSubscriptionRepository
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Paragraph
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Unknown
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The network repositories against MockWebServer, reached through RetrofitFactory's vedomosti.server
 * setting (https://HOST/PATH becomes <server>/HOST/PATH).
 */
@RunWith(RobolectricTestRunner::class)
class NetworkRepositoriesTest {
    /**
     * A new server for each test instance, started in start and shut down in stop.
     */
    private val server = MockWebServer()

    @Before
    fun start() {
        server.start()
        // The trailing slash is removed to match the <server>/HOST/PATH form in the class comment.
        System.setProperty("vedomosti.server", server.url("/").toString().removeSuffix("/"))
    }

    @After
    fun stop() {
        // The property is cleared before shutdown so no later test is sent to this server's stale
        // address.
        System.clearProperty("vedomosti.server")
        server.shutdown()
    }

    /**
     * Queues a 200 response with the given body; each call answers exactly one request.
     */
    private fun answer(json: String) = server.enqueue(MockResponse().setBody(json))

    @Test
    fun searchReadsThePageAndAsksForTheNextFromItsOffset() = runBlocking {
        // The stat block reports 3 results from offset 0 at 2 per page, so the next page starts at
        // offset 2. Only the first hit carries highlight boxes.
        val page = """{"stat":{"total":3,"from":0,"per_page":2},"found":[
            {"source":{"id":11,"url":"/business/articles/oil","title":"Нефть","published_at":"2026-12-15T10:00:00.000+03:00"},
             "highlight":{"boxes":["<em>нефть</em> дорожает"]}},
            {"source":{"id":12,"url":"/economics/news/gas","title":"Газ","published_at":"2026-12-14T10:00:00.000+03:00"}}]}"""
        answer(page)
        // The same page is queued twice: once for search and once for searchPage.
        answer(page)
        val repository = NetworkSearchRepository().apply { setAccessToken("token") }

        val result = repository.search("нефть")!!
        assertEquals(listOf(0, 2, 3), listOf(result.from, result.perPage, result.total))
        assertEquals(listOf(11L, 12L), result.searchResult!!.map { it.id })
        assertEquals(listOf("<em>нефть</em> дорожает"), result.searchResult!![0].highLitedBoxes)
        val first = server.takeRequest()
        // The API host appears as the first path segment, followed by the original path.
        assertEquals("/api.newsportal.example/api/v1/search/", first.requestUrl!!.encodedPath)
        // The value given to setAccessToken is sent as the X-Access-Token header.
        assertEquals("token", first.getHeader("X-Access-Token"))

        repository.searchPage("нефть", 2)
        // The offset given to searchPage, 2, is sent as the from query parameter.
        assertEquals("2", server.takeRequest().requestUrl!!.queryParameter("from"))
    }

    @Test
    fun subscriptionListJoinsTheGroupsAndKeepsThePaywall() = runBlocking {
        // Two groups hold three subscriptions in total, and the result flattens them in group
        // order.
        answer("""{"groups":[{"title":"Онлайн","subscriptions":[{"period":"for_month","product_id":"online_month","details":"a"},
            {"period":"for_year","product_id":"online_year","details":"b"}]},
            {"title":"Газета","subscriptions":[{"period":"for_month","product_id":"paper_month","details":"c"}]}],
            "paywall":{"subtitle":"s","description":"d","features":["f1","f2"],"newspaper_description":"n","start_trial":"7 дней"}}""")
        val list = NetworkSubscriptionRepository().apply { setAccessToken("token") }.getSubscriptionList()!!

        assertEquals(listOf("online_month", "online_year", "paper_month"), list.subscriptions!!.map { it.productId })
        // Of the two for_month products, online_month comes first and is the one returned.
        assertEquals("online_month", list.getMonthlySubscription()!!.productId)
        assertEquals(listOf("f1", "f2"), list.paywall!!.features)
        assertEquals("7 дней", list.paywall!!.startTrial)
    }

    @Test
    fun aFailingServerThrowsOrGivesNoToken() = runBlocking {
        // Two failures are queued in order. search takes the 500 with its error body, and
        // getAccessToken takes the bare 503.
        server.enqueue(MockResponse().setResponseCode(500).setBody("""{"error":"down"}"""))
        server.enqueue(MockResponse().setResponseCode(503))
        val search = NetworkSearchRepository().apply { setAccessToken("token") }

        // search throws a RuntimeException, while getAccessToken below returns null instead of
        // throwing.
        assertTrue(runCatching { search.search("нефть") }.exceptionOrNull() is RuntimeException)
        assertNull(NetworkSessionRepository().getAccessToken())
    }

    @Test
    fun sessionTokenComesFromTheResponseHeader() = runBlocking {
        // The token is read from the response header; the JSON body is empty.
        server.enqueue(MockResponse().setHeader("X-Access-Token", "abc").setBody("{}"))
        assertEquals("abc", NetworkSessionRepository().getAccessToken())
    }

    @Test
    fun fastNewsAreReadAsUnreadItems() = runBlocking {
        // The item carries no read flag, and the repository reports it as unread.
        answer("""{"fast_news":[{"id":101,"document_id":101,"title":"ЦБ сохранил прогноз","url":"/economics/news/cb",
            "published_at":"2026-12-15T13:40:00.000+03:00"}]}""")
        val news = NetworkNewsListRepository().apply { setAccessToken("token") }.getNews(1)!!

        assertEquals(listOf("/economics/news/cb"), news.map { it.url })
        assertEquals(false, news.single().wasRead)
        // The page number given to getNews is sent as the page query parameter.
        assertEquals("1", server.takeRequest().requestUrl!!.queryParameter("page"))
    }

    @Test
    fun documentReadsItsBoxesInOrder() = runBlocking {
        // The body holds one paragraph box and one box of a type the parser does not know.
        server.enqueue(MockResponse().setHeader("X-Status", "ok").setBody("""{"document":{"id":5,"title":"Статья",
            "url":"/business/articles/5","published_at":"2026-12-15T10:00:00.000+03:00","categories":{"parts":{"slug":"articles"}},
            "boxes":[{"type":"paragraph","body":"Первый абзац","align":"center","kind":"lead"},{"type":"something"}]}}"""))
        val document = NetworkDocumentRepository().apply { setAccessToken("token") }
            .getDocument(Document().apply { id = 5 })!!

        assertEquals(5L, document.id)
        assertEquals("Первый абзац", (document.boxes!![0] as Paragraph).body)
        // The unknown box becomes Unknown instead of being dropped, so box positions still match
        // the JSON array.
        assertTrue(document.boxes!![1] is Unknown)
        // The document's summary fields are also reachable through element, typed here as
        // Document.
        assertEquals("Статья", (document.element as Document).title)
    }
}
