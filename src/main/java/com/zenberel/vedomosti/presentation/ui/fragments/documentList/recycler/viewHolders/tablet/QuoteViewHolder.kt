/*
 * Binds one document into a tablet list row that shows a quote, column, blog or character entry
 * with its rubric label, title, author or character line and a round portrait. bind passes the
 * document to bindDocument, which picks one of four type binders that all fill views found by id
 * in itemView, then colours the title and subtitle from the cached wasRead flag. A coroutine on
 * the main dispatcher then asks viewEvents whether the document is read and recolours both views
 * again. readStateJob keeps that coroutine so the next bind of this recycled row cancels it first,
 * and a tap on the row is reported to viewEvents as a document menu click.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.zenberel.utils.Log
import com.zenberel.utils.ui.CustomTypefaceSpan
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.person.Author
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.model.enums.ImageType
import com.zenberel.vedomosti.presentation.transforms.CircleTransform
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.vedomosti.android.R

class QuoteViewHolder constructor(itemView: View) : AbstractDocumentsListViewHolder(itemView) {
    /**
     * Holds the read-state coroutine of the latest bind; because each bind cancels the previous
     * one, at most one is kept per holder.
     */
    private var readStateJob: Job? = null

    override fun onClick(v: View) {
        super.onClick(v)
    }

    /**
     * Joins an optional bold part and an optional normal part. For boldText "Ann Lee" and
     * normalText "editor" the result is "Ann Lee, editor": the bold font covers the first nine
     * characters, comma and space included, and the regular font covers the last six. If both
     * parts are null or empty, the builder comes back empty.
     */
    private fun buildStyledText(boldText: String?, normalText: String?): SpannableStringBuilder {
        val stringBuilder = SpannableStringBuilder()
        if (!TextUtils.isEmpty(boldText)) {
            stringBuilder.append(boldText)
            if (!TextUtils.isEmpty(normalText)) {
                // The separator is added only when both parts are present, before the bold span is
                // set, so it takes the bold font.
                stringBuilder.append(", ")
            }
            val typeface = ResourcesCompat.getFont(itemView.context, R.font.roboto_condensed_bold)!!
            stringBuilder.setSpan(CustomTypefaceSpan(typeface), 0, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        if (!TextUtils.isEmpty(normalText)) {
            stringBuilder.append(normalText)
            val typeface = ResourcesCompat.getFont(itemView.context, R.font.roboto_condensed_regular)!!
            // The start offset is the builder length minus the length of normalText, so this span
            // covers only the text just appended, after any bold part and separator.
            stringBuilder.setSpan(
                    CustomTypefaceSpan(typeface),
                    stringBuilder.length - normalText!!.length, stringBuilder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return stringBuilder
    }

    /**
     * itemHolder.item must be a Document and viewEvents must be non-null, or the cast or !!
     * throws.
     */
    override fun bind(itemHolder: ItemHolder) {
        (itemHolder.item as Document).also {
            // bindDocument first colours the title from wasRead. The coroutine below then
            // recolours both views from isRead.
            bindDocument(it, itemHolder.additionalViewType, itemHolder.viewEvents!!)
            // Cancelling before launching keeps a coroutine from an earlier document from
            // recolouring this row after it has been rebound.
            readStateJob?.cancel()
            // A fresh scope is created on each bind. The result of isRead sets one colour for both
            // the title and the subtitle, and the safe calls skip either view if the layout lacks
            // it.
            readStateJob = CoroutineScope(Dispatchers.Main).launch {
                if (itemHolder.viewEvents!!.isRead(it)) {
                    itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.content_title)?.setTextColor(
                            getReadTitleColor(true)
                    )

                    itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.itemContentSubtitle)?.setTextColor(
                            getReadTitleColor(true)
                    )
                } else {
                    itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.content_title)?.setTextColor(
                            getReadTitleColor(false)
                    )

                    itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.itemContentSubtitle)?.setTextColor(
                            getReadTitleColor(false)
                    )
                }
            }
            // The listener is replaced on every bind, so a recycled row reports the document it
            // currently shows.
            itemView.setOnClickListener { v -> handleItemClick(itemHolder, it, v) }
        }
    }

    /**
     * v is not used; only the document reaches viewEvents.
     */
    private fun handleItemClick(itemHolder: ItemHolder, document: Document, v: View) {
        itemHolder.viewEvents!!.onDocumentMenuClicked(document)
    }

    /**
     * Document types other than the four handled are only logged, and the read colouring below
     * still runs for them.
     */
    private fun bindDocument(document: Document, viewType: ItemHolder.AdditionalViewType?, viewEvents: ItemHolder.ViewEvents) {

        when (document.documentType) {
            DocumentType.QUOTE -> bindQuote(document, viewType, viewEvents)
            DocumentType.COLUMN -> bindColumn(document, viewEvents)
            DocumentType.BLOG -> bindBlog(document, viewEvents)
            DocumentType.CHARACTER -> bindCharacter(document, viewEvents)
            else -> Log.e(QuoteViewHolder::class.java.toString(), "Unknown face element detected")
        }
        // wasRead must be non-null here, or the !! throws.
        val isRead = document.wasRead!!

        val readTitleColor = getReadTitleColor(isRead)

        // The null checks let this run on layouts that lack the title or the subtitle view.
        if (itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.content_title) != null) {
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.content_title)!!.setTextColor(readTitleColor)
        }

        if (itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.itemContentSubtitle) != null) {
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.itemContentSubtitle)!!.setTextColor(readTitleColor)
        }
    }

    private fun bindQuote(document: Document, viewType: ItemHolder.AdditionalViewType?, viewEvents: ItemHolder.ViewEvents) {
        // A null or empty rubrics list, or a null subrubric or title, reaches setTextOrHide as
        // null.
        setTextOrHide(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.slugName),
                document.rubrics?.firstOrNull()?.subrubric?.title

        )
        // HEADER rows use the document text as the title. RUBRIC_HEADER rows fill only the
        // subtitle and do not set the title. Any other view type, or a null one, uses the document
        // title.
        when (viewType) {
            ItemHolder.AdditionalViewType.HEADER -> {
                setTitleText(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.content_title), document.text, document)

            }
            ItemHolder.AdditionalViewType.RUBRIC_HEADER -> {
                setTextOrHide(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.itemContentSubtitle), document.subtitle)
            }
            else -> {
                setTitleText(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.content_title), document.title, document)

            }
        }
        // Without an author, image stays null and bindImage does nothing, so the image view keeps
        // whatever it already shows.
        var image: Image? = null
        val author = document.author
        if (author != null) {
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.eventAuthorName).text = formatAuthor(author)
            image = author.portrait
        }

        bindImage(document, image, viewEvents)
    }

    private fun bindColumn(document: Document, viewEvents: ItemHolder.ViewEvents) {
        // Column, blog and character rows set the blog placeholder as the image background before
        // any portrait is loaded; the quote binder sets none.
        itemView.findViewById<PlaceholderImageView>(com.zenberel.vedomosti.R.id.eventImage).setBackgroundResource(R.drawable.placeholder_blog_big)

        setTitleText(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.content_title), document.title, document)

        setTextOrHide(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.slugName),
                document.rubrics?.firstOrNull()?.subrubric?.title

        )
        var image: Image? = null
        val author = document.author
        if (author != null) {
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.eventAuthorName).text = formatAuthor(author)
            image = author.portrait
        }

        bindImage(document, image, viewEvents)
    }

    /**
     * Produces the same views as bindColumn: placeholder, rubric label, title, author line and
     * portrait.
     */
    private fun bindBlog(document: Document, viewEvents: ItemHolder.ViewEvents) {
        itemView.findViewById<PlaceholderImageView>(com.zenberel.vedomosti.R.id.eventImage).setBackgroundResource(R.drawable.placeholder_blog_big)

        val author = document.author
        setTextOrHide(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.slugName),
                document.rubrics?.firstOrNull()?.subrubric?.title

        )

        setTitleText(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.content_title), document.title, document)


        var image: Image? = null
        if (author != null) {
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.eventAuthorName).text = formatAuthor(author)
            image = author.portrait
        }
        bindImage(document, image, viewEvents)
    }

    /**
     * Character rows take the title from document.text, the name line from characterName and
     * characterJob, and the portrait from the document itself instead of an author.
     */
    private fun bindCharacter(document: Document, viewEvents: ItemHolder.ViewEvents) {
        itemView.findViewById<PlaceholderImageView>(com.zenberel.vedomosti.R.id.eventImage).setBackgroundResource(R.drawable.placeholder_blog_big)

        setTextOrHide(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.slugName),
                document.rubrics?.firstOrNull()?.subrubric?.title

        )

        setTitleText(itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.content_title), document.text, document)

        // When both the name and the job are empty this sets empty text, which blanks the line
        // without hiding it.
        itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.eventAuthorName).text = buildStyledText(
                document.characterName,
                document.characterJob
        )

        bindImage(document, document.portrait, viewEvents)
    }

    /**
     * String concatenation turns a null first or last name into the text "null".
     */
    private fun formatAuthor(author: Author): SpannableStringBuilder {
        // appointment may be null. The bold part is first and last name joined by one space.
        return buildStyledText(
                author.firstName + " " + author.lastName,
                author.appointment
        )
    }

    /**
     * Loads only when an image is given. The source type comes from getCloseToScreenType(false),
     * the portrait is drawn through CircleTransform, and document.id must be non-null.
     */
    private fun bindImage(document: Document, image: Image?, viewEvents: ItemHolder.ViewEvents) {
        val imageSourceType: ImageType


        if (image != null) {
            imageSourceType = image.getCloseToScreenType(false)

            setPlaceholderImageView(
                    itemView.findViewById<PlaceholderImageView>(com.zenberel.vedomosti.R.id.eventImage), viewEvents, document.id!!, null, imageSourceType, image,
                    CircleTransform(context), false
            )
        }
    }
}
