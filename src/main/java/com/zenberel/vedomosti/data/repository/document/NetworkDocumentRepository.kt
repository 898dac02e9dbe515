package com.zenberel.vedomosti.data.repository.document

import com.fasterxml.jackson.databind.ObjectMapper
import com.zenberel.vedomosti.data.network.RetrofitBaseApiService
import com.zenberel.vedomosti.data.network.RetrofitFactory
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.DocumentDto
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.elements.ImageDto
import com.zenberel.vedomosti.data.network.dto.openedDocument.BoxDto
import com.zenberel.vedomosti.data.network.dto.openedDocument.OpenedDocumentDto
import com.zenberel.vedomosti.data.network.dto.openedDocument.items.ChildItemDto
import com.zenberel.vedomosti.data.repository.base.BaseNetworkRepository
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
import com.zenberel.vedomosti.model.enums.ImageType
import com.zenberel.vedomosti.model.enums.Kind
import com.zenberel.vedomosti.utils.JSONUtils
import java.util.LinkedList

class NetworkDocumentRepository : BaseNetworkRepository() {

    /**
     * Created once per repository instance and shared by both getDocument overloads.
     */
    private val apiService: RetrofitBaseApiService = RetrofitFactory.createBaseApiService()
    /**
     * Sent as the first argument of every API request this class makes.
     */
    private val apiKey = "YOUR_API_KEY"

    /**
     * Copies only the label and body of a child item into a chronology entry.
     */
    private fun toChronologyItem(childItemDto: ChildItemDto): ChronologyItem
            = ChronologyItem().apply {
        label = childItemDto.label
        body = childItemDto.body
    }

    private fun toDocument(boundedDocumentDto: DocumentDto?, xStatus: String?): Document? {
        return boundedDocumentDto?.toDocument(xStatus)
    }

    /**
     * All four variant keys are always present, even when imageDto or one of its sizes is null;
     * such a variant then has null url, width and heigth.
     */
    private fun toImage(imageDto: ImageDto?): Image = Image().apply {
        variants = hashMapOf(
                ImageType.MOBILE_HIGH to Image.ImageVariant().apply {
                    url = imageDto?.mobileHigh?.url
                    width = imageDto?.mobileHigh?.width
                    heigth = imageDto?.mobileHigh?.height
                },

                ImageType.MOBILE_LOW to Image.ImageVariant().apply {
                    url = imageDto?.mobileLow?.url
                    width = imageDto?.mobileLow?.width
                    heigth = imageDto?.mobileLow?.height
                },

                ImageType.LEVEL1 to Image.ImageVariant().apply {
                    url = imageDto?.level1?.url
                    width = imageDto?.level1?.width
                    heigth = imageDto?.level1?.height
                },

                ImageType.LEVEL2 to Image.ImageVariant().apply {
                    url = imageDto?.level2?.url
                    width = imageDto?.level2?.width
                    heigth = imageDto?.level2?.height
                }
        )
    }

    /**
     * A null DTO yields a fresh OpenedDocument with nothing set. popular24 is assigned only when
     * the DTO has a popular24 documents list.
     */
    private fun toOpenedDocument(openedDocumentDto: OpenedDocumentDto?, xStatus: String?, needBoxes: Boolean): OpenedDocument {
        if (openedDocumentDto == null) return OpenedDocument()

        val document = OpenedDocument()

        document.id = openedDocumentDto.document?.getId()

        // When needBoxes is true, the nested document and its box list must both be non-null, or
        // the !! operators throw NullPointerException.
        if (needBoxes) document.boxes = toBoxes(openedDocumentDto.document!!.getBoxes()!!, xStatus)

        document.element = toDocument(openedDocumentDto.document, xStatus)
        openedDocumentDto.popular24?.documents?.let { document.popular24 = toDocuments(it, xStatus) }

        return document
    }

