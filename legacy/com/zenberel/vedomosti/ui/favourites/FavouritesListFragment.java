/*
 * Shows the favourites list, with a search box in the options menu. The list comes from the
 * FavouritesList singleton through createModel; each update hides the progress indicator and
 * passes the list to showDocuments, which swaps in the empty view or feeds FavouritesAdapter. Text
 * typed in the search box is debounced on a main-thread handler and then run through a Search
 * model. Search is created in onCreateView, and its listener is attached in onResume and detached
 * in onPause, so that lifecycle order is required. When an update reaches the listener with the
 * flag set, a SearchFragment is opened with the results.
 */
package com.zenberel.vedomosti.ui.favourites;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.Search;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.favourites.FavouritesList;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.flatlist.FlatListFragment;
import com.zenberel.vedomosti.ui.search.SearchFragment;

import java.io.Serializable;
import java.util.List;

import ru.vedomosti.android.R;

public class FavouritesListFragment extends FlatListFragment
{

	/**
	 * Built on the main looper, so each delayed performSearch call runs on the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	protected MenuItem searchMenuItem;
	protected SearchView searchView;
	private SearchView.OnQueryTextListener queryTextListener;
	private UpdatableModel.UpdateListener updateListener;
	/**
	 * Created in onCreateView; performSearch, onResume and onPause all dereference it, so they
	 * rely on onCreateView having run first.
	 */
	private Search search;

	@Override
	public void onUpdated(UpdatableModel model, boolean fromCache, API.Error error) {
		// The cast matches createModel, which always returns the FavouritesList from
		// createDocumentsList.
		handleUpdate((DocumentsList) model, fromCache, error);
	}

	@Override
	protected UpdatableModel createModel() {
		return createDocumentsList();
	}

	/**
	 * Stores the title under the key that getTitleArgument reads back.
	 */
	public static FavouritesListFragment newInstance(String title)
	{
		FavouritesListFragment f = new FavouritesListFragment();

		Bundle b = new Bundle();
		b.putString("FRAGMENT_ARGUMENT_TITLE", title);

		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// onCreateView later swaps this for an identical listener; whichever one is in the field
		// when onCreateOptionsMenu runs is the one given to the SearchView.
		queryTextListener = new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting is treated like typing, so it restarts the 1000 ms wait instead of
				// searching right away.
				onQueryTextChange(query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(final String query) {
				// Drops the pending search, so only the last text typed within 1000 ms is
				// searched, and clearing the field cancels it. The handler is static, so this
				// clears the pending callbacks of every instance.
				mainHandler.removeCallbacksAndMessages(null);
				if (query.length() > 0) {
					mainHandler.postDelayed(new Runnable() {
						public void run() {
							performSearch(query);
						}
					}, 1000);
				}
				return true;
			}
		};
	}

	/**
	 * Cancels any update or paging still running on the shared Search before setting the new query
	 * and starting a fresh update. The raw query text is also sent as an analytics search event.
	 */
	private void performSearch(String query) {
		if (search.isUpdateInProgress()) {
			search.cancelUpdate();
		}
		if (search.isPagingInProgress()) {
			search.cancelPaging();
		}
		search.setQuery(query);
		search.update(true);

		Analytics.trackFbEvent(Analytics.FbEvent.SEARCH,
				Analytics.FbEventParam.SEARCH, query);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);

		search = new Search();

		// Pull-to-refresh is turned off for this screen, and on phones the navigation drawer is
		// also turned off through the MainActivity singleton.
		swipeRefreshLayout.setEnabled(false);
		if (!VDApplication.isTablet()) {
			MainActivity.getInstance().setDrawerEnabled(false);
		}

