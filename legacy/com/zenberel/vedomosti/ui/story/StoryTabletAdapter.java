/*
 * Tablet counterpart of StoryAdapter that lays out a story for a grid. After the story title it
 * fills a top block with the first seven to nine documents. When a news block exists, it inserts
 * filler and dotted-separator cells between rows. It then appends the news block, an "earlier in
 * this story" heading, and every remaining document as an earlier-story item. The column count and
 * the top block size depend on the orientation reported by VDApplication and on whether the list
 * has news.
 */
package com.zenberel.vedomosti.ui.story;

import android.content.Context;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.documentlist.DocumentsRecyclerListTabletAdapter;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.documentlist.ViewType;
import com.zenberel.vedomosti.ui.story.viewholders.StoryTitleViewHolder;

import java.util.List;

import ru.vedomosti.android.R;

public class StoryTabletAdapter extends DocumentsRecyclerListTabletAdapter {

	// Заголовок сюжета
	private String title;
	
	// Подзаголовок сюжета
	private String subtitle;
	
	public StoryTabletAdapter(Context context, DocumentsList documentsList, String title, String subtitle) {
		super(context, documentsList, null);
		this.title = title;
		this.subtitle = subtitle;
	}

	@Override
	protected void buildItems() {
		items.clear();
		addHeaderItems(items);
	}
	
	private void addHeaderItems(List<ItemHolder> items){
		// количество колонок в зависимости от ориентации
		int columns = 4;
		if(VDApplication.getInstance().isPortrait())
			columns = 3;
		
		// есть ли большой блок новостей
		boolean hasNews = documentsList.getNews() != null && documentsList.getNews().size() > 0;
		
		// если новостей нет, в портретной ориентации первый документ оформляется как заголовочный
		boolean imageDocumentHeaderFit = !hasNews && VDApplication.getInstance().isPortrait();
		
		// количество документов в верхнем блоке
		int endIndex = 8;
		// Resulting top block size: in portrait, 7 without news and 8 with news; in landscape, 8
		// without news and 9 with news.
		if(VDApplication.getInstance().isPortrait()) {
			if(!hasNews)
				endIndex = 7;
		} else if(hasNews) {
			endIndex = 9;
		}
		int startIndex = 0;
		
		// Checked only after the sizes are worked out; an empty list adds no items, not even the
		// title.
		if(documentsList.getDocuments().size() == 0)
			return;
		items.add(new ItemHolder(documentsList, new StoryTitleViewHolder.StoryTitle(title, subtitle), ViewType.STORY_LIST_TITLE));
		
		for (int i = startIndex; i < endIndex && i < documentsList.getDocuments().size(); ++i) {
			Document semantic = documentsList.getDocuments().get(i);
			ViewType viewType = resolveHeaderViewType(semantic, imageDocumentHeaderFit);
			
			if (semantic != null && viewType != null) {
				// With news, rows start at i = 0, 3 and 6 in landscape (4 columns) and at i = 0,
				// 2, 4 and 6 in portrait (3 columns). Each row start after the first adds one
				// DUMMY and columns minus one dotted separators, which in landscape is one DUMMY
				// and three separators. Every row start then adds one more DUMMY before that row's
				// documents.
				if(hasNews && (i == 0 || i % (columns - 1) == 0)) {
					if(i != 0) {
						items.add(new ItemHolder(documentsList, null, ViewType.DUMMY));
						for (int j = 0; j < columns - 1; j++) {
							items.add(new ItemHolder(documentsList, null, ViewType.DOTTED_SEPARATOR));
						}
					}
					items.add(new ItemHolder(documentsList, null, ViewType.DUMMY));
				}
				
				
				// Unlike the phone adapter, this override also replaces the type of a header-fit
				// first document.
				if(documentsList.isPhotoVideo()) {
					viewType = ViewType.PHOTO_VIDEO;
				}
				
				items.add(new ItemHolder(documentsList, semantic, viewType, findRubric(semantic, documentsList.getUpdatePath(), true)));

				// Only a header-fit document gets this extra separator item, which carries the
				// same document.
				if (imageDocumentHeaderFit) {
					items.add(new ItemHolder(documentsList, semantic, ViewType.DOTTED_SEPARATOR_HEADER_MATERIAL, null));
				}
			}
			// Cleared after the first pass whether or not document 0 was added, so only index 0
			// can ever be laid out as a header.
			imageDocumentHeaderFit = false;
		}

		if(documentsList.getNews() != null && documentsList.getNews().size() > 0) {
			addNewsBlock(items);
		}
		
		String earlierInThisSection = context.getString(R.string.earlier_in_this_story);
		// The heading is added even when no documents remain past endIndex, and it is given no
		// documents list.
		items.add(new ItemHolder(null, earlierInThisSection, ViewType.TITLE_STRING, null));

		// Starts at endIndex; when the list is shorter than that, this loop adds nothing.
		for (int i = endIndex; i < documentsList.getDocuments().size(); ++i) {
			Document semantic = documentsList.getDocuments().get(i);
			items.add(new ItemHolder(documentsList, semantic, ViewType.STORY_EARLIER_ITEM));
		}
	}
}
