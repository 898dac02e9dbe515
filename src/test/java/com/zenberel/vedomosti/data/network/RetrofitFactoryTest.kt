/*
 * Tests RetrofitFactory's rewriting of base URLs under the vedomosti.server system property, and a
 * generated API service answering from a stub server that serves files. The property is global to
 * the JVM, so it is cleared after every test and later tests see the unrewritten URLs.
 */
package com.zenberel.vedomosti.data.network

import StubServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RetrofitFactoryTest {
    @After
    fun clearServer() {
        System.clearProperty("vedomosti.server")
    }

    @Test
    fun baseUrlsGoToTheServerSettingWhenSet() {
        // With the property unset, the URL comes back unchanged.
        assertEquals("https://cdn.newsportal.example", RetrofitFactory.serverUrl("https://cdn.newsportal.example"))
        System.setProperty("vedomosti.server", "http://127.0.0.1:8080")
        // With the property set, the scheme is dropped and host plus path are appended to the
        // server. A URL without a trailing slash gains one.
        assertEquals("http://127.0.0.1:8080/api.newsportal.example/api/v1/",
            RetrofitFactory.serverUrl("https://api.newsportal.example/api/v1/"))
        assertEquals("http://127.0.0.1:8080/cdn.newsportal.example/",
            RetrofitFactory.serverUrl("https://cdn.newsportal.example"))
    }

    @Test
    fun baseApiServiceReachesTheStubServer() {
        // Port 0 lets the stub server take any free port, which is read back for the property.
        val server = StubServer.start(0, File("stubs/server/data"))
        try {
            System.setProperty("vedomosti.server", "http://127.0.0.1:${server.port()}")
            val response = runBlocking {
                RetrofitFactory.createBaseApiService().getMobileMenu("key", null).await()
            }
            assertEquals(200, response.code())
            // The body is passed through ZipUtils so the check holds whether the stub answers
            // compressed or plain.
            assertTrue(ZipUtils.decompressBody(response.body()!!).contains("mobile_menu"))
        } finally {
            server.stop()
        }
    }
}
