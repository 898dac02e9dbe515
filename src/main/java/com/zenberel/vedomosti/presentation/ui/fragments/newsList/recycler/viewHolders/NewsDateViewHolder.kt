/*
 * Renders a date header row from the Date held in the model, showing the weekday and the date in
 * the default locale.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newsList.recycler.viewHolders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.presentation.ui.fragments.newsList.recycler.adapter.NewsListAdapter

import java.util.Date
import java.util.Locale

import org.joda.time.DateTime

class NewsDateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindDate(model: NewsListAdapter.NewsAdapterModel) {
        // Throws ClassCastException unless the model holds a Date, as the adapter's DATE rows do.
        val date = model.item as Date
        val dateTime = DateTime(date)

        // Portrait gets a short numeric date, while landscape spells out the month and the full
        // year.
        val datePattern = if (VDApplication.instance!!.isPortrait) "EEEE dd.MM.YY" else "EEEE, dd MMMM yyyy."
        itemView.findViewById<TextViewPlus>(R.id.date).text = dateTime.toString(datePattern, Locale.getDefault())
    }

    companion object
}
