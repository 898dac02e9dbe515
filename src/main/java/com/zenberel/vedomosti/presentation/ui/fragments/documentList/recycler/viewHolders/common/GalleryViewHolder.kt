/*
 * Binds a gallery Document row: bindContent loads item.image into a squared placeholder and always
 * adds the empty marker. It then fills the title views in one of three ways, chosen by the item's
 * additionalViewType. bind sets a listener that sends the document to onDocumentMenuClicked. It
 * also starts a main-thread coroutine that recolours the title views once viewEvents.isRead
 * answers. readStateJob is the only state kept across binds, and the previous job is cancelled
 * before a new one replaces it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.common

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.enums.ImageType
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.AbstractDocumentsListViewHolder
import com.zenberel.vedomosti.presentation.ui.views.TitleSubtitleWrapTextView
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Общий класс для отображения галерей: изображение и заголовок с подзаголовком,
 * вид которых зависит от типа заголовка элемента.
 */
open class GalleryViewHolder(view: View) : AbstractDocumentsListViewHolder(view) {
    /**
     * The same view as itemView; the marker step and the colouring coroutine look views up through
     * it.
     */
    private val rootView: View

    init {
        rootView = view
    }

    private var readStateJob: Job? = null


    private fun onItemClick(itemHolder: ItemHolder, item: Document, v: View?) {
        itemHolder.viewEvents!!.onDocumentMenuClicked(item)
    }

    fun bindContent(
            item: Document,
            headerType: ItemHolder.AdditionalViewType?,
            viewEvents: ItemHolder.ViewEvents,
    ) {
        // When the document has no image, both the image type and the image passed to the loader
        // are null.
        val imageType: ImageType? = item.image?.getCloseToScreenType(false)
        val image = itemView.findViewById<PlaceholderImageView>(R.id.c1)
        setPlaceholderImageView(
                image,
                viewEvents,
                item.id!!,
                ru.vedomosti.android.R.drawable.squared_placeholder,
                imageType,
                item.image
        )

        rootView.findViewById<PlaceholderImageView?>(R.id.c1)?.showEmptyMarker()

        // A null headerType falls through to the else branch.
        when (headerType) {
            ItemHolder.AdditionalViewType.HEADER -> {
                setTextOrHide(itemView.findViewById<TextViewPlus?>(R.id.O) as TextView, item.title)
                setTextOrHide(itemView.findViewById<TitleSubtitleWrapTextView?>(R.id.N), item.title)
            }
            ItemHolder.AdditionalViewType.RUBRIC_HEADER -> {
                val subtitle: TitleSubtitleWrapTextView? = itemView.findViewById(R.id.N)
                // RUBRIC_HEADER hides the combined view only when title and subtitle are both
                // empty, with null counting as empty. Otherwise a missing half becomes an empty
                // string: a title with a null subtitle calls setTitles(title, "").
                if (TextUtils.isEmpty(item.title) && TextUtils.isEmpty(item.subtitle)) {
                    subtitle?.visibility = View.GONE
                } else {
                    subtitle?.visibility = View.VISIBLE
                    subtitle?.setTitles(item.title ?: "", item.subtitle ?: "")
                }
            }
            else -> {
                // Default rows show the subtitle only on tablets; on a phone setTitles receives
                // the title and an empty string. With an empty title the view is hidden even if a
                // subtitle exists.
                if (!TextUtils.isEmpty(item.title)) {
                    val subtitleText = if (VDApplication.isTablet()) item.subtitle ?: "" else ""
                    itemView.findViewById<TitleSubtitleWrapTextView?>(R.id.N)?.visibility = View.VISIBLE
                    itemView.findViewById<TitleSubtitleWrapTextView?>(R.id.N)?.setTitles(item.title!!, subtitleText)
                } else {
                    itemView.findViewById<TitleSubtitleWrapTextView?>(R.id.N)?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Requires a Document item and non-null viewEvents; the listener is replaced on each bind so
     * it captures the current item.
     */
    override fun bind(itemHolder: ItemHolder) {
        val item = itemHolder.item as Document
        val headerType = itemHolder.additionalViewType
        val viewEvents = itemHolder.viewEvents!!

        bindContent(item, headerType, viewEvents)
        itemView.setOnClickListener { view -> this.onItemClick(itemHolder, item, view) }

        // Цвет заголовков зависит от того, прочитан ли документ
        readStateJob?.cancel()
        readStateJob = CoroutineScope(Dispatchers.Main).launch {
            // viewEvents is read again from itemHolder when the coroutine runs, not taken from the
            // local above; both view lookups are skipped if the view is absent.
            val isRead = itemHolder.viewEvents!!.isRead(item)
            rootView.findViewById<TextView?>(R.id.O)?.setTextColor(getReadTitleColor(isRead))
            rootView.findViewById<TextView?>(R.id.N)?.setTextColor(getReadTitleColor(isRead))
        }
    }
}
