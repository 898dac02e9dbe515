package com.zenberel.vedomosti.stubs

import StubServer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.net.URLEncoder
import java.util.Base64

class StubServerTest {
    private val server = StubServer.start(0, File("stubs/server/data"))
    private val client = OkHttpClient()
    private val base = "http://127.0.0.1:${server.port()}"

    @After
    fun stop() = server.stop()

    private fun call(path: String, method: String = "GET", token: String? = null, cookie: String? = null,
                     form: Map<String, String> = emptyMap()): Pair<Int, JsonNode> {
        val body = FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
        val request = Request.Builder().url(base + path)
            .method(method, if (method == "GET" || method == "DELETE") null else body)
            .apply { token?.let { header("X-Access-Token", it) } }
            .apply { cookie?.let { header("Cookie", "access_token=$it") } }
            .build()
        client.newCall(request).execute().use { return it.code to ObjectMapper().readTree(it.body!!.string()) }
    }

    private fun signedInToken(): String {
        val token = client.newCall(Request.Builder().url("$base/api.newsportal.example/api/v1/session").build())
            .execute().use { it.header("X-Access-Token")!! }
        val form = mapOf("email" to "reader@example.org", "password" to "reader123")
        assertEquals(200, call("/api.newsportal.example/api/v1/sign_in_with_password", "POST", token, form = form).first)
        return token
    }

    private fun comments(method: String, body: String) =
        call("/c1api.hypercomments.com/1.0/$method?signature=s&body=" + URLEncoder.encode(body, "UTF-8")).second

    @Test
    fun favoritesAreKeptPerSignedInUserNewestFirst() {
        val favorites = "/starling.newsportal.example/api/favorites"
        assertEquals(401, call("$favorites?mobile=true&page=1", cookie = "nobody").first)
        val token = signedInToken()
        call("$favorites/1", "POST", cookie = token)
        call("$favorites/103", "POST", cookie = token)
        val listed = call("$favorites?mobile=true&page=1", cookie = token).second["favorites"]
        assertEquals(listOf(103L, 1L), listed.map { it["document_id"].asLong() })
        assertTrue(listed[1]["image"].isTextual)
        assertEquals(true, call("$favorites/check/1", cookie = token).second["check"].asBoolean())

        call("$favorites/1", "DELETE", cookie = token)
        assertEquals(false, call("$favorites/check/1", cookie = token).second["check"].asBoolean())
        assertEquals(1, call("$favorites?mobile=true&page=1", cookie = token).second["favorites"].size())
    }

    @Test
    fun commentsAreCreatedListedCountedAndVotedOncePerUser() {
        val user = Base64.getEncoder().encodeToString("""{"nick":"Anna","id":"7","email":"a@example.org"}""".toByteArray())
        val auth = "${user}_1700000000_signature"
        val created = comments("comments/create", """{"xid":"3","link":"/x","text":"First","auth":"$auth"}""")
        assertEquals("Anna", created["nick"].asText())

        val listed = comments("comments/list", """{"xid":"3","sort":"new","offset":0,"limit":10}""")["data"]
        assertEquals(listOf("First"), listed.map { it["text"].asText() })
        assertEquals(1, comments("streams/get/", """{"xid":"3"}""")["data"][0]["cm2"].asInt())

        val vote = """{"xid":"3","id":${created["id"].asText()},"vote":"up","auth":"$auth"}"""
        assertEquals("success", comments("comments/vote", vote)["result"].asText())
        assertEquals("error", comments("comments/vote", vote)["result"].asText())
        assertEquals(1, comments("comments/list", """{"xid":"3"}""")["data"][0]["vote_up"].asInt())
    }

    @Test
    fun searchMatchesEveryWordOfTheStoredDocumentsAndPages() {
        val search = "/api.newsportal.example/api/v1/search/?q="
        val found = call(search + URLEncoder.encode("Вклады", "UTF-8")).second
        assertTrue(found["found"].any { it["source"]["id"].asLong() == 1L })
        assertTrue(found["found"][0]["highlight"]["boxes"][0].asText().contains("<em>"))
        assertEquals(0, call(search + URLEncoder.encode("вклады нефть", "UTF-8")).second["stat"]["total"].asInt())
        assertEquals(0, call(search + "вклад&from=10").second["found"].size())
    }
}
