/*
 * Renders the header row of the comments list: the article itself plus the comment total and the
 * title for the current sort. setData hands the document to the inherited bindDocument with an
 * event adapter that forwards image clicks, element clicks and media loading to the comments
 * callbacks and ignores the rest. It then shows the article image on a placeholder and loads a
 * screen-fitting variant on the main dispatcher. Last, it hides the date, fills the total and
 * picks the header string from the sort.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.viewHolders

import android.view.View
import androidx.annotation.StringRes
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.domain.CommentsUseCase
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Image
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.adapter.CommentsRecyclerAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common.ArticleHeaderViewHolder
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CommentArticleHeaderViewHolder(view: View): ArticleHeaderViewHolder(view) {
    fun setData(commentsCount: Int, sort: CommentsUseCase.Sort, listElement: ListElement, commentsEvents: CommentsRecyclerAdapter.CommentsEvents) {
        // Only a Document gets the article and image binding; any other element still gets the
        // count and header text below.
        if (listElement is Document){

            // Events that make no sense inside the comments header, such as subscribe, login,
            // table and paywall, are empty on purpose. Only image clicks, element clicks and the
            // two byte loaders reach commentsEvents.
            bindDocument(listElement, object: BaseDocumentAdapter.ListModel.BoxEvents{
                override fun onSubscribeClick() {

                }

                override fun onLoginClick() {

                }

                override fun onImageClick(image: Image, title: String, source: String) {
                    commentsEvents.onImageClick(image, title, source)
                }

                override fun onTableClick() {

                }

                override fun onElementOpen(listElement: ListElement) {

                }

                override fun onUnknownInsetClick() {

                }

                override fun onElementClick(listElement: ListElement) {
                    commentsEvents.onHeaderClick(listElement)
                }

                override fun onCommentsClick() {

                }

                override fun onMediaClick(boxPosition: Int, itemPosition: Int) {

                }

                override fun onPaywallShown() {

                }

                override suspend fun loadDultonMedia(dultonId: String): ByteArray? {
                    return commentsEvents.loadImageBytes(dultonId)
                }

                // documentId is not passed on; only the variant and the autoload flag reach the
                // comments loader.
                override suspend fun onLoadImageRequest(imageVariant: Image.ImageVariant, autoload: Boolean, documentId: Long?): ByteArray? {
                    return commentsEvents.loadImageVariant(imageVariant, autoload)
                }

            })

            // The placeholder is shown only when a close-to-screen fit type exists, so an image
            // with no suitable type leaves the view untouched.
            listElement.image?.let { image ->
                image.getCloseToScreenType(false)?.let { imageFitType ->
                    itemView.findViewById<PlaceholderImageView>(R.id.articleImageView).setBackgroundResource(ru.vedomosti.android.R.drawable.squared_placeholder)
                    itemView.findViewById<PlaceholderImageView>(R.id.articleImageView).visibility = View.VISIBLE
                    // Without a matching variant no image load is started
                    val variant = image.variants?.get(imageFitType) ?: return@let
                    CoroutineScope(Dispatchers.Main).launch {
                        // A null result keeps the squared placeholder background on screen.
                        val imageBytes = commentsEvents.loadImageVariant(variant, false)
                        if (imageBytes != null){
                            // The bytes are stored on the variant first, because loadImageVariant
                            // on the view is given the variant rather than the raw bytes.
                            variant.imageBytes = imageBytes
                            itemView.findViewById<PlaceholderImageView>(R.id.articleImageView).loadImageVariant(variant)
                            itemView.findViewById<PlaceholderImageView>(R.id.articleImageView).setBackgroundColor(context.resources.getColor(android.R.color.transparent))
                        }
                    }
                }
            }

        }
        itemView.findViewById<TextViewPlus>(R.id.dateTextView).visibility = View.GONE
        itemView.findViewById<TextViewPlus>(R.id.tvTotal).text = commentsCount.toString()
        // For any sort other than ALL, NEW and POPULAR, headerRes is null and the header keeps
        // whatever text it already shows.
        @StringRes val headerRes: Int? = when(sort) {
            CommentsUseCase.Sort.ALL ->  ru.vedomosti.android.R.string.all_comments
            CommentsUseCase.Sort.NEW -> ru.vedomosti.android.R.string.new_comments
            CommentsUseCase.Sort.POPULAR -> ru.vedomosti.android.R.string.popular_comments
            else -> null
        }
        headerRes?.let { itemView.findViewById<TextViewPlus>(R.id.allCommentsHeader).setText(it) }
    }


}
