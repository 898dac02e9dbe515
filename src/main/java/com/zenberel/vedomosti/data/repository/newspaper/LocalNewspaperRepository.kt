/*
 * Caches newspaper issues locally. It writes issue, page and document rows through the cache
 * database DAOs and reads them back into Newspaper models. It also unpacks a downloaded zip
 * archive of an issue into that cache. The archive path starts at parseAndSaveArchivedNewspaper,
 * which gathers document JSON and image bytes from the zip and writes each document's
 * element.json. It then saves the image files that match image URLs, converts newspaper.json and
 * passes the result to saveNewspaperContent. Saving stores a page's documents before that page's
 * row, and all pages before the issue row; reading goes from the issue row to its page rows to
 * each page's document ids.
 */
package com.zenberel.vedomosti.data.repository.newspaper

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import com.zenberel.utils.Log
import com.zenberel.vedomosti.data.database.cache.CacheDatabase
import com.zenberel.vedomosti.data.database.cache.entities.RubricEntity
import com.zenberel.vedomosti.data.database.cache.entities.documents.DocumentEntity
import com.zenberel.vedomosti.data.database.cache.entities.newspaper.NewspaperEntity
import com.zenberel.vedomosti.data.database.cache.entities.newspaper.NewspaperPageDocumentListEntity
import com.zenberel.vedomosti.data.database.cache.entities.newspaper.NewspaperPageEntity
import com.zenberel.vedomosti.data.database.cache.entities.newspaper.toNewspaper
import com.zenberel.vedomosti.data.fileStore.FileStore
import com.zenberel.vedomosti.data.fileStore.dto.ImageDto as DiskImageDto
import com.zenberel.vedomosti.data.fileStore.dto.ImageDto.ImageVariantDto as DiskImageVariantDto
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.DocumentDto
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.elements.ImageDto
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.elements.ImageDto.ImageInstanceDto
import com.zenberel.vedomosti.data.network.dto.newspaper.NewspaperLastDto
import com.zenberel.vedomosti.data.network.dto.openedDocument.BoxDto
import com.zenberel.vedomosti.data.network.dto.openedDocument.items.ChildItemDto
import com.zenberel.vedomosti.data.repository.documentList.LocalDocumentListRepository
import com.zenberel.vedomosti.data.repository.fileRepository.LocalFileRepository
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.domain.NewspaperUseCase
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.newspaper.Newspaper
import com.zenberel.vedomosti.model.cache.newspaper.NewspaperPage
import com.zenberel.vedomosti.model.enums.XStatus
import com.zenberel.vedomosti.utils.IOUtils
import com.zenberel.vedomosti.utils.JSONUtils
import java.io.File
import java.util.LinkedList
import java.util.zip.ZipFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Document rows are written and read through documentListRepository. Image bytes go to
 * localFileRepository, and raw files and directories go through fileStore.
 * networkNewspaperRepository is used only to turn a parsed newspaper.json into a Newspaper with
 * pages.
 */
