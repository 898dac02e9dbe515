/*
 * Shows a quote document as the speaker's name with a trailing comma, their job, a rubric label
 * and an optional round image. setDocument fills the texts for QUOTE documents and passes the
 * rubrics to bindRubrics. setImage is called separately: it asks viewEvents for the image and
 * hands the result to Glide. Every child lookup goes through findView, which keeps the views it
 * finds in viewCache.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.documentList.recycler.viewHolders.tablet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.model.cache.document.Document
import com.zenberel.vedomosti.model.cache.document.Rubric
import com.zenberel.vedomosti.model.enums.DocumentType
import com.zenberel.vedomosti.presentation.transforms.CircleTransform
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.assets.ItemHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.bumptech.glide.Glide

class ElementSliderQuote : LinearLayout {
    /**
     * Maps view ids to views already found; only non-null results are stored, so an id that is not
     * in the layout is searched again on each call.
     */
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * A null or empty list leaves the rubric views untouched.
     */
    private fun bindRubrics(rubrics: List<Rubric>?) {
        if (rubrics.isNullOrEmpty()) return

        for (rubric in rubrics) {
            // An editorial subrubric anywhere in the list wins: for [A, B with slug "editorial"]
            // the j0 block is shown, I1 is hidden and its text is left unchanged.
            if (rubric.subrubric != null && rubric.subrubric!!.slug == "editorial") {
                findView<LinearLayout>(R.id.j0)!!.visibility = View.VISIBLE
                findView<TextViewPlus>(R.id.I1)!!.visibility = View.GONE
                return
            }
        }
        // Without an editorial subrubric, only the first rubric is used, preferring its subrubric
        // title over its own title.
        findView<TextViewPlus>(R.id.I1)!!.text = rubrics[0].subrubric?.title ?: rubrics[0].title
    }

    // Looks up a child view by id, caching views that were found
    fun <T : View> findView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // The cast is unchecked, so asking for the wrong T fails only where the caller uses the
        // result as that type.
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }


    /**
     * corner is given to Glide's placeholder, so it must be a drawable resource id.
     */
    fun setImage(document: Document, viewEvents: ItemHolder.ViewEvents, corner: Int) {
        val image = document.image ?: return
        val imageType = image.getCloseToScreenType(false)
        // If there is no variant for the chosen type, nothing is made visible or loaded.
        val imageUrl = image.variants?.get(imageType)

        if (imageUrl != null) {
            findView<ImageView>(R.id.o)!!.visibility = View.VISIBLE
            CoroutineScope(Dispatchers.Main).launch {
                // The image view is already visible here; a null answer from onLoadImageRequest
                // leaves it without a loaded image, and a null document id throws inside the
                // coroutine.
                viewEvents.onLoadImageRequest(imageUrl, true, document.id!!)?.let {
                    Glide.with(context).load(it)
                            .transform(CircleTransform(context))
                            .placeholder(corner)
                            .into(findView<ImageView>(R.id.o))
                }
            }
        }
    }

    fun setDocument(document: Document) {
        // Documents of any other type leave every view as it was.
        if (document.documentType != DocumentType.QUOTE) return

        findView<TextViewPlus>(R.id.q)?.let {
            it.text = "${document.characterName}," }
        findView<TextViewPlus>(R.id.p)?.text = document.characterJob
        bindRubrics(document.rubrics)
    }
}
