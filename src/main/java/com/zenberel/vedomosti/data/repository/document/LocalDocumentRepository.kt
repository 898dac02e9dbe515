/*
 * Stores opened articles for offline reading and rebuilds them later. The body of each document
 * goes to a JSON file named by document id. Its list data, images, author, rubrics and comments go
 * to the cache database through the DAOs. saveDocument turns the typed Box list into BoxDto
 * records with toBoxDtos, writes them with Jackson, and then stores the comment tree row by row.
 * getDocument reads the JSON back, and buildOpenedDocument joins it with database rows through
 * loadDocument, getDocumentBoxes and getComments. Boxes that point at other documents keep only a
 * document id, so the linked document's rows must be cached at save time for the read side to find
 * them.
 */
package com.zenberel.vedomosti.data.repository.document

import android.content.Context
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.zenberel.vedomosti.data.database.cache.CacheDatabase
import com.zenberel.vedomosti.data.database.cache.dao.CommentsDao
import com.zenberel.vedomosti.data.database.cache.dao.DocumentDao
import com.zenberel.vedomosti.data.database.cache.dao.ImageDao
import com.zenberel.vedomosti.data.database.cache.dao.PersonDao
import com.zenberel.vedomosti.data.database.cache.dao.RubricDao
import com.zenberel.vedomosti.data.database.cache.entities.CommentEntity
import com.zenberel.vedomosti.data.database.cache.entities.ImageEntity
import com.zenberel.vedomosti.data.database.cache.entities.RubricEntity
import com.zenberel.vedomosti.data.database.cache.entities.documents.DocumentEntity
import com.zenberel.vedomosti.data.database.cache.entities.person.AuthorEntity
import com.zenberel.vedomosti.data.database.cache.entities.person.PersonEntity
import com.zenberel.vedomosti.data.database.cache.entities.toComment
import com.zenberel.vedomosti.data.database.cache.entities.toRubric
import com.zenberel.vedomosti.data.database.cache.entities.documents.toDocument
import com.zenberel.vedomosti.data.database.cache.entities.person.toAuthor
import com.zenberel.vedomosti.data.fileStore.FileStore
import com.zenberel.vedomosti.data.fileStore.dto.DocumentDto
import com.zenberel.vedomosti.data.fileStore.dto.ImageDto
import com.zenberel.vedomosti.data.fileStore.dto.boxes.BoxDto
import com.zenberel.vedomosti.data.fileStore.dto.boxes.children.ChildItemDto
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.document.Comment
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Box
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Chronology
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.DultonMedia
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Gallery
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.InsetDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.InsetHTML
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.InsetImage
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.InsetLink
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.InsetText
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Paragraph
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Quote
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Table
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Text
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Unknown
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.boxItems.ChronologyItem
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.boxItems.GalleryItem
import com.zenberel.vedomosti.model.enums.Align
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.model.enums.ImageType
import com.zenberel.vedomosti.model.enums.Kind
import com.zenberel.vedomosti.model.enums.XStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.io.FileNotFoundException
import java.util.LinkedList

/**
 * The context is used only to open the database and to read the files directory path once; every
 * file read and write goes through fileStore.
 */
