/*
 * Binds one document teaser of the blog, character, column or quote type into a shared
 * header-style layout, choosing which document fields to show by document type. bindDocument
 * stores the adapter's event callbacks, hides the image and then dispatches to a type-specific
 * binder. Each binder fills the main text views and then calls bindImageAndRubric, which sets the
 * rubric, the name line, the date and a circle-cropped image. Name lines are spannables whose
 * first part uses the bold condensed font and whose second part uses the regular one. boxEvents
 * must be set before bindImageAndRubric reads it, and bindDocument assigns it first to make sure
 * of that.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.zenberel.utils.Log
import com.zenberel.utils.ui.CustomTypefaceSpan
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.person.Author
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.presentation.transforms.CircleTransform
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

/**
 * ViewHolder для цитатних элементов
 */
class ArticleQuotelikeViewHolder(itemView: View) : ArticleHeaderViewHolder(itemView) {

    /**
     * Adapter callbacks, assigned on every bindDocument call and passed on to the image binder.
     * Because the property is lateinit, reading it before the first bind throws.
     */
    lateinit var boxEvents: BaseDocumentAdapter.ListModel.BoxEvents

    private fun bindBlog(document: Document) {
        // subtitle - текст
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.title), document.subtitle)

        // Имя - фамилия, автор, аватар, рубрика
        val author = document.author
        bindImageAndRubric(
                document,
                authorLine(author),
                author?.portrait
        )
    }

    /**
     * Unlike the other types, the name line comes from the document's own character name and job,
     * and the image comes from the document portrait rather than from an author.
     */
    private fun bindCharacter(document: Document) {
        // text - текст
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.title), document.text)

        // Имя (это жирным) и спец (это обычным), иконка, рубрика
        bindImageAndRubric(
                document,
                nameLine(
                    document.characterName,
                        document.characterJob
                ),
                document.portrait
        )
    }

    /**
     * Only the column type fills both the title and subtitle views; the other types put their
     * single text into the title view.
     */
    private fun bindColumn(document: Document) {
        // title - заголовок
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.title), document.title)

        // subtitle - текст
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.subtitle), document.subtitle)

        // Имя - фамилия, автор, аватар, рубрика
        val author = document.author
        bindImageAndRubric(
                document,
                authorLine(author),
                author?.portrait
        )
    }

    private fun bindQuote(document: Document) {
        // text - цытата
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.title), document.text)

        // Имя - фамилия, автор, аватар, рубрика
        val author = document.author
        bindImageAndRubric(
                document,
                authorLine(author),
                author?.portrait
        )
    }

    /**
     * Joins whichever name parts are non-null with one space, so a first name alone gives just
     * that name with no trailing space. A null author gives an empty bold part, so only a
     * non-empty appointment would appear.
     */
    private fun authorLine(author: Author?): SpannableStringBuilder =
        nameLine(listOfNotNull(author?.firstName, author?.lastName).joinToString(" "), author?.appointment)

    /**
     * Builds "bold, regular". For bold "X" and regular "Y" the text is "X, Y", the bold span
     * covers 0..3 including the comma and space, and the regular span covers 3..4. An empty part
     * is left out together with the separator, and two empty parts give an empty builder.
     */
    private fun nameLine(boldPart: String?, regularPart: String?): SpannableStringBuilder {
        val result = SpannableStringBuilder()
        if (!TextUtils.isEmpty(boldPart)) {
            result.append(boldPart)
            if (!TextUtils.isEmpty(regularPart)) {
                result.append(", ")
            }
            // This lookup uses the holder's context, while the regular part uses itemView.context.
            // Both fonts must resolve, since a null result throws on the !! below.
            val typeface = ResourcesCompat.getFont(context, ru.vedomosti.android.R.font.roboto_condensed_bold)
            result.setSpan(CustomTypefaceSpan(typeface!!), 0, result.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        if (!TextUtils.isEmpty(regularPart)) {
            result.append(regularPart)
            val typeface = ResourcesCompat.getFont(itemView.context, ru.vedomosti.android.R.font.roboto_condensed_regular)
            // The span start is counted back from the end by the regular part's length, so it
            // lands after any bold text and separator.
            result.setSpan(CustomTypefaceSpan(typeface!!), result.length - (regularPart ?: "").length,
                    result.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return result
    }

    /**
     * Shared tail of every type binder. The header label is always hidden. The rubric is the first
     * rubric's subrubric title, and it is null when the list, its first element or the subrubric
     * is missing.
     */
    private fun bindImageAndRubric(document: Document, text: SpannableStringBuilder, image: Image?) {
        itemView.findViewById<TextViewPlus>(R.id.headerLabel)?.visibility = View.GONE

        // Рубрика
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.rubric),
                document.rubrics?.getOrNull(0)?.subrubric?.title)

        // Имя и должность
        setSpannedText(itemView.findViewById<TextViewPlus>(R.id.authorInfo), text)

        // Дата публикации
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.date),
                formatDate(document.publishedAt))

        // Картинка
        setPlaceholderImageView(itemView.findViewById<PlaceholderImageView>(R.id.image), boxEvents, null, null,
                image?.getCloseToScreenType(false), image,
                CircleTransform(context))
    }

    override fun bindDocument(document: Document, events: BaseDocumentAdapter.ListModel.BoxEvents) {
        this.boxEvents = events

        // The image is hidden before dispatch. For a type that falls to the else branch, the image
        // stays hidden while the other views keep their values from the previous bind.
        itemView.findViewById<PlaceholderImageView>(R.id.image)?.visibility = View.GONE

        when (document.documentType) {
            DocumentType.BLOG -> bindBlog(document)
            DocumentType.CHARACTER -> bindCharacter(document)
            DocumentType.COLUMN -> bindColumn(document)
            DocumentType.QUOTE -> bindQuote(document)
            else -> Log.d("Unknown element")
        }
    }
}