		updateListener = new UpdatableModel.UpdateListener(){

			@Override
			public void updateStarted(UpdatableModel model) {

			}

			// Every successful search update opens a new SearchFragment. Results are
			// passed as "size" plus keys "res0" to "res{size-1}", each cast to Serializable; e.g.
			// 3 results give res0, res1 and res2.
			@Override
			public void onUpdated(UpdatableModel model, boolean fromCache,API.Error error) {
				// The flag is UpdateListener's success flag; a failed search opens no results.
				if (!fromCache)
					return;
				SearchFragment search2Fragment = new SearchFragment();
				Bundle arg = new Bundle();
				List results = search.getResults();
				arg.putInt("size", results.size());
				arg.putString("query", search.getQuery());
				for (int i = 0; i < results.size(); ++i) {
					arg.putSerializable("res" + i, (Serializable) results.get(i));
				}
				search2Fragment.setArguments(arg);
				getMainActivity().showFragment(search2Fragment, true);
			}
		};

		// Uses the same 1000 ms debounce as the listener built in onCreate.
		queryTextListener = new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				onQueryTextChange(query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(final String query) {
				mainHandler.removeCallbacksAndMessages(null);
				if (query.length() > 0) {
					mainHandler.postDelayed(new Runnable() {
						public void run() {
							performSearch(query);
						}
					}, 1000);
				}
				return true;
			}
		};
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.list, menu);

		searchMenuItem = menu.findItem(R.id.actionSearch);
		// searchView has to be assigned before updateSearchTextColor, which looks up its text
		// field.
		searchView = (SearchView)searchMenuItem.getActionView();
		searchView.setIconifiedByDefault(true);
		updateSearchTextColor();

		searchView.setOnQueryTextListener(queryTextListener);
		// The expand callback applies the text colour again each time the search item's expand
		// callback fires.
		MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener()
		{
			@Override
			public boolean onMenuItemActionExpand(MenuItem item)
			{
				updateSearchTextColor();
				return false;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item)
			{
				return false;
			}
		});
	}

	private void updateSearchTextColor()
	{
		TextView t = (TextView) searchView.findViewById(R.id.search_src_text);

		// поле ввода может отсутствовать, тогда findViewById() вернет null
		if (t != null)
		{
			t.setTextColor(searchView.getContext().getResources().getColor(R.color.dune));
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.actionSearch:
				// Expands the search view and returns true to consume the tap; every other item
				// goes to the superclass.
				item.expandActionView();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected View createEmptyView(LayoutInflater inflater, ViewGroup container)
	{
		return inflater.inflate(R.layout.empty_favourites, container, false);
	}

	@Override
	protected String getTitle()
	{
		// A fixed title string, separate from the bundle value that getTitleArgument returns.
		return "Избранное";
	}

	@Override
	protected DocumentsList createDocumentsList()
	{
		return FavouritesList.getInstance();
	}

	@Override
	protected void showDocuments(DocumentsList results)
	{
		// An empty list only shows the empty view; the adapter and its rows stay as they were.
		if (results.getDocuments().size() != 0)
		{
			setEmptyViewVisible(false);
			// The adapter is created once and then reused by handing it each new list.
			if (adapter == null)
			{
				adapter = new FavouritesAdapter(getActivity(), results);
			} else {
				adapter.setDocumentsList(results);
			}

			// The adapter is attached only when the RecyclerView has none yet, which avoids
			// resetting its scroll state on every update.
			if (recyclerView.getAdapter() == null)
			{
				recyclerView.setAdapter(adapter);
			}

			adapter.notifyDataSetChanged();
		} else {
			setEmptyViewVisible(true);
		}
	}

	@Override
	protected void onListEmptied()
	{

	}

	@Override
	public String getTitleArgument()
	{
		// Needs creation through newInstance; otherwise getArguments() returns null and this call
		// throws.
		return getArguments().getString("FRAGMENT_ARGUMENT_TITLE");
	}

	public void handleUpdate(DocumentsList results, boolean fromCache, API.Error error)
	{
		// fromCache and error are not checked, so progress is hidden and whatever list arrived is
		// shown.
		setProgressVisible(false);
		showDocuments(results);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The listener is attached only while the fragment is resumed, so a search that finishes
		// while it is paused opens no SearchFragment.
		search.addListener(updateListener);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		search.removeListener(updateListener);
	}
}
