/*
 * Reads and writes a cached tree of content in a local database: documents with their images,
 * author portraits and rubrics, news items, and document lists that group top documents, news and
 * nested rubric lists. Writing starts at insertDocumentListInRubricBy. It stores the list row,
 * then its top documents, news items and nested lists, and links each one to the list through
 * relation rows. getDocumentListBy follows the same relations back to rebuild the model. All
 * database work runs on the IO dispatcher; suspending calls await it, while the mark-as-read and
 * list-insert calls launch it and return at once.
 */
package com.zenberel.vedomosti.data.repository.documentList

import android.content.Context
import com.zenberel.vedomosti.data.database.DbBuilders
import com.zenberel.vedomosti.data.database.cache.CacheDatabase
import com.zenberel.vedomosti.data.database.cache.dao.DocumentListDao
import com.zenberel.vedomosti.data.database.cache.entities.DocumentListListsEntity
import com.zenberel.vedomosti.data.database.cache.entities.ImageEntity
import com.zenberel.vedomosti.data.database.cache.entities.PortraitEntity
import com.zenberel.vedomosti.data.database.cache.entities.RubricEntity
import com.zenberel.vedomosti.data.database.cache.entities.documents.DocumentEntity
import com.zenberel.vedomosti.data.database.cache.entities.documents.NewsItemEntity
import com.zenberel.vedomosti.data.database.cache.entities.lists.DocumentsListEntity
import com.zenberel.vedomosti.data.database.cache.entities.person.AuthorEntity
import com.zenberel.vedomosti.data.database.cache.entities.relations.DocumentToDocumentListRelation
import com.zenberel.vedomosti.data.database.cache.entities.relations.DocumentToRubricRelation
import com.zenberel.vedomosti.data.database.cache.entities.relations.NewsItemToNewsListRelation
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.NewsItem
import com.zenberel.vedomosti.model.cache.lists.DocumentList
import com.zenberel.vedomosti.model.cache.lists.DocumentListListsItem
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.model.enums.ImageType
import com.zenberel.vedomosti.model.enums.Templates
import com.zenberel.vedomosti.model.enums.XStatus
import com.zenberel.vedomosti.data.database.cache.entities.toDocumentListListsItem
import com.zenberel.vedomosti.data.database.cache.entities.toImageVariant
import com.zenberel.vedomosti.data.database.cache.entities.toRubric
import com.zenberel.vedomosti.data.database.cache.entities.documents.toDocument
import com.zenberel.vedomosti.data.database.cache.entities.documents.toNewsItem
import com.zenberel.vedomosti.data.database.cache.entities.person.toAuthor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap
import java.util.LinkedList

/**
 * Every DAO comes from the single CacheDatabase obtained through the given context.
 */
class LocalDocumentListRepository(context: Context) {

    private val database = CacheDatabase.getDatabase(context = context)

    private val documentListDao: DocumentListDao = database.documentListDao()
    private val topRelationsDao = database.topRelationsDao()
    private val newsRelationsDao = database.newsRelationsDao()
    private val documentDao = database.documentDao()
    private val documentListListDao = database.documentListListDao()
    private val imageDao = database.imageDao()
    private val personDao = database.personDao()
    private val menuDao = database.menuDao()
    private val portraitDao = database.portraitDao()
    private val rubricRelationDao = database.rubricRelationDao()
    private val rubricDao = database.rubricDao()

    /**
     * Used by getNews for each relation; returns null when no news row exists for id, so the
     * caller can drop it.
     */
    private suspend fun getNewsItem(id: Long) = CoroutineScope(Dispatchers.IO).async {

        val newsItemEntity = documentDao.getNewsItem(id)

        if (newsItemEntity == null) {
            null
        } else {
            newsItemEntity.toNewsItem()
        }
    }.await()