class LocalNewspaperRepository(
    context: Context,
    private val documentListRepository: LocalDocumentListRepository,
    private val fileStore: FileStore,
    private val localFileRepository: LocalFileRepository,
    private val networkNewspaperRepository: NetworkNewspaperRepository,
) {
    /**
     * The four DAO fields below all come from this one database instance.
     */
    private val database = CacheDatabase.getDatabase(context)
    private val newspaperDao = database.newspaperDao()
    private val documentDao = database.documentDao()
    private val rubricDao = database.rubricDao()
    /**
     * Absolute path of the app's private files directory, used as the string prefix for every path
     * this class builds.
     */
    private val cacheRoot: String = context.filesDir.absolutePath

    /**
     * imageUrl is not a full URL but the zip entry name with "images" removed, for example
     * "images/abc.jpg" becomes "/abc.jpg". attachImage later matches it as a substring of real
     * image URLs.
     */
    private data class ImageObject(val imageUrl: String, val imageBytes: ByteArray)

    /**
     * Targets the same path that getNewspaperDir returns for this id, which is where the
     * downloaded archive lives.
     */
    fun deleteNewspaperFiles(newspaperId: Long) {
        fileStore.deleteFile(File("${cacheRoot}newspaper/$newspaperId"))
    }

    /**
     * Switches to the IO dispatcher and suspends until saveNewspaperContent has finished.
     */
    suspend fun saveNewspaperAsync(newspaper: Newspaper) =
        withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
            saveNewspaperContent(newspaper)
        }

    /**
     * A corrupted issue writes nothing at all. Otherwise newspaperId and pages must be non-null,
     * or the !! throws before any row is written.
     */
    suspend fun saveNewspaperContent(newspaper: Newspaper) {
        if (newspaper.isCorrupted) return
        val newspaperId = newspaper.newspaperId!!
        // Pages go first so that the issue row, which readers use as the entry point, is written
        // after everything it refers to.
        with(newspaper.pages!!) { savePages(newspaperId, this) }
        saveNewspaperEntity(newspaper)
    }

    /**
     * Fire-and-forget: the function returns before any row is written. Only issue rows are stored,
     * with no pages or documents, so a listed issue can still report zero pages in
     * checkIfNewspaperSaved.
     */
    fun saveReleaseList(newspapers: List<Newspaper>) {
        CoroutineScope(Dispatchers.IO).launch {
            for (newspaper in newspapers) {
                if (newspaper.isCorrupted) continue
                saveNewspaperEntity(newspaper)
            }
        }
    }

    /**
     * Corrupted pages are skipped along with their documents. Each remaining page needs non-null
     * position, documents and title, or the !! throws partway through, leaving the earlier pages
     * already stored.
     */
    private suspend fun savePages(newspaperId: Long, pages: List<NewspaperPage>) {
        for (page in pages) {
            if (page.isCorrupted) continue
            val pageNumber = page.position!!
            // Documents and their link rows are written before the page row that groups them.
            with(page.documents!!) { saveDocuments(newspaperId, pageNumber, this) }
            newspaperDao.insertPage(
                NewspaperPageEntity(
                    pageNumber,
                    newspaperId,
                    page.slug,
                    page.header,
                    page.title!!
                )
            )
        }
    }

    /**
     * For each non-corrupted document, stores the document through documentListRepository and then
     * a link row (page number, issue id, document id). getDocuments later uses these link rows to
     * rebuild the page.
     */
    private suspend fun saveDocuments(
        newspaperId: Long,
        pageNumber: Int,
        documents: List<Document>
    ) {
        for (document in documents) {
            if (document.isCorrupted) continue
            documentListRepository.insertDocument(document)
            newspaperDao.insertPageDocumentList(
                NewspaperPageDocumentListEntity(
                    pageNumber,
                    newspaperId,
                    document.id!!
                )
            )
        }
    }

    /**
     * Stores a document nested inside a box and returns its id for the box's documentId. A null
     * DTO gives null. If a row with that id already exists, its id is returned and nothing is
     * written, so repeated references to one nested document insert it only once. Any exception,
     * including a !! on a missing id, url, publishedAt, title or category slug, is logged and
     * turns into null, so the box simply has no nested document.
     */
    private fun saveDocumentEntity(documentDto: DocumentDto?): Long? {
        if (documentDto == null) return null
        try {
            val dbDocument = documentDao.getDocument(documentDto.getDocumentId()!!)
            return if (dbDocument != null) {
                dbDocument.documentId
            } else {
                // The new row is marked cached, unread, not favorite and with status OK. text
                // comes from the character quote, and listUrl is left null.
                val document = DocumentEntity(
                    documentId = documentDto.getDocumentId()!!,
                    url = documentDto.getUrl()!!,
                    publishedAt = documentDto.getPublishedAt()!!,
                    title = documentDto.getTitle()!!,
                    subtitle = documentDto.getSubtitle(),
                    newspaperTitle = documentDto.getNewspaperTitle(),
                    payRequired = documentDto.getPayRequired(),
                    payRequiredExpire = documentDto.getPayRequiredExpire(),
                    wasRead = false,
                    isCached = true,
                    documentType = documentDto.getCategories()!!.parts!!.slug!!,
                    listUrl = null,
                    authorId = documentDto.getAuthor()?.id,
                    text = documentDto.getCharacterQuote(),
                    announce = documentDto.getAnnounce(),
                    xStatus = XStatus.toString(XStatus.OK),
                    imageAlt = documentDto.getImageAlt(),
                    imageAuthor = documentDto.getImageAuthor(),
                    imageSource = documentDto.getImageSource(),
                    characterJob = documentDto.getCharacterJob(),
                    characterName = documentDto.getCharacterName(),
                    isFavorite = false,
                    sourceTitle = documentDto.getSourceTitle()
                )
                documentDao.insertDocument(document)
                // One rubric row is written per rubric, keyed by the nested document's id. A
                // rubric with a null slug throws here after the document row is already in, and
                // the catch then returns null even though the document was saved.
                documentDto.getCategories()?.rubrics?.forEach { rubric ->
                    val rubricEntity = RubricEntity(
                        documentId = documentDto.getDocumentId()!!,
                        slug = rubric.slug!!,
                        title = rubric.title,
                        subrubricTitle = rubric.subrubrics?.title,
                        subrubricSlug = rubric.subrubrics?.slug
                    )
                    rubricDao.insert(rubricEntity)
                }
                // This is the return value of the else branch. The final return null below is
                // reached only through the catch.
                documentDto.getDocumentId()
            }
        } catch (se: Exception) {
            Log.d("Ошибка сохранения вложенного документа")
        }
        return null
    }

    /**
     * Returns true when at least one page row exists for the id. Rows written by saveReleaseList
     * alone do not count.
     */
    suspend fun checkIfNewspaperSaved(newspaperId: Long): Boolean {
        return withContext(Dispatchers.IO) {
            newspaperDao.countPages(newspaperId) > 0
        }
    }

    /**
     * Returns the same path as getNewspaperDir after asking fileStore to create a file there, so a
     * caller can write the downloaded archive into it.
     */
    fun getNewspaperFile(newspaperId: Long): File {
        val newspaperFile = getNewspaperDir(newspaperId)
        fileStore.createFile(newspaperFile)
        return newspaperFile
    }

    /**
     * Only writes 0 into the favorite column of this issue. Page rows, document rows and files on
     * disk are left as they are.
     */
    suspend fun deleteNewspaperRelease(newspaperId: Long) {
        withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
            newspaperDao.updateFavorite(0, newspaperId)
        }
    }

    /**
     * Returns issue rows in the DAO's sorted order, without pages. Use getNewspaper to load pages
     * for one issue.
     */
    suspend fun getDownloadedReleases(): List<Newspaper> {
        return withContext(Dispatchers.IO) {
            newspaperDao.getAllNewspapersSorted().map { it.toNewspaper() }
        }
    }

    /**
     * Returns null when the DAO has no latest row; otherwise the issue with all its pages and
     * documents loaded.
     */
    suspend fun getLastNewspaper(): Newspaper? {
        return withContext(Dispatchers.IO) {
            val dbNewspaperLast = newspaperDao.getLatestNewspaper()
            return@withContext buildNewspaper(dbNewspaperLast)
        }
    }

    /**
     * Returns null for an unknown id; otherwise the issue with pages and documents loaded from the
     * cache.
     */
    suspend fun getNewspaper(newspaperId: Long): Newspaper? {
        return withContext(Dispatchers.IO) {
            val dbNewspaperEntity = newspaperDao.getNewspaper(newspaperId)
            return@withContext buildNewspaper(dbNewspaperEntity)
        }
    }

    /**
     * Creates only the parent "newspaper/" directory; the returned File for the id is not created
     * here.
     */
    fun getNewspaperDir(newspaperId: Long): File {
        fileStore.createDirectory("${cacheRoot}newspaper/")
        return File("${cacheRoot}newspaper/$newspaperId")
    }

    /**
     * Returns every issue row as a Newspaper without pages, in the DAO's order.
     */
    suspend fun getReleaseList(): List<Newspaper> {
        return withContext(Dispatchers.IO) {
            newspaperDao.getAllNewspapers().map { it.toNewspaper() }
        }
    }

    /**
     * The zip must already be at getNewspaperDir(newspaperId). Progress is reported as 55 after
     * the zip is read, 60 after images are attached and 80 before the database write. Any failure
     * in the async block, such as a missing newspaper.json, bad JSON or a null id, is rethrown by
     * await to the caller.
     */
    @Throws(Exception::class)
    suspend fun parseAndSaveArchivedNewspaper(
        newspaperId: Long,
        events: NewspaperUseCase.DownloadArchivedNewspaperEvents
    ) {
        CoroutineScope(Dispatchers.IO).async {
            val newspaperFile = getNewspaperDir(newspaperId)
            ZipFile(newspaperFile).use { zipFile ->
            val newspaperJsonZipEntry = zipFile.getEntry("newspaper.json")
            if (newspaperJsonZipEntry != null) {
                val inputStream = zipFile.getInputStream(newspaperJsonZipEntry)
                val newspaperJsonNode = JSONUtils.objectMapper.readTree(inputStream)
                IOUtils.closeQuietly(inputStream)
                val entries = zipFile.entries()
                // All images are held in memory as byte arrays until the documents are processed,
                // because any document may refer to any image.
                val images = LinkedList<ImageObject>()
                val documentElements = LinkedList<DocumentDto>()
                while (entries.hasMoreElements()) {
                    val zipEntry = entries.nextElement()
                    if (zipEntry.isDirectory) continue
                    // Skips entries whose path has a ".." segment, so no file is handled outside
                    // the archive's own tree.
                    if (hasParentDirectorySegment(zipEntry.name)) continue
                    val documentStream = zipFile.getInputStream(zipEntry)
                    val zipEntryName = zipEntry.name
                    // An entry is taken as a document when its name contains "documents" and ends
                    // with ".json", for example "documents/42.json". Other entries are taken as
                    // images when their name contains "images", and anything else is ignored.
                    if (zipEntryName.contains("documents") && zipEntryName.endsWith(".json")) {
                        val documentElementNode = JSONUtils.objectMapper.readTree(documentStream)
                        val documentElement = JSONUtils
                            .convertTree(documentElementNode, DocumentDto::class.java)
                        documentElements.add(documentElement!!)
                    } else if (zipEntryName.contains("images")) {
                        val imageName = zipEntryName.replace("images", "")
                        val image = ImageObject(imageName, documentStream.readBytes())
                        images.add(image)
                    }
                    IOUtils.closeQuietly(documentStream)
                }
                events.onProgress(55)
                // Each document's element.json and its nested document rows are written before its
                // images are matched. Images already claimed by an earlier document are gone from
                // the list.
                for (documentElement in documentElements) {
                    writeDocumentElementJson(documentElement)
                    val documentId = documentElement.getDocumentId()!!
                    if (documentElement.getPortrait() != null) {
                        attachImages(documentId, documentElement.getPortrait()!!, images)
                    }
                    if (documentElement.getImage() != null) {
                        attachImages(documentId, documentElement.getImage()!!, images)
                    }
                    // Images are looked up in four places: the portrait, the main image, each
                    // box's image, and each image of a box's items.
                    if (documentElement.getBoxes() != null) for (box in documentElement.getBoxes()!!) {
                        if (box.image != null) {
                            attachImages(documentId, box.image!!, images)
                        }
                        if (box.items != null) for (item in box.items!!) {
                            if (item.image != null) {
                                attachImages(documentId, item.image!!, images)
                            }
                        }
                    }
                }
                events.onProgress(60)
                val newspaperJsonDto = JSONUtils
                    .convertTree(newspaperJsonNode, NewspaperLastDto::class.java)
                val xStatus = XStatus.toString(XStatus.OK)
                // The issue is marked saved, so saveNewspaperEntity keeps isSaved true instead of
                // reading the flag back from the database.
                val newspaper = networkNewspaperRepository.toNewspaperWithPages(newspaperJsonDto!!, xStatus)
                newspaper.isSaved = true
                events.onProgress(80)
                saveNewspaperContent(newspaper)
            } else {
                throw RuntimeException("Invalid newspaper archive")
            }
            }
        }.await()
    }

    /**
     * Splits on both slash kinds, so "a/../b" and "a\..\b" are rejected while a name like "a..b/c"
     * is kept.
     */
    private fun hasParentDirectorySegment(entryName: String): Boolean =
        entryName.split('/', '\\').any { it == ".." }

    /**
     * Writes the document's boxes to vedomosti_cache/documents/<id>/element.json, creating each
     * directory level parent first. Only the document id and the boxes are stored; the rest of the
     * document goes to the database through other paths.
     */
    private fun writeDocumentElementJson(documentElementDto: DocumentDto) {
        fileStore.createDirectory("${cacheRoot}vedomosti_cache/")
        fileStore.createDirectory("${cacheRoot}vedomosti_cache/documents/")
        val documentDir =
            "${cacheRoot}vedomosti_cache/documents/" + documentElementDto.getDocumentId()!! + "/"
        fileStore.createDirectory(documentDir)
        val diskDocumentElementDto =
            com.zenberel.vedomosti.data.fileStore.dto.DocumentDto()
        diskDocumentElementDto.documentId = documentElementDto.getDocumentId()
        // convert to disk dto
        diskDocumentElementDto.boxes = documentElementDto.getBoxes()?.map { boxDto ->
            val diskBoxDto = com.zenberel.vedomosti.data.fileStore.dto.boxes.BoxDto()
            diskBoxDto.type = boxDto.type
            diskBoxDto.caption = boxDto.caption
            diskBoxDto.align = boxDto.align
            diskBoxDto.body = boxDto.body
            // nested documents
            diskBoxDto.documentId = saveDocumentEntity(boxDto.document)
            // box image
            diskBoxDto.image = mapImage(boxDto.image)
            // insert box children
            diskBoxDto.items = mapChildItems(boxDto, boxDto.items)
            diskBoxDto.author = boxDto.author
            diskBoxDto.html = boxDto.html
            diskBoxDto.url = boxDto.url
            diskBoxDto
        }
        // Uses a new default ObjectMapper here, not JSONUtils.objectMapper, so any settings on the
        // shared mapper do not apply to this output.
        val documentJson = ObjectMapper().writeValueAsBytes(diskDocumentElementDto)
        fileStore.writeBytesToPath("${documentDir}element.json", documentJson)
    }

    /**
     * Each disk child takes its type from the parent box, not from the child item. The result is
     * null when the box has no items.
     */
    private fun mapChildItems(
        boxDto: BoxDto,
        children: List<ChildItemDto>?
    ): List<com.zenberel.vedomosti.data.fileStore.dto.boxes.children.ChildItemDto>? {
        return children?.map { childItemDto ->
            val diskChildItemDto =
                com.zenberel.vedomosti.data.fileStore.dto.boxes.children.ChildItemDto()
            diskChildItemDto.type = boxDto.type
            diskChildItemDto.body = childItemDto.body
            diskChildItemDto.label = childItemDto.label
            diskChildItemDto.description = childItemDto.description
            diskChildItemDto.author = childItemDto.author
            diskChildItemDto.image = mapImage(childItemDto.image)
            diskChildItemDto
        }
    }

    /**
     * Keeps only four variants: level1, level2, mobileHigh and mobileLow. Files for defaultImage
     * and type1 to type4 are still saved by attachImages but are not referenced from element.json.
     */
    private fun mapImage(imageDto: ImageDto?): DiskImageDto? {
        if (imageDto == null) return null
        val diskImageDto = DiskImageDto()
        diskImageDto.level1 = mapImageVariant(imageDto.level1)
        diskImageDto.level2 = mapImageVariant(imageDto.level2)
        diskImageDto.mobileHigh = mapImageVariant(imageDto.mobileHigh)
        diskImageDto.mobileLow = mapImageVariant(imageDto.mobileLow)
        return diskImageDto
    }

    private fun mapImageVariant(imageVariantDto: ImageInstanceDto?): DiskImageVariantDto? {
        if (imageVariantDto == null) return null
        val diskImageVariantDto = DiskImageVariantDto()
        diskImageVariantDto.url = imageVariantDto.url
        diskImageVariantDto.width = imageVariantDto.width
        diskImageVariantDto.height = imageVariantDto.height
        return diskImageVariantDto
    }

    /**
     * Null variants are skipped. Variants with a null url are skipped inside attachImage.
     */
    private fun attachImages(documentId: Long, imageDto: ImageDto, images: LinkedList<ImageObject>) {
        listOf(
            imageDto.defaultImage,
            imageDto.level1,
            imageDto.level2,
            imageDto.mobileHigh,
            imageDto.mobileLow,
            imageDto.type1,
            imageDto.type2,
            imageDto.type3,
            imageDto.type4
        ).forEach {
            if (it != null)
                attachImage(documentId, it, images)
        }
    }

    private fun attachImage(documentId: Long, imageDto: ImageInstanceDto, images: LinkedList<ImageObject>) {
        val url = imageDto.url ?: return
        // Only the first stored name that the url contains is used, and it is removed after saving. A
        // second variant with the same url finds nothing and is not saved twice. Images no url
        // matches are never written.
        val imageIndex = images.indexOfFirst { imageObject -> url.contains(imageObject.imageUrl) }
        if (imageIndex >= 0) {
            val image = images[imageIndex]
            localFileRepository.saveMedia(image.imageBytes, documentId, url)
            images.removeAt(imageIndex)
        }
    }

    /**
     * Returns null for a missing row. Otherwise the pages are filled in from the database, with
     * each page's documents loaded in turn.
     */
    private suspend fun buildNewspaper(dbNewspaper: NewspaperEntity?): Newspaper? {
        if (dbNewspaper == null) return null
        return dbNewspaper.toNewspaper().apply { pages = getNewspaperPages(dbNewspaper) }
    }

    private suspend fun getNewspaperPages(dbNewspaperEntity: NewspaperEntity): List<NewspaperPage> {
        val pages = newspaperDao
            .getPages(dbNewspaperEntity.newspaperId).map {
                NewspaperPage().apply {
                    position = it.position
                    header = it.header
                    slug = it.slug
                    title = it.title
                    newspaperId = it.newspaperId
                    documents = getDocuments(it.newspaperId, it.position)
                }
            }
        return pages
    }

    /**
     * Documents are returned in the order of the link rows. A link whose document is no longer
     * found is skipped, so a page can come back with fewer documents than it was saved with.
     */
    private suspend fun getDocuments(newspaperId: Long, pageNumber: Int): List<Document> {
        val documents = LinkedList<Document>()
        val documentListElements =
            newspaperDao.getPageDocumentLists(newspaperId, pageNumber)
        for (dbNewspaperDocument in documentListElements) {
            val document = documentListRepository.getDocument(dbNewspaperDocument.documentId)
            document?.let { documents.add(it) }
        }
        return documents
    }

    /**
     * When the incoming issue is not marked saved, the stored favorite and saved flags are copied
     * from an existing row. For example, a release-list refresh of an already downloaded issue
     * keeps isSaved true. When the incoming issue is marked saved, favorite is written as false
     * whatever the row held before.
     */
    private fun saveNewspaperEntity(newspaper: Newspaper) {
        var isFavorite = false
        var isSaved = newspaper.isSaved
        if (isSaved == null || !isSaved) {
            val dbNewspaper = newspaperDao.getNewspaper(newspaper.newspaperId!!)
            if (dbNewspaper != null) {
                isFavorite = dbNewspaper.isFavorite()
                isSaved = dbNewspaper.isSaved
            }
        }
        val newspaperEntity = NewspaperEntity(
            newspaperId = newspaper.newspaperId!!,
            alternativeTitle = newspaper.alternativeTitle,
            favorite = isFavorite,
            publishedAt = DateTimeUtils.formatIsoDateTime(newspaper.publishedAt),
            title = newspaper.title!!,
            url = newspaper.url!!,
            isSaved = isSaved == true
        )
        newspaperDao.insertNewspaper(newspaperEntity)
    }
}
