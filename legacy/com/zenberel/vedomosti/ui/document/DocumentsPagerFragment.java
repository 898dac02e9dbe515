/*
 * Shows a list of documents as swipeable pages, one DocumentFragment per document, and keeps the
 * host header, bottom bar and read state in step with the current page. Static factories pack the
 * documents and flags into the argument Bundle, onCreate reads them back, and onCreateView
 * rebuilds the start document to choose the first page. Each page selection, from the pager or
 * from onCreateView and onResume, refreshes the page's visibility listener, the toolbar and the
 * bottom bar, and schedules markReadTask on the main-thread handler one second later. The
 * documents list is shared by page creation, the page count, the toolbar and the read task.
 */
package com.zenberel.vedomosti.ui.document;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.zenberel.utils.Log;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.model.Categories;
import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.DocumentsListHeader;
import com.zenberel.vedomosti.model.MenuItem;
import com.zenberel.vedomosti.model.MenuItemsList;
import com.zenberel.vedomosti.model.Newspaper;
import com.zenberel.vedomosti.model.NewspaperPage;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentType;
import com.zenberel.vedomosti.ui.PagerFragment;
import com.zenberel.vedomosti.ui.ViewPagerWithBottomBarFragment;

import java.util.ArrayList;
import java.util.List;

import ru.vedomosti.android.R;

public class DocumentsPagerFragment extends ViewPagerWithBottomBarFragment {
    @InjectView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Read from the arguments in onCreate; its order sets the page order and its size the page
     * count.
     */
    private List<Document> documents;
    private boolean useDocumentTitle;
    private boolean showPopular24;

    /**
     * Bound to the main looper so markReadTask runs on the UI thread, where it reads the pager's
     * current item.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Marks the document on the current page as read and starts a non-forced update if it needs
     * one and none is running; the current item is read when the task runs, so it acts on
     * whichever page is shown once the delay ends.
     */
    private Runnable markReadTask = new Runnable() {
        @Override
        public void run() {
            // The view may already be released when the task fires, and then nothing is done.
            if (viewPager == null) {
                return;
            }

            Document document = documents.get(viewPager.getCurrentItem());

            if (document != null) {
                document.markAsRead();

                if (document.needsUpdate() && !document.isUpdateInProgress()) {
                    document.update(false);
                }
            }
        }
    };

    /**
     * True only for documents taken from a Newspaper; it sets the paper title and stops rubric
     * header clicks from opening a menu item.
     */
    private boolean isNewspaper;

    @Override
    protected Fragment createPage(int position) {
        return createDocumentFragment(position);
    }

    /**
     * Builds the page list from a model. For a DocumentsList its own documents come first, then
     * every non-DEFAULT document of each header in header order. For a Newspaper the documents of
     * each non-null page are appended in page order, popular 24 is turned off and the newspaper
     * flag is set. Any other model gives an empty list, with the title and the default flags
     * passed through.
     */
    public static DocumentsPagerFragment newInstanceFromModel(String title, UpdatableModel model, Document startDocument) {
        List<Document> documents = new ArrayList<>();

        boolean needPopular24 = true;
        boolean isNewspaper = false;

        if (model instanceof DocumentsList) {
            DocumentsList documentsList = (DocumentsList)model;

            // For example, a path containing "story" puts the list title in the header; any other
            // path sets the title to null, so the header follows the rubric of each page instead.
            if (documentsList.getUpdatePath().contains("story")) {
                title = documentsList.getDocumentsListTitle();
            } else {
                title = null;
            }

            documents.addAll(documentsList.getDocuments());

            for (DocumentsListHeader header: documentsList.getHeaders()) {
                for (Document d: header.getDocuments()) {
                    if (d.getDocumentType() != DocumentType.DEFAULT) {
                        documents.add(d);
                    }
                }
            }
        } else if (model instanceof Newspaper) {
            Newspaper documentsList = (Newspaper)model;

            for (NewspaperPage page: documentsList.getPages()) {
                if (page != null) {
                    documents.addAll(page.getDocuments());
                }
            }

            needPopular24 = false;
            isNewspaper = true;
        }
        return createInstance(title, documents, startDocument, needPopular24, isNewspaper);

    }
    /**
     * A plain list: no title, so the header follows each page's rubric, and popular 24 is shown.
     */
    public static DocumentsPagerFragment newInstance(List<Document> documents, Document startDocument) {
            return newInstanceWithTitle(null, documents, startDocument);
        }

    public static DocumentsPagerFragment newInstanceWithTitle(String title, List<Document> documents, Document startDocument) {
        return createInstance(title, documents, startDocument, true, false);
    }

