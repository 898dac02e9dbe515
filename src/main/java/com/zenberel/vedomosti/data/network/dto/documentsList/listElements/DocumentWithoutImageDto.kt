package com.zenberel.vedomosti.data.network.dto.documentsList.listElements

import com.fasterxml.jackson.annotation.JsonProperty
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.elements.AuthorDto
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.elements.CategoriesDto
import com.zenberel.vedomosti.data.network.dto.documentsList.listElements.elements.ImageDto
import com.zenberel.vedomosti.data.network.dto.openedDocument.BoxDto
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.Rubric
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.model.enums.ImageType
import com.zenberel.vedomosti.model.enums.XStatus

/**
 * Open so that subclasses can supply the image and adjust the converted Document.
 */
open class DocumentWithoutImageDto {

    @field:JsonProperty("id")
    private var id: Long? = null

    @field:JsonProperty("document_id")
    private var documentId: Long? = null

    @field:JsonProperty("title")
    private var title: String? = null

    @field:JsonProperty("newspaper_title")
    private var newspaperTitle: String? = null

    @field:JsonProperty("subtitle")
    private var subtitle: String? = null

    @field:JsonProperty("pay_required")
    private var payRequired: Boolean? = null

    @field:JsonProperty("pay_required_expire")
    private var payRequiredExpire: String? = null

    @field:JsonProperty("published_at")
    private var publishedAt: String? = null

    @field:JsonProperty("categories")
    private var categories: CategoriesDto? = null

    @field:JsonProperty("author")
    private var author: AuthorDto? = null

    @field:JsonProperty("announce")
    private var announce: String? = null

    @field:JsonProperty("image_alt")
    private var imageAlt: String? = null

    @field:JsonProperty("image_author")
    private var imageAuthor: String? = null

    @field:JsonProperty("image_source")
    private var imageSource: String? = null

    @field:JsonProperty("character_job")
    private var characterJob: String? = null

    @field:JsonProperty("character_name")
    private var characterName: String? = null

    @field:JsonProperty("quote_job")
    private var quoteJob: String? = null

    @field:JsonProperty("quote_body")
    private var quoteBody: String? = null

    @field:JsonProperty("quote_author")
    private var quoteAuthor: String? = null

    /**
     * Converted only for documents of type CHARACTER.
     */
    @field:JsonProperty("portrait")
    private var portrait: ImageDto? = null

    @field:JsonProperty("character_quote")
    private var characterQuote: String? = null

    @field:JsonProperty("boxes")
    private var boxes: List<BoxDto>? = null

    @field:JsonProperty("url")
    private var url: String? = null

    @field:JsonProperty("links")
    private var links: LinkDto? = null

    @field:JsonProperty("source_title")
    private var sourceTitle: String? = null

    /**
     * Builds a new Document on each call. xStatus comes from the caller, not from the JSON, and is
     * mapped with XStatus.toEnum. The read, cached and news flags always start false.
     */
    open fun toDocument(xStatus: String?): Document {
        val document = Document()

        // For example, id null with document_id 42 gives 42, id 5 with document_id 42 gives 5, and
        // both null gives null.
        document.id = id ?: documentId

        // A missing categories or parts object passes null to DocumentType.toEnum.
        document.documentType = DocumentType.toEnum(categories?.parts?.slug)
        // Each rubric gets exactly one Subrubric object. When subrubrics is null, that object
        // still exists but has a null title and slug. Null categories or rubrics leave rubrics
        // null rather than empty.
        document.rubrics = categories?.rubrics?.map {
            val rubric = Rubric()
            rubric.title = it.title
            rubric.slug = it.slug
            val subrubric = Rubric.Subrubric()
            subrubric.title = it.subrubrics?.title
            subrubric.slug = it.subrubrics?.slug
            rubric.subrubric = subrubric
            rubric
        }

        document.title = title
        document.newspaperTitle = newspaperTitle
        document.subtitle = subtitle
        document.payRequired = payRequired
        document.payRequiredExpire = DateTimeUtils.parseIsoDateTime(payRequiredExpire)
        document.wasRead = false
        document.isCached = false
        document.xStatus = XStatus.toEnum(xStatus)
        document.publishedAt = DateTimeUtils.parseIsoDateTime(publishedAt)

        // Identity comparison is enough for enum constants, and other types keep the Document's
        // default portrait.
        if (document.documentType === DocumentType.CHARACTER) {
            document.portrait = portrait?.toImage()
        }

        // toImage must run before the caption lines. Those write through safe calls and are
        // dropped entirely when it returns null.
        document.image = toImage()
        document.image?.imageSource = imageSource
        document.image?.imageAuthor = imageAuthor
        document.image?.imageAlt = imageAlt

        document.author = author?.toAuthor()

        // For example, character_job null with quote_job set gives the quote job, and when both
        // are set character_job wins.
        document.characterJob = characterJob ?: quoteJob
        document.characterName = characterName ?: quoteAuthor
        // The text is the character quote, or else the quote body.
        document.text = characterQuote ?: quoteBody

        document.url = url

        // Marks the result as a full document, whereas NewsDto.toNewsItem sets isNewsItem to true.
        document.isNewsItem = false

        // Gives one entry per author link, null where a link has no bound document or title. Null
        // links or authors leave linkAuthors null.
        document.linkAuthors = links?.getAuthors()?.map {
            it.getBoundDocument()?.getTitle()
        }
        document.sourceTitle = sourceTitle

        return document
    }

