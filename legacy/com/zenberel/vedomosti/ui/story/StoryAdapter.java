/*
 * Builds the flat item list for a story on phones. The list holds a story title, up to seven
 * documents with the first one shown as a header, and the inherited news items. After those comes
 * either an "earlier in this story" heading with the remaining documents, or a single empty item.
 * buildItems rebuilds the list from scratch on each call, and addDocumentRange appends straight
 * into the inherited items field.
 */
package com.zenberel.vedomosti.ui.story;

import android.content.Context;

import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.documentlist.DocumentsRecyclerListAdapter;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.documentlist.ViewType;
import com.zenberel.vedomosti.ui.story.viewholders.StoryTitleViewHolder;

import java.util.List;

import ru.vedomosti.android.R;

public class StoryAdapter extends DocumentsRecyclerListAdapter {
	
	private String title;
	private String subtitle;

	public StoryAdapter(Context context, DocumentsList list, String title, String subtitle) {
		super(context, list);
		this.title = title;
		this.subtitle = subtitle;
	}
	
	@Override
	protected void buildItems() {
		items.clear();
		addStoryItems(items);
	}
	
	/**
	 * Заполняет список списком документов
	 * @param items не null
	 */
	protected void addStoryItems(List<ItemHolder> items) {
		// With no documents nothing is added at all, not even the title.
		if (documentsList.getDocuments().size() == 0) {
			return;
		}
		items.add(new ItemHolder(documentsList, new StoryTitleViewHolder.StoryTitle(title, subtitle), ViewType.STORY_LIST_TITLE));
		// With 10 documents this adds indices 0 to 6 here and 7 to 9 after the heading; with 3
		// documents it adds 0 to 2 and then the empty item.
		addDocumentRange(0, Math.min(7, documentsList.getDocuments().size()));
		addNewsItems(items);
		
		if (documentsList.getDocuments().size() > 7) {
			items.add(new ItemHolder(documentsList, context.getResources().getString(R.string.earlier_in_this_story), ViewType.TITLE_STRING));
			addDocumentRange(7, documentsList.getDocuments().size());
		} else {
			items.add(new ItemHolder(documentsList, "", ViewType.EMPTY));
		}

	}
	
	protected void addDocumentRange(int start, int end) {
		// при диапазоне с нуля первый подходящий документ выводится как заголовочный
		boolean 	markupNextItemAsSubheader = start != 0;
		
		for (int i = start; i < end; i++) {
			Document document = documentsList.getDocuments().get(i);
			// A header type is requested only while no header has been placed. A null document or
			// null view type is skipped without using up the header slot, so the next valid
			// document takes it.
			ViewType viewType = resolveHeaderViewType(document, !markupNextItemAsSubheader);
			
			if (document != null && viewType != null) {
				if(markupNextItemAsSubheader) {
					// The photo-video override applies only to non-header items; the header keeps
					// the type resolved above.
					if(documentsList.isPhotoVideo()) {
						viewType = ViewType.PHOTO_VIDEO;
					}
					items.add(new ItemHolder(documentsList, document, viewType, findRubric(document, documentsList.getUpdatePath(), true)));
				} else {
					items.add(new ItemHolder(documentsList, document, viewType, findRubric(document, documentsList.getUpdatePath(), true),
							ItemHolder.AdditionalViewType.HEADER));
					markupNextItemAsSubheader = true;
				}
				
				// The bound is the size of the whole list, not end. So the last item of the first
				// range still gets a divider before the news items whenever more documents follow.
				if (i + 1 < documentsList.getDocuments().size()) {
					items.add(new ItemHolder(documentsList, null, ViewType.DIVIDER, null));
				}
			}

		}
	}

}