    /**
     * Stores everything in the argument Bundle, so the fragment can be rebuilt from its arguments
     * alone. The start document is saved as its id, class name and URL, and onCreateView uses
     * those three to get it back; startDocument is dereferenced here, so it must not be null.
     * USE_DOCUMENT_TITLE is written as true on every path.
     */
    private static DocumentsPagerFragment createInstance(String title, List<Document> documents, Document startDocument, boolean showPopular24, boolean isNewspaper) {
        DocumentsPagerFragment fragment = new DocumentsPagerFragment();
        Bundle args = new Bundle();
        DocumentBundleConverter.writeDocuments(args, documents);
        args.putString("FRAGMENT_ARGUMENT_START_DOCUMENT_ID", startDocument.getDocumentId());
        args.putString("FRAGMENT_ARGUMENT_START_DOCUMENT_CLASS", startDocument.getClass().getName());
        args.putString("FRAGMENT_ARGUMENT_START_DOCUMENT_URL", startDocument.getUrl());
        args.putBoolean("FRAGMENT_ARGUMENT_USE_DOCUMENT_TITLE", true);
        args.putString("FRAGMENT_ARGUMENT_TITLE", title);
        args.putBoolean("FRAGMENT_ARGUMENT_SHOW_POPULAR_24", showPopular24);
        args.putBoolean("FRAGMENT_ARGUMENT_IS_NEWSPAPER", isNewspaper);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the static factories set arguments and every later step reads them, so a fragment
        // built any other way fails here at once.
        if (getArguments() == null) {
            throw new RuntimeException(getClass().getSimpleName() + " was not created using getInstance()");
        }

        documents = DocumentBundleConverter.readDocuments(getArguments());
        useDocumentTitle = getArguments().getBoolean("FRAGMENT_ARGUMENT_USE_DOCUMENT_TITLE");
        showPopular24 = getArguments().getBoolean("FRAGMENT_ARGUMENT_SHOW_POPULAR_24");
        isNewspaper = getArguments().getBoolean("FRAGMENT_ARGUMENT_IS_NEWSPAPER");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the profile action on document pages; this expects the inherited menu to contain
        // actionProfile.
        menu.findItem(R.id.actionProfile).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Opens the pager on the start document, which is loaded again from its stored id, URL and
        // class.
        if (getArguments().containsKey("FRAGMENT_ARGUMENT_START_DOCUMENT_ID") && getArguments().containsKey("FRAGMENT_ARGUMENT_START_DOCUMENT_CLASS")) {
            try {
                String documentId = getArguments().getString("FRAGMENT_ARGUMENT_START_DOCUMENT_ID");
                String className = getArguments().getString("FRAGMENT_ARGUMENT_START_DOCUMENT_CLASS");
                String documentUrl = getArguments().getString("FRAGMENT_ARGUMENT_START_DOCUMENT_URL");
                // Class.forName throws ClassNotFoundException if the stored class name cannot be
                // resolved; it is rethrown below as a RuntimeException.
                Document startDocument = Document.getInstance(documentId, documentUrl, (Class<? extends Document>) Class.forName(className));
                if (startDocument == null) {
                    throw new RuntimeException("Failed to load document by id " + documentId + " class " + className);
                }

                // Falls back to the first page when no id matches. The match ignores case and the
                // first match wins: ids a, B, c with start id b give index 1.
                int idx = 0;

                for (int i = 0; i < documents.size(); i++) {
                    if (documents.get(i).getDocumentId().equalsIgnoreCase(startDocument.getDocumentId())) {
                        idx = i;
                        break;
                    }
                }

                // Called directly only when the index is already current, as with 0, because
                // setCurrentItem then does not notify. Without it the first page would get no
                // mark-read task or bottom bar document; otherwise the pager notifies once itself.
                boolean alreadyCurrent = viewPager.getCurrentItem() == idx;
                viewPager.setCurrentItem(idx, false);
                if (alreadyCurrent) {
                    onPageSelected(idx);
                }
                // Sets the header for the start page even when a title argument exists; onResume
                // then puts that title over the rubric title.
                updateToolbar(idx);

            } catch (ClassNotFoundException e) {
                throw new RuntimeException("Failed to find class " + getArguments().getString("FRAGMENT_ARGUMENT_START_DOCUMENT_CLASS"));
            }
        }
        
        // Kept so notifyVisibilityChanged can reach cached page fragments; with any other adapter
        // type it stays null and no visibility callback is sent.
        if (viewPager.getAdapter() instanceof PagerFragment.ViewPagerFragmentAdapter) {
            pagerAdapter2 = (PagerFragment.ViewPagerFragmentAdapter)viewPager.getAdapter();
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A title argument replaces the header title; in newspaper mode the paper title and the
        // app header style are applied as well.
        if (getArguments().getString("FRAGMENT_ARGUMENT_TITLE") != null) {
            getHostActivity().setHeaderTitle(getArguments().getString("FRAGMENT_ARGUMENT_TITLE"));
        }

        if (isNewspaper) {
            getHostActivity().setTitle(R.string.paper);
            getHostActivity().setHeaderStyle(VDApplication.getHeaderStyle());
        }

        // Selects the current page again, so that after a pause the read task is scheduled once
        // more and the bottom bar is refreshed.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending read task, so a page left before its delay ends is not marked read
        // while the fragment is paused.
        handler.removeCallbacks(markReadTask);
    }

    @Override
    protected boolean shouldShowBottomBar() {
        return false;
    }

    /**
     * Builds the page for position i; VIDEO and GALLERY documents are flagged as multimedia. Of
     * the boolean arguments only the popular 24 and multimedia flags change; the others are fixed.
     */
    protected DocumentFragment createDocumentFragment(int i) {
        DocumentType type = documents.get(i).getDocumentType();
        boolean isMultimedia = type == DocumentType.VIDEO || type == DocumentType.GALLERY;
        useDocumentTitle = !isNewspaper && useDocumentTitle;
        return DocumentFragment.newInstance(documents.get(i), false, true, showPopular24, isMultimedia, false);
    }

    @Override
    protected int getPageCount() {
        // Pages map one to one onto documents, so an empty list gives an empty pager.
        return documents.size();
    }

    private PagerFragment<DocumentFragment>.ViewPagerFragmentAdapter pagerAdapter2;

    @Override
    public void onPageSelected(int i) {
        super.onPageSelected(i);

        notifyVisibilityChanged(i);

        if (getArguments() != null && getArguments().getString("FRAGMENT_ARGUMENT_TITLE") == null) {
            updateToolbar(i);
        }

        // Mark the shown document as read after a short delay
        handler.removeCallbacks(markReadTask);
        handler.postDelayed(markReadTask, 1000);
        // The bottom bar always shows the document of the selected page.
        bottomBar.setDocument(documents.get(i));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);

        // Counts a swipe event each time the pager enters the settling state, which follows a
        // released drag.
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            Log.debug("Pager", "Document page changed");
            Analytics.trackFbEvent(Analytics.FbEvent.DOCUMENT_PAGE_SWIPE);
        }
    }

    /**
     * Tells the cached fragment at position i that its page is now shown, if it implements
     * ChangeVisibilityInViewPagerListener. Returns true only when the cached item is such a
     * listener, and false when there is no adapter or the item is absent or of another type.
     */
    private boolean notifyVisibilityChanged(int i) {
        if (pagerAdapter2 != null && pagerAdapter2.getCachedItem(i) instanceof ChangeVisibilityInViewPagerListener) {
            ChangeVisibilityInViewPagerListener documentFragment = (ChangeVisibilityInViewPagerListener) pagerAdapter2.getCachedItem(i);
            if (documentFragment != null) {
                documentFragment.onVisibilityChanged();
            }
            return true;
        }
        return false;
    }

    /**
     * Sets the header to the first rubric title of the document at i, or clears it when there is
     * none, and applies the header style; newspapers also get the paper title.
     */
    private void updateToolbar(int i) {
        getHostActivity().setHeaderVisible(true);

        final Categories categories = documents.get(i).getCategories();

        if (categories != null && categories.getFirstRubric() != null) {
            getHostActivity().setHeaderTitle(categories.getFirstRubric().getTitle());
        } else {
            getHostActivity().setHeaderTitle((String)null);
        }

        if (isNewspaper ) {
            getHostActivity().setTitle(R.string.paper);
            getHostActivity().setHeaderStyle(VDApplication.getHeaderStyle());
        }

        if (getHostActivity() != null) {
            getHostActivity().setHeaderStyle(VDApplication.getHeaderStyle());
        }

        // The listener captures this page's categories, so it must be replaced on every page
        // change, which onPageSelected does through this method.
        getHostActivity().setHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNewspaper && categories != null && categories.getFirstRubric() != null) {
                    MenuItemsList list = MenuItemsList.getList();

                    // Opens each menu item whose title equals the rubric title; if several items
                    // share that title, each is tracked and opened in turn.
                    for (MenuItem item: list.getMenuItems()) {
                        if (item.getTitle().equals(categories.getFirstRubric().getTitle())) {
                            Analytics.trackFbEvent(Analytics.FbEvent.RUBRIC_HEADER_CLICKED);
                            getHostActivity().openMenuItem(item);
                        }
                    }
                }
            }
        });
    }

    /**
     * Implemented by page fragments that must react when their page becomes the selected one.
     */
    public interface ChangeVisibilityInViewPagerListener {
        void onVisibilityChanged();
    }
}