    /**
     * The document's image, which subclasses read from their own field; the base has none.
     */
    protected open fun toImage(): Image? = null

    /**
     * Wraps a bare image URL into an [Image] with a single original variant.
     */
    protected fun createImage(imageUrl: String?): Image? {
        // A null URL yields no image, so overrides can pass an absent field straight through.
        if (imageUrl == null) {
            return null
        }

        val image = Image()
        // Only the ORIGINAL variant is filled, and its size is set to 100 by 100 for every URL
        // rather than read from the image.
        val variants = HashMap<ImageType, Image.ImageVariant>()
        variants.put(ImageType.ORIGINAL, Image.ImageVariant().apply {
            this.heigth = 100
            this.width = 100
            this.url = imageUrl
        })
        image.variants = variants

        return image
    }

    fun getAnnounce(): String? {
        return announce
    }

    fun getAuthor(): AuthorDto? {
        return author
    }

    fun getBoxes(): List<BoxDto>? {
        return boxes
    }

    fun getCategories(): CategoriesDto? {
        return categories
    }

    fun getCharacterJob(): String? {
        return characterJob
    }

    fun getCharacterName(): String? {
        return characterName
    }

    fun getCharacterQuote(): String? {
        return characterQuote
    }

    fun getId(): Long? {
        return id
    }

    fun getImageAlt(): String? {
        return imageAlt
    }

    fun getImageAuthor(): String? {
        return imageAuthor
    }

    fun getImageSource(): String? {
        return imageSource
    }

    fun getNewspaperTitle(): String? {
        return newspaperTitle
    }

    fun getPayRequired(): Boolean? {
        return payRequired
    }

    fun getPayRequiredExpire(): String? {
        return payRequiredExpire
    }

    fun getPortrait(): ImageDto? {
        return portrait
    }

    fun getPublishedAt(): String? {
        return publishedAt
    }

    fun getSourceTitle(): String? {
        return sourceTitle
    }

    fun getSubtitle(): String? {
        return subtitle
    }

    fun getTitle(): String? {
        return title
    }

    fun getUrl(): String? {
        return url
    }

    fun getDocumentId(): Long? {
        return documentId
    }

    class LinkDto {

        @field:JsonProperty("authors")
        private var authors: List<LinkAuthorDto>? = null

        fun getAuthors(): List<LinkAuthorDto>? {
            return authors
        }

        class LinkAuthorDto {

            @field:JsonProperty("bound_document")
            private var boundDocument: LinkAuthorBoundedDocumentDto? = null

            fun getBoundDocument(): LinkAuthorBoundedDocumentDto? {
                return boundDocument
            }

            class LinkAuthorBoundedDocumentDto {

                @field:JsonProperty("title")
                private var title: String? = null

                fun getTitle(): String? {
                    return title
                }

            }
        }
    }
}
