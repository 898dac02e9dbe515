/*
 * Writes a zip where the newspaper repository expects a downloaded issue, runs
 * parseAndSaveArchivedNewspaper on it, then reads the result back through the local repositories.
 * The archive holds newspaper.json, describing the issue and its pages with their document
 * summaries, plus documents/ID.json carrying each document's boxes. After parsing, the issue
 * counts as saved, its page lists document 7, and that document's paragraph is readable from local
 * storage. The progress callback reports fixed steps along the way.
 */
package com.zenberel.vedomosti.data.repository

import com.zenberel.vedomosti.data.fileStore.FileStore
import com.zenberel.vedomosti.data.repository.document.LocalDocumentRepository
import com.zenberel.vedomosti.data.repository.documentList.LocalDocumentListRepository
import com.zenberel.vedomosti.data.repository.fileRepository.LocalFileRepository
import com.zenberel.vedomosti.data.repository.newspaper.LocalNewspaperRepository
import com.zenberel.vedomosti.data.repository.newspaper.NetworkNewspaperRepository
import com.zenberel.vedomosti.domain.NewspaperUseCase
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Paragraph
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** A downloaded newspaper archive is unpacked into the issue's pages and documents, readable offline. */
@RunWith(RobolectricTestRunner::class)
class NewspaperArchiveTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * One FileStore is shared by every repository below, so they all resolve the same files.
     */
    private val fileStore = FileStore()

    /**
     * Document 7's summary appears in the page list as written, and extended with boxes as the
     * document file.
     */
    private val summary = """{"id":7,"document_id":7,"title":"Полоса один","url":"/newspaper/articles/7","published_at":"2026-12-15T05:00:00.000+03:00",
        "categories":{"parts":{"slug":"articles"}}}"""

    @Test
    fun archiveBecomesPagesAndDocumentsWithTheirBoxes() = runBlocking {
        // The newspaper repository is wired to local list and file repositories and to the network
        // repository, all sharing the same FileStore.
        val newspapers = LocalNewspaperRepository(context, LocalDocumentListRepository(context), fileStore,
            LocalFileRepository(fileStore, context), NetworkNewspaperRepository(fileStore))
        // The zip is written straight into the path returned for issue 501, where parsing will
        // look for it.
        ZipOutputStream(FileOutputStream(newspapers.getNewspaperDir(501))).use { zip ->
            zip.putNextEntry(ZipEntry("newspaper.json"))
            zip.write("""{"newsrelease":{"id":501,"title":"№ 233","published_at":"2026-12-15T05:00:00.000+03:00",
                "url":"/newspaper/2026/12/15","favorite":false},"pages":[{"title":"Первая полоса","slug":"first","documents":[$summary]}]}"""
                .toByteArray())
            zip.putNextEntry(ZipEntry("documents/7.json"))
            // The summary's closing braces end parts, categories and the document; replacing the
            // first pair puts the boxes array after categories but still inside the document
            // object.
            zip.write(summary.replace("}}", "}},\"boxes\":[{\"type\":\"paragraph\",\"body\":\"Текст полосы\"}]").toByteArray())
        }
        val seen = mutableListOf<Int>()
        // Only progress values are recorded; the other events are ignored.
        newspapers.parseAndSaveArchivedNewspaper(501, object : NewspaperUseCase.DownloadArchivedNewspaperEvents {
            override fun onProgress(progress: Int) { seen.add(progress) }
            override fun onError() {}
            override fun onSuccess() {}
            override fun onNoAccess() {}
        })

        assertTrue(newspapers.checkIfNewspaperSaved(501))
        val issue = newspapers.getNewspaper(501)!!
        assertEquals(true, issue.isSaved)
        assertEquals(listOf(7L), issue.pages!!.single().documents!!.map { it.id })
        // The document is read by the page's entry from local storage, so its boxes come from
        // documents/7.json.
        val document = LocalDocumentRepository(context, fileStore).getDocument(issue.pages!!.single().documents!!.single())!!
        assertEquals("Текст полосы", (document.boxes!!.single() as Paragraph).body)
        // For this one-page, one-document archive, progress reads 55, 60 and then 80.
        assertEquals(listOf(55, 60, 80), seen)
    }
}