class LocalDocumentRepository(
    context: Context,
    private val fileStore: FileStore
) {
    /**
     * All five DAOs below come from this one database instance, so the document, image, person,
     * comment and rubric rows written here share one store.
     */
    private val database = CacheDatabase.getDatabase(context)
    private val documentDao: DocumentDao = database.documentDao()
    private val imageDao: ImageDao = database.imageDao()
    private val personDao: PersonDao = database.personDao()
    private val commentsDao: CommentsDao = database.commentsDao()
    private val rubricDao: RubricDao = database.rubricDao()

    /**
     * Absolute path with no trailing separator; each cache path below is this string followed
     * directly by "vedomosti_cache/...", built the same way in getDocument and saveDocument, so
     * the two patterns must stay in step.
     */
    private val filesDirPath = context.filesDir.absolutePath

    /**
     * Moves every descendant of parentComment out of otherComments into its childCommentList,
     * depth first, and returns the same parentComment object. Example with parent A and rows
     * [B(parent A), C(parent B), D]: B is removed and recursed, which removes C under B; the list
     * is then [D], which matches nothing, so A gets [B], B gets [C], and D stays for the caller.
     */
    private fun attachChildComments(parentComment: Comment,
                                    otherComments: MutableList<CommentEntity>)
            : Comment {
        // The parent must already have an id; a null commentId throws here.
        val parentCommentId = parentComment.commentId!!
        var i = 0
        while (i < otherComments.size) {
            // Rows with a null parentCommentId never match, so they are left for the caller to
            // treat as roots.
            if (otherComments[i].parentCommentId != null &&
                otherComments[i].parentCommentId == parentCommentId
            ) {
                // Is child comment
                if (parentComment.childCommentList == null) {
                    // The child list is created lazily, so a comment with no replies keeps a null
                    // childCommentList.
                    parentComment.childCommentList = LinkedList()
                }
                val comment = otherComments.removeAt(i).toComment()
                // Recursing before adding means the child is attached with its own replies already
                // in place; the recursion can remove rows at any index, including ones before i.
                attachChildComments(comment, otherComments)
                parentComment.childCommentList!!.add(comment)
                // Nested replies were removed from the list too, so scan it again
                i = 0
            } else {
                i++
            }
        }

        return parentComment
    }

    /**
     * Maps each Box to one BoxDto whose type string is the key getDocumentBoxes switches on, so
     * both methods must use the same strings. Boxes that point at other documents also write those
     * documents to the cache as a side effect. Output keeps input order, except that an
     * InsetDocument without a loaded element produces no entry.
     */
    private fun toBoxDtos(boxes: List<Box>): MutableList<BoxDto> {
        val boxDtos = LinkedList<BoxDto>()
        for (box in boxes) {
            when (box) {
                is Chronology -> {
                    val boxDto = BoxDto()
                    boxDto.type = "chronology"

                    // Only title, image and label/body items are kept; on reading, the image
                    // author and alt come from the box's author and description, which this branch
                    // leaves unset.
                    boxDto.title = box.title
                    if (box.image != null) {
                        boxDto.image = box.image!!.toImageDto()
                    }
                    // A null item list stays null here; toChronology turns it into an empty list
                    // on reading.
                    boxDto.items = box.items?.map {
                        val childItemDto = ChildItemDto()
                        childItemDto.label = it.label
                        childItemDto.body = it.body
                        return@map childItemDto
                    }
                    boxDtos.add(boxDto)
                }
                is DultonMedia -> {
                    val boxDto = BoxDto()
                    boxDto.type = "dulton_media"

                    boxDto.description = box.description
                    boxDto.title = box.title
                    boxDto.dultonId = box.dultonId

                    boxDtos.add(boxDto)
                }
                is Gallery -> {
                    val boxDto = BoxDto()
                    boxDto.type = "gallery"

                    // Each item's own author and description are written beside its image and
                    // become that image's author and alt text in toGallery.
                    boxDto.items = box.items?.map {
                        val childItemDto = ChildItemDto()
                        childItemDto.type = "gallery"
                        childItemDto.description = it.description
                        childItemDto.author = it.author
                        childItemDto.image = it.image.toImageDto()
                        return@map childItemDto
                    }
                    boxDtos.add(boxDto)
                }
                is InsetImage -> {
                    val boxDto = BoxDto()
                    boxDto.type = "inset_image"

                    boxDto.author = box.author
                    boxDto.credits = box.credits
                    boxDto.source = box.source
                    boxDto.description = box.description
                    if (box.image != null) {
                        boxDto.image = box.image!!.toImageDto()
                    }

                    boxDtos.add(boxDto)
                }
                is InsetLink -> {
                    // The linked document's rows are cached so that loadDocument can find it by id
                    // on reading; the JSON keeps only the id and the alignment.
                    if (box.boundedElement is Document) {
                        cacheDocument(box.boundedElement as Document)
                    }

                    val boxDto = BoxDto()
                    boxDto.type = "inset_link"

                    boxDto.align = Align.toString(box.align)
                    boxDto.documentId = box.boundedElement?.id
                    boxDtos.add(boxDto)
                }
                is InsetDocument -> {
                    // Without a loaded element the whole box is left out of the output, so it does
                    // not come back on reading.
                    if (box.boundedElement?.element != null) {
                        if (box.boundedElement?.element is Document) {
                            cacheDocument(box.boundedElement?.element as Document)
                        }
                        // The inset document is saved as an opened document of its own, with its
                        // own element.json and comments; that save runs in a separately launched
                        // coroutine, so it may finish after this one.
                        saveDocument(box.boundedElement!!)

                        val boxDto = BoxDto()
                        boxDto.type = "inset_document"

                        boxDto.documentId = box.boundedElement?.id
                        boxDto.title = box.title
                        boxDtos.add(boxDto)
                    }
                }
                is InsetText -> {
                    val boxDto = BoxDto()
                    boxDto.type = "inset_text"

                    boxDto.title = box.title
                    boxDto.body = box.body
                    if (box.image != null) {
                        boxDto.image = box.image!!.toImageDto()
                    }

                    boxDtos.add(boxDto)
                }
                is Text -> {
                    val boxDto = BoxDto()
                    boxDto.type = "text"

                    boxDto.title = box.title
                    boxDto.body = box.body

                    boxDtos.add(boxDto)
                }
                is Paragraph -> {
                    val boxDto = BoxDto()
                    boxDto.type = "paragraph"

                    boxDto.body = box.body
                    boxDto.align = Align.toString(box.align)
                    boxDto.kind = Kind.toString(box.kind)

                    boxDtos.add(boxDto)
                }
                is Table -> {
                    val boxDto = BoxDto()
                    boxDto.type = "table"

                    // Only the caption is kept, so a table comes back with no other content.
                    boxDto.caption = box.caption

                    boxDtos.add(boxDto)
                }
                is Quote -> {
                    val boxDto = BoxDto()
                    boxDto.type = "quote"

                    boxDto.name = box.name
                    boxDto.job = box.job
                    boxDto.body = box.body
                    if (box.image != null) {
                        boxDto.image = box.image!!.toImageDto()
                    }

                    boxDtos.add(boxDto)
                }
                is InsetHTML -> {
                    val boxDto = BoxDto()
                    // No type is set, so on reading this falls into the else branch, where the
                    // html flag alone selects InsetHTML.
                    boxDto.html = true

                    boxDto.url = box.url

                    boxDtos.add(boxDto)
                }
                else -> {
                    val boxDto = BoxDto()
                    // An empty type matches no branch on reading and, with html unset, becomes
                    // Unknown; the content is lost but the box keeps its position.
                    boxDto.type = ""

                    boxDtos.add(boxDto)
                }
            }
        }
        return boxDtos
    }

    /**
     * Rebuilds a Chronology from its DTO; a null item list gives an empty list rather than null,
     * and the image takes the box's author and description as its author and alt text.
     */
    private fun BoxDto.toChronology(): Chronology {
        val items = LinkedList<ChronologyItem>()

        if (this.items != null) {
            for (itemDto in this.items!!) {
                val item = ChronologyItem()
                item.label = itemDto.label
                item.body = itemDto.body
                items.add(item)
            }
        }

        val chronology = Chronology()
        chronology.title = this.title
        chronology.image = this.image.toImage(this.author, this.description)
        chronology.items = items
        return chronology
    }

    /**
     * Each item's image gets that item's own author and description as its author and alt text;
     * the Gallery itself receives only the items.
     */
    private fun BoxDto.toGallery(): Gallery {
        val items = LinkedList<GalleryItem>()

        if (this.items != null) {
            for (itemDto in this.items!!) {
                val item = GalleryItem()
                item.description = itemDto.description
                item.author = itemDto.author
                item.image = itemDto.image.toImage(itemDto.author, itemDto.description)
                items.add(item)
            }
        }

        val gallery = Gallery()
        gallery.items = items
        return gallery
    }

    /**
     * Copies the four known variants into fixed DTO slots. A null Image gives null, but a null
     * variants map throws. A variant missing from the map still produces a slot object with null
     * url, width and height, so the DTO never has null slots. Entries under any other ImageType,
     * and the image's author, source and alt, are not copied.
     */
    private fun Image?.toImageDto(): ImageDto? {
        if (this == null) {
            return null
        }

        val imageDto = ImageDto()

        val mobileHighVariant = this.variants!![ImageType.MOBILE_HIGH]
        imageDto.mobileHigh = ImageDto.ImageVariantDto().apply {
            url = mobileHighVariant?.url
            width = mobileHighVariant?.width
            height = mobileHighVariant?.heigth
        }
        val mobileLowVariant = this.variants!![ImageType.MOBILE_LOW]
        imageDto.mobileLow = ImageDto.ImageVariantDto().apply {
            url = mobileLowVariant?.url
            width = mobileLowVariant?.width
            height = mobileLowVariant?.heigth
        }
        val level1Variant = this.variants!![ImageType.LEVEL1]
        imageDto.level1 = ImageDto.ImageVariantDto().apply {
            url = level1Variant?.url
            width = level1Variant?.width
            height = level1Variant?.heigth
        }
        val level2Variant = this.variants!![ImageType.LEVEL2]
        imageDto.level2 = ImageDto.ImageVariantDto().apply {
            url = level2Variant?.url
            width = level2Variant?.width
            height = level2Variant?.heigth
        }

        return imageDto
    }

    /**
     * Reverse of toImageDto: it always fills all four variant entries, even from null slots, so
     * after a round trip a missing variant becomes one with null fields. Author and alt are passed
     * in by the caller, and imageSource is left unset.
     */
    private fun ImageDto?.toImage(author: String?, description: String?): Image? {
        if (this == null) {
            return null
        }

        val image = Image()
        val variants = HashMap<ImageType, Image.ImageVariant>()
        variants[ImageType.MOBILE_HIGH] = Image.ImageVariant().apply {
            url = this@toImage.mobileHigh?.url
            width = this@toImage.mobileHigh?.width
            heigth = this@toImage.mobileHigh?.height
        }
        variants[ImageType.MOBILE_LOW] = Image.ImageVariant().apply {
            url = this@toImage.mobileLow?.url
            width = this@toImage.mobileLow?.width
            heigth = this@toImage.mobileLow?.height
        }
        variants[ImageType.LEVEL1] = Image.ImageVariant().apply {
            url = this@toImage.level1?.url
            width = this@toImage.level1?.width
            heigth = this@toImage.level1?.height
        }
        variants[ImageType.LEVEL2] = Image.ImageVariant().apply {
            url = this@toImage.level2?.url
            width = this@toImage.level2?.width
            heigth = this@toImage.level2?.height
        }
        image.variants = variants
        image.imageAuthor = author
        image.imageAlt = description
        return image
    }

    /**
     * Joins the JSON body with database rows: the element from loadDocument, the boxes, and the
     * comment tree. A null DTO yields an empty OpenedDocument, and a DTO without a documentId
     * throws.
     */
    private suspend fun buildOpenedDocument(documentDto: DocumentDto?)
            : OpenedDocument {
        if (documentDto == null) return OpenedDocument()

        val document = OpenedDocument()
        document.id = documentDto.documentId
        // This is null when the document row is not in the cache; the result is then returned with
        // a null element rather than failing.
        document.element = loadDocument(documentDto.documentId!!)

        if (documentDto.boxes != null) {
            document.boxes = getDocumentBoxes(documentDto.boxes!!)
        }

        // Link author titles live only in the JSON and are put back on the element; with a null
        // element they are dropped.
        document.element?.linkAuthors = documentDto.linkAuthors?.map {
            it.title
        }

        document.comments = getComments(documentDto.documentId!!)
        // The popular list is not stored, so it always comes back empty.
        document.popular24 = LinkedList()

        return document
    }

    /**
     * Rebuilds a Document from its cached row plus its image, author and rubric rows, and returns
     * null when no row exists for the id. The image is always set, with an empty variant map when
     * there are no image rows.
     */
    private fun loadDocument(documentId: Long): Document? {
        val documentEntity = documentDao.getDocument(documentId) ?: return null
        val document = documentEntity.toDocument()

        val images = imageDao.getImagesByDocumentId(documentId)
        val image = Image()
        val variants = HashMap<ImageType, Image.ImageVariant>()
        // Each image type yields one variant; if two rows share a type, the later row replaces the
        // earlier one.
        for (imageEntity in images) {
            val imageType = ImageType.toEnum(imageEntity.imageType)
            variants[imageType] = Image.ImageVariant().apply {
                url = imageEntity.url
                width = imageEntity.width
                heigth = imageEntity.height
            }
        }
        image.variants = variants
        image.imageAuthor = documentEntity.imageAuthor
        image.imageSource = documentEntity.imageSource
        image.imageAlt = documentEntity.imageAlt
        document.image = image

        // The author stays unset when the row has no authorId or the author row is missing.
        if (documentEntity.authorId != null) {
            val author = personDao.getAuthor(documentEntity.authorId)

            if (author != null) {
                document.author = author.toAuthor()
            }
        }

        document.rubrics = rubricDao.getRubricsByDocumentId(documentId).map { it.toRubric() }

        return document
    }

    /**
     * Inverse of toBoxDtos, switching on the stored type string; unknown types still add an
     * Unknown box, so positions are kept. It is suspend because inset documents are read through
     * getDocument, which opens another element.json.
     */
    private suspend fun getDocumentBoxes(boxesDto: List<BoxDto>): List<Box> {
        val boxes = LinkedList<Box>()

        for (boxDto in boxesDto) {
            when (boxDto.type) {
                "text" -> {
                    val text = Text()
                    text.title = boxDto.title
                    text.body = boxDto.body
                    boxes.add(text)
                }
                "inset_text" -> {
                    val insetText = InsetText()
                    insetText.title = boxDto.title
                    insetText.body = boxDto.body
                    insetText.image = boxDto.image.toImage(boxDto.author, boxDto.description)
                    boxes.add(insetText)
                }
                "gallery" -> {
                    boxes.add(boxDto.toGallery())
                }
                "quote" -> {
                    val quote = Quote()
                    quote.name = boxDto.name
                    quote.job = boxDto.job
                    quote.body = boxDto.body
                    quote.image = boxDto.image.toImage(boxDto.author, boxDto.description)
                    boxes.add(quote)
                }
                "table" -> {
                    val table = Table()
                    table.caption = boxDto.caption
                    boxes.add(table)
                }
                "inset_link" -> {
                    val link = InsetLink()
                    link.align = Align.fromString(boxDto.align)
                    if (boxDto.documentId != null) {
                        // A document missing from the cache leaves boundedElement null rather than
                        // dropping the link.
                        link.boundedElement = loadDocument(boxDto.documentId!!)
                    }
                    boxes.add(link)
                }
                "inset_image" -> {
                    val insetImage = InsetImage()
                    insetImage.author = boxDto.author
                    insetImage.credits = boxDto.credits
                    insetImage.source = boxDto.source
                    insetImage.description = boxDto.description

                    if (boxDto.image != null) {
                        insetImage.image = boxDto.image.toImage(boxDto.author, boxDto.description)
                    }

                    boxes.add(insetImage)
                }
                "inset_document" -> {
                    val insetDocument = InsetDocument()
                    insetDocument.title = boxDto.title

                    if (boxDto.documentId != null) {
                        val document = loadDocument(boxDto.documentId!!)
                        if (document != null) {
                            // The Document is passed as a ListElement; its id locates the nested
                            // element.json, and a missing file gives a null boundedElement.
                            insetDocument.boundedElement = getDocument(document)
                        }
                    }

                    boxes.add(insetDocument)
                }
                "paragraph" -> {
                    val paragraph = Paragraph()
                    paragraph.body = boxDto.body
                    paragraph.align = Align.fromString(boxDto.align)
                    paragraph.kind = Kind.fromString(boxDto.kind)
                    boxes.add(paragraph)
                }
                "chronology" -> {
                    boxes.add(boxDto.toChronology())
                }
                "dulton_media" -> {
                    val media = DultonMedia()
                    media.title = boxDto.title
                    media.description = boxDto.description
                    media.dultonId = boxDto.dultonId
                    boxes.add(media)
                }
                else -> {
                    if (boxDto.html == true) {
                        val insetHtml = InsetHTML()
                        insetHtml.url = boxDto.url
                        boxes.add(insetHtml)
                    } else {
                        boxes.add(Unknown())
                    }
                }
            }
        }

        return boxes
    }

    /**
     * Writes the list-level data of a Document to the database: the document row, one image row
     * per variant, the author and one row per rubric. Null or corrupted documents are skipped
     * without error. The id, url, title, publishedAt, wasRead, isCached and documentType fields
     * are asserted non-null, so a missing one throws.
     */
    private fun cacheDocument(document: Document?) {
        if (document == null || document.isCorrupted) {
            return
        }

        val documentEntity: DocumentEntity

        val listUrl: String?
        val isFavorite: Boolean

        // listUrl and isFavorite are taken from any existing row rather than from document, so
        // caching again keeps them; a first insert gets null and false.
        val documentTemp = documentDao.getDocument(document.id!!)
        if (documentTemp != null) {
            listUrl = documentTemp.listUrl
            isFavorite = documentTemp.isFavorite
        } else {
            listUrl = null
            isFavorite = false
        }

        documentEntity = DocumentEntity(
                documentId = document.id!!,
                url = document.url!!,
                publishedAt = DateTimeUtils.formatIsoDateTime(document.publishedAt)!!,
                title = document.title!!,
                subtitle = document.subtitle,
                newspaperTitle = document.newspaperTitle,
                payRequired = document.payRequired,
                payRequiredExpire = DateTimeUtils.formatIsoDateTime(document.payRequiredExpire),
                wasRead = document.wasRead!!,
                isCached = document.isCached!!,
                documentType = DocumentType.toString(document.documentType!!),
                listUrl = listUrl,
                authorId = document.author?.authorId,
                text = document.text,
                announce = document.announce,
                xStatus = XStatus.toString(document.xStatus),
                imageAlt = document.image?.imageAlt,
                imageAuthor = document.image?.imageAuthor,
                imageSource = document.image?.imageSource,
                characterJob = document.characterJob,
                characterName = document.characterName,
                isFavorite = isFavorite,
                sourceTitle = document.sourceTitle
        )

        // The document row is written before the image and author checks, so a throw below leaves
        // this row stored without its images, author or rubrics.
        documentDao.insertDocument(documentEntity)

        if (document.image != null) {
            if (document.image!!.isCorrupted) {
                throw RuntimeException("Corrupted image")
            }

            // A non-null image with a null variants map throws here.
            for (imageVariant in document.image!!.variants!!) {
                val imageEntity = ImageEntity(
                        documentId = document.id!!,
                        url = imageVariant.value.url,
                        width = imageVariant.value.width,
                        height = imageVariant.value.heigth,
                        imageType = ImageType.toString(imageVariant.key)
                )
                imageDao.insert(imageEntity)
            }
        }

        if (document.author != null) {
            // The author row needs authorId, firstName and lastName; a corrupted author or a null
            // one of these throws after the images are written.
            if (document.author!!.isCorrupted) {
                throw RuntimeException()
            }

            val personEntity = AuthorEntity(
                    authorId = document.author!!.authorId!!,
                    appointment = document.author!!.appointment,
                    firstName = document.author!!.firstName!!,
                    lastName = document.author!!.lastName!!
            )
            personDao.insertAuthor(personEntity)
        }

        if (document.rubrics != null) {
            for (rubric in document.rubrics!!) {
                // Each rubric needs a slug, and a null one throws part way through the loop.
                val rubricEntity = RubricEntity(
                        documentId = document.id!!,
                        slug = rubric.slug!!,
                        title = rubric.title,
                        subrubricTitle = rubric.subrubric?.title,
                        subrubricSlug = rubric.subrubric?.slug
                )
                rubricDao.insert(rubricEntity)
            }
        }
    }

    /**
     * Writes the author's person row, then the comment row, then recurses into replies with this
     * comment's id as their parent, so the stored rows hold the tree that getComments rebuilds.
     * The author's accountId and nick, and the comment's id, text, publishedAt and votesCount,
     * must be non-null.
     */
    private fun cacheComment(comment: Comment, documentId: Long, parentCommentId: Long?) {
        val personEntity = PersonEntity(
                personId = comment.author!!.accountId!!,
                personPortraitUrl = comment.author!!.personPortraitUrl,
                nick = comment.author!!.nick!!
        )
        personDao.insertPerson(personEntity)

        val commentEntity = CommentEntity(
                commentId = comment.commentId!!,
                documentId = documentId,
                personId = comment.author!!.accountId!!,
                commentText = comment.commentText!!,
                publishedAt = DateTimeUtils.formatIsoDateTime(comment.publishedAt)!!,
                votesCount = comment.votesCount!!,
                parentCommentId = parentCommentId
        )
        commentsDao.insert(commentEntity)

        if (comment.childCommentList != null) {
            for (childComment in comment.childCommentList!!) {
                cacheComment(childComment, documentId, comment.commentId)
            }
        }
    }

    /**
     * Top-level comments are stored with a null parent id, so attachChildComments never picks them
     * up as replies.
     */
    private fun cacheComments(comments: List<Comment>, documentId: Long) {
        for (comment in comments) {
            cacheComment(comment, documentId, null)
        }
    }

    /**
     * Reads the saved element.json for the list element's id on the IO dispatcher and rebuilds the
     * opened document, returning null when the file is not found. Jackson parse errors and
     * database errors are not caught and reach the caller.
     */
    suspend fun getDocument(listElement: ListElement): OpenedDocument? =
        CoroutineScope(Dispatchers.IO).async {
            val documentId = listElement.id
            val documentDirectory = filesDirPath +
                    "vedomosti_cache/documents/" +
                    documentId +
                    "/"
            // Only FileNotFoundException counts as "not cached"; return@async makes the whole call
            // yield null.
            val elementFile = try {
                fileStore.getExistingFile("${documentDirectory}element.json")
            } catch (e: FileNotFoundException) { return@async null }

            val documentDTO = jacksonObjectMapper()
                .readValue(elementFile, DocumentDto::class.java)
            return@async buildOpenedDocument(documentDTO)
        }.await()

    /**
     * Rebuilds the comment tree from the flat rows of one document. Each pass takes the first
     * remaining row as a root and pulls all its descendants out of the list, so the loop ends once
     * every row is placed. Rows are taken in the order the DAO returns them, so a reply that comes
     * before its parent becomes a root of its own.
     */
    fun getComments(documentId: Long): List<Comment> {
        val result = LinkedList<Comment>()

        val localComments = commentsDao.getCommentsByDocumentId(documentId).toMutableList()

        while (localComments.isNotEmpty()) {
            val comment = localComments.removeAt(0).toComment()
            result.add(attachChildComments(comment, localComments))
        }

        return result
    }

    /**
     * Launches the save in a new IO coroutine scope and returns at once, so callers cannot wait
     * for it and its exceptions are not returned to them; getDocument may not find the file until
     * it finishes. The order is: directories parent first, then the boxes (which also cache linked
     * documents), then element.json, then the comments.
     */
    fun saveDocument(openedDocument: OpenedDocument) {
        CoroutineScope(Dispatchers.IO).launch {
            fileStore.createDirectory("${filesDirPath}vedomosti_cache/")
            fileStore.createDirectory("${filesDirPath}vedomosti_cache/documents/")

            // openedDocument.id must be non-null; the directory is named by the id, which
            // getDocument uses to find the file again.
            val documentDirectory = filesDirPath +
                    "vedomosti_cache/documents/" +
                    openedDocument.id!! +
                    "/"

            fileStore.createDirectory(documentDirectory)

            val documentDTO = DocumentDto()

            documentDTO.documentId = openedDocument.id
            // Link author titles are kept only in the JSON, each wrapped in a LinkAuthorDto.
            documentDTO.linkAuthors = openedDocument.element?.linkAuthors?.map {
                val linkAuthor = DocumentDto.LinkAuthorDto()
                linkAuthor.title = it
                return@map linkAuthor
            }

            if (openedDocument.boxes != null) {
                // toBoxDtos runs before the write, so linked documents' rows are cached, and
                // nested inset documents are launched for saving, before this file exists.
                documentDTO.boxes = toBoxDtos(openedDocument.boxes!!)
            }

            fileStore.writeBytesToPath(
                    "${documentDirectory}element.json",
                    jacksonObjectMapper().writeValueAsBytes(documentDTO)
            )

            // Comments go to the database, not the JSON, after the file is written; a throw while
            // caching them leaves the file in place.
            if (openedDocument.comments != null) {
                cacheComments(openedDocument.comments!!, openedDocument.id!!)
            }
        }
    }

    companion object {}
}
