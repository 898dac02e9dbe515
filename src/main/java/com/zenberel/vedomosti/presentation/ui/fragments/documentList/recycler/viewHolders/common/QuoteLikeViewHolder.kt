/*
 * Binds one list row for quote-like documents: blog, character, column and quote entries share one
 * layout with a title, subtitle, rubric label, styled caption and circular portrait. bind casts
 * the item to Document and dispatches on documentType to a per-type binder. Each binder fills the
 * title and subtitle, builds a caption through createStyledLabel (directly or via buildAuthorName)
 * and ends in bindPortrait. bind then starts a main-thread coroutine that recolours the row by
 * read state. readStateJob is the only state kept across binds.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.zenberel.vedomosti.presentation.transforms.CircleTransform
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder.ViewEvents
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import ru.vedomosti.android.R

class QuoteLikeViewHolder(itemView: View) : AbstractDocumentsListViewHolder(itemView) {

    /**
     * Job of the last read-state colouring started by bind, kept so the next bind of this reused
     * holder can cancel it.
     */
    private var readStateJob: Job? = null

    /**
     * Joins two optional parts into one caption, the first in bold condensed and the second in
     * regular condensed, with ", " between them only when both are non-empty. For "Ann" and "CEO"
     * the text is "Ann, CEO": the bold span covers 0 to 5 (name plus separator) and the regular
     * span covers 5 to 8. An empty first part gives only the regular second part, and two empty
     * parts give an empty builder.
     */
    private fun createStyledLabel(firstPart: String?, secondPart: String?): SpannableStringBuilder {
        val builder = SpannableStringBuilder()

        if (!TextUtils.isEmpty(firstPart)) {
            builder.append(firstPart)

            if (!TextUtils.isEmpty(secondPart)) {
                builder.append(", ")
            }

            // The span is set after the separator is appended, so the comma takes the bold face as
            // well.
            builder.setSpan(CustomTypefaceSpan(ResourcesCompat.getFont(itemView.context, R.font.roboto_condensed_bold)!!), 0, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        if (secondPart?.isNotEmpty() == true) {
            builder.append(secondPart)
            // The start is counted back from the end, so the range is correct whether or not a
            // bold part was appended before it.
            builder.setSpan(CustomTypefaceSpan(ResourcesCompat.getFont(itemView.context, R.font.roboto_condensed_regular)!!), builder.length - secondPart.length, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return builder
    }

    /**
     * Shared last step of every per-type binder: it puts the caption into view n and hands l0 to
     * setPlaceholderImageView with a circular crop. A null image gives null image params, and
     * doc.id must be non-null or the !! throws.
     */
    private fun bindPortrait(doc : Document, captionText: SpannableStringBuilder, image : Image?, viewEvents: ViewEvents) {
        setSpannedText(itemView.findViewById(com.zenberel.vedomosti.R.id.n), captionText)
        itemView.findViewById<PlaceholderImageView>(com.zenberel.vedomosti.R.id.l0).visibility = View.GONE
        val imageParams =
            image?.getCloseToScreenType(false)
        setPlaceholderImageView(
            itemView.findViewById<PlaceholderImageView>(com.zenberel.vedomosti.R.id.l0), viewEvents, doc.id!!, null,
            imageParams, image, CircleTransform(context)
        )
    }

    /**
     * A tap anywhere on the row calls onDocumentMenuClicked for the bound document; the clicked
     * view is not used.
     */
    private fun onItemClick(itemHolder: ItemHolder, document: Document, parent: View?) {
        itemHolder.viewEvents!!.onDocumentMenuClicked(document)
    }

    /**
     * HEADER shows the document text as the title, and null or UNKNOWN shows the title; other view
     * types leave the title view as it was. The caption is the author's full name with
     * appointment, and no rubric label is set for blogs.
     */
    private fun bindBlogItem(doc: Document, paramsType: ItemHolder.AdditionalViewType?, viewEvents: ViewEvents) {
        itemView.findViewById<PlaceholderImageView>(com.zenberel.vedomosti.R.id.l0).setBackgroundResource(R.drawable.placeholder_blog_big)

        if (paramsType == ItemHolder.AdditionalViewType.HEADER) {
            setTitleText(itemView.findViewById(com.zenberel.vedomosti.R.id.O), doc.text, doc)
        } else if (paramsType == null || paramsType === ItemHolder.AdditionalViewType.UNKNOWN) {
            setTitleText(itemView.findViewById(com.zenberel.vedomosti.R.id.O), doc.title, doc)
        }
        setTextOrHide(itemView.findViewById(com.zenberel.vedomosti.R.id.N), doc.subtitle)
        val caption = buildAuthorName(doc.author, true)

        bindPortrait(doc, caption, doc.author?.portrait, viewEvents)
    }

    /**
     * Uses the same title rules as blogs, but the caption comes from the character's name and job,
     * and the portrait comes from the document itself rather than its author.
     */
    private fun bindCharacterItem(doc: Document, paramsType: ItemHolder.AdditionalViewType?, viewEvents: ViewEvents) {
        itemView.findViewById<PlaceholderImageView>(com.zenberel.vedomosti.R.id.l0).setBackgroundResource(R.drawable.placeholder_blog_big)

        if (paramsType == ItemHolder.AdditionalViewType.HEADER) {
            setTitleText(itemView.findViewById(com.zenberel.vedomosti.R.id.O), doc.text, doc)
        } else if (paramsType == null || paramsType === ItemHolder.AdditionalViewType.UNKNOWN) {
            setTitleText(itemView.findViewById(com.zenberel.vedomosti.R.id.O), doc.title, doc)
        }

        setTextOrHide(itemView.findViewById(com.zenberel.vedomosti.R.id.N), doc.subtitle)

        val caption = createStyledLabel(doc.characterName, doc.characterJob)

        // The first rubric's subrubric title wins, with that rubric's own title as the fallback. An
        // empty rubrics list gives null.
        setTextOrHide(itemView.findViewById(com.zenberel.vedomosti.R.id.A0), doc.rubrics?.firstOrNull()?.subrubric?.title ?: doc.rubrics?.firstOrNull()?.title)

        bindPortrait(doc, caption, doc.portrait, viewEvents)
    }

    /**
     * The title is set for every view type except RUBRIC_HEADER. The caption is the author's full
     * name without appointment, so it is bold and has no separator.
     */
    private fun bindColumnItem(doc: Document, paramsType: ItemHolder.AdditionalViewType?, viewEvents: ViewEvents) {
        itemView.findViewById<PlaceholderImageView>(com.zenberel.vedomosti.R.id.l0).setBackgroundResource(R.drawable.placeholder_blog_big)

        if (paramsType != ItemHolder.AdditionalViewType.RUBRIC_HEADER) {
            setTitleText(itemView.findViewById(com.zenberel.vedomosti.R.id.O), doc.title, doc)
        }

        setTextOrHide(itemView.findViewById(com.zenberel.vedomosti.R.id.N), doc.subtitle)
        val caption = buildAuthorName(doc.author, false)

        setTextOrHide(itemView.findViewById(com.zenberel.vedomosti.R.id.A0), doc.rubrics?.firstOrNull()?.subrubric?.title ?: doc.rubrics?.firstOrNull()?.title)

        bindPortrait(doc, caption, doc.author?.portrait, viewEvents)
    }

    /**
     * Other types only log and touch no views here, but bind still sets the click listener and the
     * read colours.
     */
    private fun bindByDocumentType(doc: Document, paramsType: ItemHolder.AdditionalViewType?, viewEvents: ViewEvents) {
        when (doc.documentType) {
            DocumentType.BLOG -> bindBlogItem(doc, paramsType, viewEvents)
            DocumentType.CHARACTER -> bindCharacterItem(doc, paramsType, viewEvents)
            DocumentType.COLUMN -> bindColumnItem(doc, paramsType, viewEvents)
            DocumentType.QUOTE -> bindQuoteItem(doc, paramsType, viewEvents)
            else -> Log.e("QuoteLikeViewHolder", "Unknown element type detected")
        }
    }

    /**
     * The caption is the author's first name plus appointment. Unlike the other types, quotes do
     * not set the placeholder background on l0.
     */
    private fun bindQuoteItem(doc: Document, paramsType: ItemHolder.AdditionalViewType?, viewEvents: ViewEvents) {
        if (paramsType == ItemHolder.AdditionalViewType.HEADER) {
            setTitleText(itemView.findViewById(com.zenberel.vedomosti.R.id.O), doc.text, doc)
        } else if (paramsType == null || paramsType === ItemHolder.AdditionalViewType.UNKNOWN) {
            setTitleText(itemView.findViewById(com.zenberel.vedomosti.R.id.O), doc.title, doc)
        }

        setTextOrHide(itemView.findViewById(com.zenberel.vedomosti.R.id.N), doc.subtitle)
        val caption = createStyledLabel(doc.author?.firstName, doc.author?.appointment)

        setTextOrHide(itemView.findViewById(com.zenberel.vedomosti.R.id.A0), doc.rubrics?.firstOrNull()?.subrubric?.title ?: doc.rubrics?.firstOrNull()?.title)

        bindPortrait(doc, caption, doc.author?.portrait, viewEvents)
    }

    /**
     * A null author gives an empty caption. With needAppointment true, a null appointment is
     * skipped.
     */
    private fun buildAuthorName(author: Author?, needAppointment: Boolean): SpannableStringBuilder {
        if (author == null) {
            return SpannableStringBuilder()
        }

        return if (needAppointment) {
            createStyledLabel(
                author.firstName + " " + author.lastName,
                author.appointment
            )
        } else {
            // The empty second part stops createStyledLabel from adding the separator.
            createStyledLabel(author.firstName + " " + author.lastName, "")
        }
    }

    override fun bind(itemHolder: ItemHolder) {
        val document = itemHolder.item as Document
        val paramsType = itemHolder.additionalViewType
        val viewEvents = itemHolder.viewEvents!!
        bindByDocumentType(document, paramsType, viewEvents)
        itemView.setOnClickListener { v -> onItemClick(itemHolder, document, v) }
        // Title and subtitle colours are set only after isRead returns the read state,
        // on the main dispatcher.
        readStateJob?.cancel()
        // Cancelling the previous job first stops a slower lookup for an earlier document from
        // recolouring the row after it is rebound.
        readStateJob = CoroutineScope(Dispatchers.Main).launch {
            val isRead = itemHolder.viewEvents!!.isRead(document)
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.O)!!.setTextColor(getReadTitleColor(isRead))
            itemView.findViewById<TextViewPlus>(com.zenberel.vedomosti.R.id.N)!!.setTextColor(getReadTitleColor(isRead))
        }
    }
}