    /**
     * Rebuilds the nested lists of document list id, in the order the DAO returns them. For each
     * stored list row it converts the entity and collects the documents linked to that list's
     * rubricListId. Ids without a stored document are skipped, because getDocument returns null
     * for them. It then attaches the images stored under rubricListId as variants keyed by
     * ImageType.
     */
    private suspend fun getLists(id: Long) = CoroutineScope(Dispatchers.IO).async {

        val documentListListsItemList = LinkedList<DocumentListListsItem>()

        documentListListDao.getListsByDocumentListId(id).forEach { entity ->

            val resultItem = entity.toDocumentListListsItem()
            // Relations are looked up by the nested list's own id, which is the documentListId
            // that insertLists writes into each DocumentToRubricRelation.
            val relations = rubricRelationDao.getRelationsByListId(entity.rubricListId)
            val top = LinkedList<Document>()
            relations.forEach { relation ->
                val document = getDocument(relation.documentId)

                if (document != null) {
                    top.add(document)
                }
            }

            resultItem.top = top

            documentListListsItemList.add(resultItem)

            // insertLists stores nested-list images in the same image table as document images,
            // keyed by the list id, so looking them up by rubricListId finds them. If two rows
            // share an image type, the later row overwrites the earlier one in the map.
            val image = Image()
            val map = HashMap<ImageType, Image.ImageVariant>()

            imageDao.getImagesByDocumentId(entity.rubricListId).forEach { imageEntity ->
                map[ImageType.toEnum(imageEntity.imageType)] = imageEntity.toImageVariant()
            }
            image.variants = map
            resultItem.image = image
        }

        documentListListsItemList
    }.await()

    /**
     * Rebuilds the news of list id by following news relations in DAO order. A relation whose news
     * row is missing is dropped rather than added as null.
     */
    private suspend fun getNews(id: Long) = CoroutineScope(Dispatchers.IO).async {
        val relations = newsRelationsDao.getRelationsByListId(id)
        val newsItems = LinkedList<NewsItem>()
        relations.forEach { relation ->
            val newsItem = getNewsItem(relation.newsItemId)

            if (newsItem != null) {
                newsItems.add(newsItem)
            }
        }
        newsItems
    }.await()

    /**
     * Follows the same pattern as getNews but for top documents. It uses withContext instead of a
     * new scope and still runs on IO.
     */
    private suspend fun getTop(id: Long) = withContext(Dispatchers.IO) {
        val relations = topRelationsDao.getRelationsByListId(id)
        val documents = LinkedList<Document>()
        relations.forEach { relation ->
            val document = getDocument(relation.documentId)

            if (document != null) {
                documents.add(document)
            }
        }
        documents
    }

    /**
     * Collects every image row stored under id and passes them to DbBuilders.createImage to build
     * the Image.
     */
    private suspend fun getImage(id: Long) = CoroutineScope(Dispatchers.IO).async {
        DbBuilders.createImage(imageDao.getImagesByDocumentId(id))
    }.await()

    /**
     * Portraits live in their own table, keyed by an author id or, for character documents, by the
     * document id; see insertPortraitEntities.
     */
    private suspend fun getPortrait(id: Long) = CoroutineScope(Dispatchers.IO).async {
        DbBuilders.createImage(portraitDao.getPortraits(id))

    }.await()

