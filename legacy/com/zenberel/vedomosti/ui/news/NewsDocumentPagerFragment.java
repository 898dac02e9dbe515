/*
 * Shows a swipeable pager of news documents, one DocumentFragment per page, built from a list
 * passed in through the fragment arguments. newInstance packs the documents, the starting position
 * and a show-title flag into those arguments. onCreate reads the documents back, and that list
 * then drives the page count, page creation and per-page actions. Selecting a page marks its
 * document read and hands the document to the bottom bar, and swipes are logged and reported to
 * analytics.
 */
package com.zenberel.vedomosti.ui.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zenberel.utils.Log;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.ViewPagerWithBottomBarFragment;
import com.zenberel.vedomosti.ui.document.DocumentBundleConverter;
import com.zenberel.vedomosti.ui.document.DocumentFragment;

import java.util.List;

import ru.vedomosti.android.R;

public class NewsDocumentPagerFragment extends ViewPagerWithBottomBarFragment {

    private List<Document> documents;

    @Override
    protected Fragment createPage(int position) {
        return createDocumentFragment(position);
    }

    /**
     * A list with any null entry is rejected with a RuntimeException before anything is written,
     * so every page can later dereference its document. The position is stored as given, without a
     * range check.
     */
    public static NewsDocumentPagerFragment newInstance(List<Document> documents, int position) {
        for (Document document : documents) {
            if (document == null) {
                throw new RuntimeException("One of the documents in the list is null");
            }
        }

        NewsDocumentPagerFragment instance = new NewsDocumentPagerFragment();
        Bundle args = new Bundle();

        DocumentBundleConverter.writeDocuments(args, documents);
        args.putInt("FRAGMENT_ARGUMENT_POSITION", position);
        args.putBoolean("FRAGMENT_ARGUMENT_SHOW_TITLE", true);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreateOptionsMenu(Menu aMenu, MenuInflater inflater) {
        super.onCreateOptionsMenu(aMenu, inflater);
        // Search and profile actions are hidden on this screen; the search view is set
        // non-iconified and the toolbar is refreshed after the items change.
        searchMenuItem.setVisible(false);
        searchView.setIconifiedByDefault(false);
        getParentActivity().invalidateToolbar();
        MenuItem menuProfile = aMenu.findItem(R.id.actionProfile);
        menuProfile.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        // The logo is shown only on tablets, and only when MainActivity hosts the fragment; other
        // hosts are left untouched.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).setLogoVisible(VDApplication.isTablet());
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required because the document list lives only there; without them the
        // fragment fails fast here.
        if (getArguments() == null) {
            throw new RuntimeException(getClass().getSimpleName() + " was not created using getInstance()");
        }

        documents = DocumentBundleConverter.readDocuments(getArguments());
    }

    @Override
    protected boolean isBottomBarEnabled() {
        return false;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.menu_news);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The document counts as read as soon as its page is selected, and the bottom bar follows
        // the current document.
        documents.get(position).markAsRead();
        bottomBar.setDocument(documents.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // A swipe is counted each time the pager enters the settling state, not on every scroll
        // frame.
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            Log.info("Pager", "News page swiped");
            Analytics.trackFbEvent(Analytics.FbEvent.NEWS_PAGE_SWIPE);
        }
    }

    protected DocumentFragment createDocumentFragment(int position) {
        return DocumentFragment.newNewsInstance(documents.get(position));
    }

    @Override
    protected int getPageCount() {
        return documents.size();
    }
}
