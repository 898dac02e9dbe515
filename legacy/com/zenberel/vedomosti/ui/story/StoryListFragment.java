/*
 * Shows one story's documents, choosing the phone or tablet adapter by device type. newInstance
 * packs the list path, title and subtitle into the fragment arguments. createAdapter reads the
 * title and subtitle back and passes them to the adapter. getListTitle prefixes the story title.
 */
package com.zenberel.vedomosti.ui.story;

import android.os.Bundle;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.ui.documentlist.DocumentsListFragment;

public class StoryListFragment extends DocumentsListFragment {
	
	private String storyTitle;
	private String storySubtitle;
	
	public static StoryListFragment newInstance(String listPath, String title, String subtitle) {
		StoryListFragment fragment = new StoryListFragment();
		Bundle bundle = new Bundle();
		// The list path is not read in this class; only the two story keys below are read back, in
		// createAdapter.
		bundle.putString("FRAGMENT_ARGUMENT_LIST_PATH", listPath);
		bundle.putString("FRAGMENT_ARGUMENT_STORY_TITLE", title);
		bundle.putString("FRAGMENT_ARGUMENT_STORY_SUBTITLE", subtitle);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void createAdapter(DocumentsList documentsList) {
		// storyTitle is assigned only here, so getListTitle depends on createAdapter having run
		// first.
		storyTitle = getArguments().getString("FRAGMENT_ARGUMENT_STORY_TITLE");
		storySubtitle = getArguments().getString("FRAGMENT_ARGUMENT_STORY_SUBTITLE");
		if(!VDApplication.isTablet()) {
			adapter = new StoryAdapter(getActivity(), documentsList, storyTitle, storySubtitle);
		} else {
			adapter = new StoryTabletAdapter(getActivity(), documentsList, storyTitle, storySubtitle);
		}
		adapter.setDocumentsList(documentsList);
	}
	
	@Override
	protected String getListTitle() {
		return "Сюжет: " + storyTitle;
	}

	@Override
	protected boolean showsBackButton() {
		return false;
	}

}