    /**
     * Rebuilds a full Document from its row and returns null when no row exists. It attaches
     * images, loads an author and portrait for blog, quote and column types, loads a portrait for
     * the character type, and adds rubrics. Each step is a separate awaited database read.
     */
    suspend fun getDocument(id: Long) = CoroutineScope(Dispatchers.IO).async {

        val documentEntity = documentDao.getDocument(id) ?: return@async null

        val document = documentEntity.toDocument()

        document.image = getImage(id)
        // Alt text, author and source are stored on the document row rather than on image rows, so
        // they are copied over only when getImage produced an image.
        document.image?.let {

            it.imageAlt = documentEntity.imageAlt
            it.imageAuthor = documentEntity.imageAuthor
            it.imageSource = documentEntity.imageSource

        }

        val type = document.documentType

        val authorId = documentEntity.authorId

        // insertDocument records authorId only when it received an author that was not corrupted,
        // and it writes the author row before the document row.
        if ((type == DocumentType.BLOG || type == DocumentType.QUOTE || type == DocumentType.COLUMN) && authorId != null) {

            val authorEntity = personDao.getAuthor(authorId)

            // An author row is expected for any stored authorId; if it is absent, the force unwrap
            // throws inside the async block.
            val author = authorEntity!!.toAuthor()
            document.author = author

            author.portrait = getPortrait(authorEntity.authorId!!)
        }

        // A character's portrait is stored under the document's own id, not under an author id.
        if (document.documentType == DocumentType.CHARACTER) {
            document.portrait = getPortrait(document.id!!)
        }

        // Rubric rows are stored with documentId set to the document id, which is the key used
        // here.
        document.rubrics = rubricDao
            .getRubricsByDocumentId(document.id!!)
            .map { rubricEntity ->
                rubricEntity.toRubric()
            }

        document
    }.await()

    /**
     * Returns false both for an unread document and for an id with no stored row.
     */
    suspend fun checkDocumentIfRead(id: Long) = CoroutineScope(Dispatchers.IO).async {
        val documentEntity = documentDao.getDocument(id)
        documentEntity?.wasRead ?: false
    }.await()

    /**
     * Same rule as checkDocumentIfRead: an unknown news item counts as unread.
     */
    suspend fun checkNewsItemIfRead(id: Long) = CoroutineScope(Dispatchers.IO).async {
        val newsItemEntity = documentDao.getNewsItem(id)
        newsItemEntity?.wasRead ?: false
    }.await()

    // An already stored document is only replaced when rewrite is true; its read, cached and favorite state is kept.
    suspend fun insertDocument(document: Document?, rewrite: Boolean = true) {
        // The whole write runs on IO, and the caller suspends until it completes through await.
        CoroutineScope(Dispatchers.IO).async<Unit> {

            // A null or corrupted document is skipped completely, and no author, image or rubric
            // is written for it.
            if (document == null || document.isCorrupted) return@async

            var author = document.author
            var authorId: Long? = null

            // The author and portrait are written before the existence check below, so they are
            // refreshed even when rewrite is false and the document row is left unchanged.
            if (author != null && !author.isCorrupted) {

                authorId = author.authorId

                val authorEntity = AuthorEntity(
                    authorId = author.authorId!!,
                    appointment = author.appointment,
                    firstName = author.firstName,
                    lastName = author.lastName
                )

                personDao.insertAuthor(authorEntity)

                author.portrait?.let {
                    if (!it.isCorrupted) {
                        insertPortraitEntities(it, author.authorId!!)
                    }
                }
            }

            // The existing row both decides the early return and supplies the per-user fields
            // wasRead, isCached, isFavorite and listUrl, which the new row keeps. An unstored
            // document starts with false or null for these.
            val existingEntity = documentDao.getDocument(documentId = document.id!!)
            if (existingEntity != null && !rewrite) return@async

            // id, url, publishedAt, title, documentType and xStatus are force-unwrapped, so each
            // must be non-null here or the coroutine throws before anything is written for the
            // document.
            val documentEntity = DocumentEntity(
                documentId = document.id!!,
                url = document.url!!,
                publishedAt = DateTimeUtils.formatIsoDateTime(document.publishedAt)!!,
                title = document.title!!,
                subtitle = document.subtitle,
                newspaperTitle = document.newspaperTitle,
                payRequired = document.payRequired,
                payRequiredExpire = DateTimeUtils.formatIsoDateTime(document.payRequiredExpire),
                wasRead = existingEntity?.wasRead ?: false,
                isCached = existingEntity?.isCached ?: false,
                documentType = DocumentType.toString(document.documentType!!),
                listUrl = existingEntity?.listUrl,
                authorId = authorId,
                text = document.text,
                announce = document.announce,
                xStatus = XStatus.toString(document.xStatus!!),
                imageAlt = document.image?.imageAlt,
                imageAuthor = document.image?.imageAuthor,
                imageSource = document.image?.imageSource,
                characterJob = document.characterJob,
                characterName = document.characterName,
                isFavorite = existingEntity?.isFavorite ?: false,
                sourceTitle = document.sourceTitle
            )

            documentDao.insertDocument(documentEntity)

            // Image variants are stored under the document id, which is where getImage looks for
            // them.
            document.image?.let {
                if (!it.isCorrupted) {
                    insertImageEntities(it, document.id!!)
                }
            }
            document.portrait?.let {
                insertPortraitEntities(
                    it,
                    document.id!!
                )
            }

            // One rubric row is written per rubric, keyed by the document id. Subrubric slug and
            // title go into the same row and stay null when there is no subrubric.
            document.rubrics?.forEach { rubric ->
                val rubricEntity = RubricEntity(
                    documentId = document.id!!,
                    slug = rubric.slug!!,
                    title = rubric.title,
                    subrubricSlug = rubric.subrubric?.slug,
                    subrubricTitle = rubric.subrubric?.title
                )

                rubricDao.insert(rubricEntity)

            }
        }.await()
    }