    /**
     * Produces exactly one Box per input box, in input order. Type strings are matched exactly, so
     * a differently cased type falls to the else branch.
     */
    private fun toBoxes(boxes: List<BoxDto>, xStatus: String?): List<Box> {
        val newList: MutableList<Box> = LinkedList()

        for (box in boxes) {
            when (box.type) {
                "dulton_media" -> {
                    newList.add(DultonMedia().apply {
                        title = box.title
                        description = box.description
                        dultonId = box.dultonId
                    })
                }

                "chronology" -> {
                    newList.add(Chronology().apply {
                        title = box.title
                        image = toImage(box.image)
                        // A chronology box must carry items; a null list throws here.
                        items = box.items!!.map { toChronologyItem(it) }
                    })
                }

                "text" -> {
                    newList.add(Text().apply {
                        title = box.title
                        body = box.body
                    })
                }

                "quote" -> {
                    newList.add(Quote().apply {
                        name = box.name
                        job = box.job
                        body = box.body

                        image = toImage(box.image)
                    })
                }

                "gallery" -> {
                    newList.add(Gallery().apply {
                        // Gallery items and each item's image must be non-null, unlike the other
                        // boxes, where toImage tolerates a missing image.
                        items = box.items!!.map { GalleryItem().apply {
                            author = it.author
                            description = it.description

                            image = toImage(it.image!!)
                        } }
                    })
                }

                "table" -> {
                    newList.add(Table().apply {
                        // Only the caption is carried over from a table box.
                        caption = box.caption
                    })
                }

                "inset_link" -> {
                    newList.add(InsetLink().apply {
                        // Alignment is parsed from the raw string by Align.fromString.
                        align = Align.fromString(box.align)
                        boundedElement = toDocument(box.document, xStatus)
                    })
                }

                "inset_text" -> {
                    newList.add(InsetText().apply {
                        title = box.title
                        body = box.body

                        image = (toImage(box.image))
                    })
                }

                "inset_document" -> {
                    newList.add(InsetDocument().apply {
                        title = box.title
                        // Wraps the inset's document in a new DTO and recurses with needBoxes
                        // true. Nested inset documents therefore recurse further, and box.document
                        // must have non-null boxes.
                        boundedElement = toOpenedDocument(OpenedDocumentDto().apply { document = box.document }, xStatus, true)
                    })
                }

                "inset_image" -> {
                    newList.add(InsetImage().apply {
                        image = toImage(box.image)
                        author = box.author
                        credits = box.credits
                        description = box.description
                        source = box.source
                        title = box.title
                    })
                }

                "paragraph" -> {
                    newList.add(Paragraph().apply {
                        body = box.body
                        // Align and kind are both parsed from the box's raw strings.
                        align = Align.fromString(box.align)
                        kind = Kind.fromString(box.kind)
                    })
                }

                else -> {
                    // Boxes of unknown type flagged as HTML are shown as embedded HTML
                    if (box.html != null && box.html != false){
                        // Reached only when html is exactly true. For example, an unrecognised
                        // type with html = null or html = false becomes Unknown instead.
                        newList.add(InsetHTML().apply {
                            url = box.url
                        })
                    }
                    else newList.add(Unknown())
                }
            }

        }

        return newList
    }

    private fun toDocuments(documents: List<DocumentDto>, xStatus: String?): List<Document> {
        // Every element must convert to a non-null Document; a null result throws on !!.
        return documents.map { x -> toDocument(x, xStatus)!! }
    }

    suspend fun getDocument(listElement: ListElement, needBoxes: Boolean = true): OpenedDocument? {
        // listElement.id must be non-null and is sent as a string. A null result from
        // executeRequest makes this method return null.
        val response = executeRequest(apiService.getDocumentById(apiKey, accessToken, listElement.id!!.toString())) ?: return null

        val responseBodyStr = readBody(response)
        // A new ObjectMapper is built on each call; the tree is then turned into the DTO by
        // JSONUtils.convertTree.
        val root = ObjectMapper().readTree(responseBodyStr)

        // If the X-Status header is absent, null is passed down as the status for every mapped
        // Document.
        return toOpenedDocument(JSONUtils.convertTree(root, OpenedDocumentDto::class.java), response.headers().get("X-Status"), needBoxes)
    }

    /**
     * Follows the same path as the id-based overload, but needBoxes is always false here, so the
     * returned document's boxes are never filled.
     */
    suspend fun getDocument(documentUrl: String): OpenedDocument? {
        val response = executeRequest(apiService.getDocumentByUrl(apiKey, accessToken, documentUrl)) ?: return null

        val responseBodyStr = readBody(response)
        val root = ObjectMapper().readTree(responseBodyStr)

        return toOpenedDocument(JSONUtils.convertTree(root, OpenedDocumentDto::class.java), response.headers().get("X-Status"), false)
    }
}
