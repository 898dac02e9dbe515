/*
 * Turns a favourites DocumentsList into the rows of a RecyclerView list adapter. buildItems fills
 * the inherited itemHolders list from the inherited documentsList, one favourite row per document.
 */
package com.zenberel.vedomosti.ui.favourites;

import android.content.Context;

import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.documentlist.BaseDocumentsRecyclerListAdapter;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.documentlist.ViewType;

public class FavouritesAdapter extends BaseDocumentsRecyclerListAdapter
{

	public FavouritesAdapter(Context context, DocumentsList documentsList)
	{
		super(context, documentsList);
	}

	@Override
	protected void buildItems()
	{
		itemHolders.clear();
		for (int i = 0; i < documentsList.getDocuments().size(); i++)
		{
			final Document doc = documentsList.getDocuments().get(i);
			itemHolders.add(new ItemHolder(documentsList, doc, ViewType.ELEMENT_FAVOURITE, null, null));

			if (i + 1 < documentsList.getDocuments().size())
			{
				itemHolders.add(new ItemHolder(documentsList, null, ViewType.DIVIDER, null));
			}
		}
	}

}