    /**
     * Writes one ImageEntity per variant, and variants must not be null. For example, an image
     * with two variants produces two rows under documentId, and getImage later gathers both.
     */
    private fun insertImageEntities(image: Image, documentId: Long) {

        image.variants!!.forEach { (imageType: ImageType, imageVariant: Image.ImageVariant) ->
            val imageEntity = ImageEntity(
                documentId = documentId,
                imageType = ImageType.toString(imageType),
                height = imageVariant.heigth,
                width = imageVariant.width,
                url = imageVariant.url
            )
            imageDao.insert(imageEntity)
        }
    }

    /**
     * Mirrors insertImageEntities for the portrait table; documentId holds either an author id or
     * a character document's id.
     */
    private fun insertPortraitEntities(image: Image, documentId: Long) {

        image.variants!!.forEach { (imageType: ImageType, imageVariant: Image.ImageVariant) ->
            val imageEntity = PortraitEntity(
                id = documentId,
                imageType = ImageType.toString(imageType),
                height = imageVariant.heigth,
                width = imageVariant.width,
                url = imageVariant.url
            )
            portraitDao.insert(imageEntity)
        }
    }

    /**
     * Returns before anything is stored, because the writes happen in a launched IO coroutine. A
     * getDocumentListBy issued right after may still see older data. The list row is written
     * first, then top documents, news and nested lists.
     */
    fun insertDocumentListInRubricBy(documentList: DocumentList) {

        CoroutineScope(Dispatchers.IO).launch {

            val entity = DocumentsListEntity(
                documentList.id!!,
                documentList.header,
                documentList.title,
                null,
                documentList.lastUpdatedAt!!
            )

            documentListDao.insert(entity)

            insertTop(documentList.id!!, documentList.top)
            insertNews(documentList.id!!, documentList.news)
            insertLists(documentList.id!!, documentList.lists)

        }
    }

    /**
     * Stores each nested list that is not corrupted. It writes a list row linked to the parent id
     * with savedAt set to now, then a relation row and a document (with rewrite false) for each
     * top entry, then the list image under the nested list's id.
     */
    private suspend fun insertLists(id: Long, lists: List<DocumentListListsItem>?) {
        if (lists == null) return

        lists.forEach { list ->

            if (list.isCorrupted()) return@forEach

            val listEntity = DocumentListListsEntity(
                documentListId = id,
                rubricListId = list.id!!,
                template = Templates.toString(list.template),
                header = list.header!!,
                slug = list.slug,
                relativeUrl = list.relativeUrl!!,
                savedAt = System.currentTimeMillis()
            )

            documentListListDao.insert(listEntity)

            // The entries are walked in reverse, so the first document in the list is inserted
            // last and gets the latest or an equal creationTimeStamp. Corrupted documents get
            // neither a relation nor a row.
            list.top!!.asReversed().forEach { document ->
                if (document.isCorrupted) return@forEach

                val relation = DocumentToRubricRelation(
                    documentListId = list.id!!,
                    documentId = document.id!!,
                    creationTimeStamp = System.currentTimeMillis()
                )

                rubricRelationDao.insert(relation)

                insertDocument(document, false)
            }

            list.image?.let {
                if (!it.isCorrupted)
                    insertImageEntities(
                        it,
                        list.id!!
                    )
            }
        }
    }

    /**
     * Stores news items that are not corrupted and links each one to the list. The stored wasRead
     * and isFavorite win over incoming data. For example, an item already stored as read that
     * arrives with wasRead false stays read; a new item takes its own wasRead and starts as not
     * favorite.
     */
    private fun insertNews(documentListId: Long, news: List<NewsItem>?) {
        if (news == null) return

        news.forEach { newsItem ->

            if (newsItem.isCorrupted()) return@forEach

            var wasRead = newsItem.wasRead!!
            val beforeInsert = documentDao.getNewsItem(newsItem.id!!)
            if (beforeInsert != null) {
                wasRead = beforeInsert.wasRead
            }

            val newsItemEntity = NewsItemEntity(
                newsItemId = newsItem.id!!,
                publishedAt = DateTimeUtils.formatIsoDateTime(newsItem.publishedAt)!!,
                title = newsItem.title!!,
                wasRead = wasRead,
                isCached = newsItem.isCached!!,
                isFavorite = beforeInsert?.isFavorite ?: false,
                url = newsItem.url!!,
                sourceTitle = newsItem.sourceTitle
            )

            documentDao.insertNewsItem(newsItemEntity)

            // This relation row is what getNews follows to rebuild the list's news.
            newsRelationsDao.insert(NewsItemToNewsListRelation(documentListId, newsItem.id!!))
        }
    }

    /**
     * Walks the list in reverse, so the first top document receives the latest or an equal
     * creationTimestamp. Each document is written with rewrite false before its relation. getTop
     * drops any relation whose document row does not exist.
     */
    private suspend fun insertTop(documentListId: Long, top: List<Document>?) {
        if (top == null) return

        top.asReversed().forEach { document ->

            insertDocument(document, false)

            val relation = DocumentToDocumentListRelation(
                documentListId = documentListId,
                documentId = document.id!!,
                creationTimestamp = System.currentTimeMillis()
            )
            topRelationsDao.insert(relation)
        }
    }

    /**
     * Rebuilds a document list from its row, or returns null when the row is missing. Top
     * documents, news and nested lists are each loaded by awaited calls in turn. popular24 is not
     * stored by this class, so it always comes back empty.
     */
    suspend fun getDocumentListBy(id: Long) = CoroutineScope(Dispatchers.IO).async {

        val documentListEntity = documentListDao.getDocumentsList(id) ?: return@async null

        val documentList = DocumentList()
        documentList.id = documentListEntity.id
        documentList.title = documentListEntity.title
        documentList.header = documentListEntity.header
        documentList.top = getTop(id)
        documentList.news = getNews(id)
        documentList.lists = getLists(id)
        documentList.popular24 = LinkedList()
        documentList
    }.await()

    /**
     * Runs in a launched IO coroutine and does nothing when no news row exists for id.
     */
    fun markNewsItemAsRead(id: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            documentDao.getNewsItem(id)?.let { documentDao.updateNewsItem(it.apply { wasRead = true }) }
        }
    }

    /**
     * Runs in a launched IO coroutine; the stored row is written back in full with only wasRead
     * changed.
     */
    fun markDocumentAsRead(id: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            // The stored row keeps its favorite and cached state; an unstored document has none to mark.
            documentDao.getDocument(id)?.let { documentDao.insertDocument(it.apply { wasRead = true }) }
        }
    }
}
