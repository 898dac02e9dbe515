/*
 * Shows one article in a RecyclerView whose adapter depends on phone or tablet layout and on a
 * multimedia flag, and adds its own bottom bar with font and share actions unless a
 * ViewPagerWithBottomBarFragment hosts it. The article and the display flags travel through
 * fragment arguments written by newInstance and read back in onCreate, loadDocument, updateTitle,
 * getTitle2 and refreshIfNeeded. createModel returns loadDocument's result, and onModelUpdated
 * passes each updated document to updateContent, which builds the adapter once and afterwards only
 * swaps the document in. The comment count and the popular-24 list are shared instances loaded
 * next to the document. Listeners for subscription products, popular-24 and authorization are
 * attached in onResume and detached in onPause, so they only react while the fragment is resumed.
 */
package com.zenberel.vedomosti.ui.document;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenberel.utils.social.SharePopupHelper;
import com.zenberel.vedomosti.Purchases;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.MenuItem;
import com.zenberel.vedomosti.model.MenuItemsList;
import com.zenberel.vedomosti.model.Popular24List;
import com.zenberel.vedomosti.model.SubscriptionProductsList;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.User;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentCommentCount;
import com.zenberel.vedomosti.ui.BaseDialogFragment;
import com.zenberel.vedomosti.ui.BottomBar;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.UpdatableFragment;
import com.zenberel.vedomosti.ui.ViewPagerWithBottomBarFragment;
import com.zenberel.vedomosti.ui.menu.StaticMenuItem;
import com.zenberel.vedomosti.ui.settings.FontSizeFragment;
import com.zenberel.vedomosti.ui.tabletlayoutmanager.CustomLayoutManager;
import com.zenberel.vedomosti.utils.Utils;

import ru.vedomosti.android.R;

/**
 * Отображает статью. Умеет шарить просматриваемую статью.
 * Может показывать блок "Популярное за 24 часа".
 */
public class DocumentFragment extends UpdatableFragment implements SharePopupHelper.ShareButtonHolder,
        AuthorizationManager.AuthorizationStateListener, DocumentsPagerFragment.ChangeVisibilityInViewPagerListener {
    /**
     * Argument keys; the six-argument newInstance writes every one of them, so a fragment built
     * through any factory carries all five flags.
     */
    private static final String FRAGMENT_ARGUMENT_SHOW_TITLE = "FRAGMENT_ARGUMENT_SHOW_TITLE";
    private static final String FRAGMENT_ARGUMENT_ALLOW_UPDATE = "FRAGMENT_ARGUMENT_ALLOW_UPDATE";
    private static final String FRAGMENT_ARGUMENT_SHOW_POPULAR_24 = "FRAGMENT_ARGUMENT_SHOW_POPULAR_24";
    private static final String FRAGMENT_ARGUMENT_IS_MULTIMEDIA = "FRAGMENT_ARGUMENT_IS_MULTIMEDIA";
    private static final String FRAGMENT_ARGUMENT_IS_NEWS = "FRAGMENT_ARGUMENT_IS_NEWS";

    /**
     * Created in onCreate; it is deactivated in onResume and activated again in onStop.
     */
    protected SharePopupHelper sharePopupHelper;
    /**
     * Only set by addBottomBar, so it stays null for fragments hosted by a
     * ViewPagerWithBottomBarFragment, and updateContent checks for null before using it.
     */
    protected BottomBar bottomBar;

    private RecyclerView recyclerView;
    /**
     * Obtained in loadDocument for the current document, handed to the adapter, and force-updated
     * in refreshDocument.
     */
    private DocumentCommentCount commentCount;
    /**
     * Built on the first updateContent call; later calls reuse it through setDocument instead of
     * creating a new one.
     */
    private BaseDocumentAdapter adapter;
    private Popular24List popular24List;
    /**
     * Null until a forbidden document is shown, so it doubles as the "already fetched once" marker
     * in updateContent and guards the listener calls in onResume and onPause.
     */
    private SubscriptionProductsList subscriptionProducts;
    /**
     * These three flags are only read from arguments in onCreate; without arguments they keep
     * their false defaults.
     */
    private boolean showPopular24;
    private boolean isMultimedia;
    private boolean isNews;

    /**
     * Defaults: title shown, updates allowed, popular block shown, not multimedia, not news.
     */
    public static DocumentFragment newInstance(Document document) {
        return newInstance(document, true, true, true, false, false);
    }

    /**
     * Same defaults as the one-argument factory, except that the caller decides whether the title
     * is shown.
     */
    public static DocumentFragment newInstance(Document document, boolean showTitle) {
        return newInstance(document, showTitle, true, true, false, false);
    }

    /**
     * Differs from the default factory only in isNews, which makes the title the news menu label
     * and makes a title click open the news section.
     */
    public static DocumentFragment newNewsInstance(Document document) {
        return newInstance(document, true, true, true, false, true);
    }

    /**
     * @param isNews является ли статья новостью
     */
    public static DocumentFragment newInstance(Document document, boolean showTitle, boolean allowUpdate, boolean showPopular24, boolean isMultimedia, boolean isNews) {
        // Все данные записываются в аргументы фрагмента с помощью DocumentBundleConverter
        Bundle arguments = new Bundle();
        // loadDocument reads the article back with DocumentBundleConverter.getDocument, so the
        // fragment rebuilds its model from arguments instead of keeping the passed object.
        DocumentBundleConverter.putDocument(arguments, document);
        arguments.putBoolean(FRAGMENT_ARGUMENT_SHOW_TITLE, showTitle);
        arguments.putBoolean(FRAGMENT_ARGUMENT_ALLOW_UPDATE, allowUpdate);
        arguments.putBoolean(FRAGMENT_ARGUMENT_SHOW_POPULAR_24, showPopular24);
        arguments.putBoolean(FRAGMENT_ARGUMENT_IS_MULTIMEDIA, isMultimedia);
        arguments.putBoolean(FRAGMENT_ARGUMENT_IS_NEWS, isNews);

        DocumentFragment instance = new DocumentFragment();
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the base class is cast to ViewGroup in addBottomBar, so it has to
        // be one for the bar to be added.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Создаем нижнее меню, если родитель не ViewPagerWithBottomBarFragment
        boolean isAddBottomBar = !(getParentFragment() instanceof ViewPagerWithBottomBarFragment);
        if (isAddBottomBar)
            addBottomBar(view);
        if (getUserVisibleHint()) { // Если фрагмент виден пользователю
            // Covers a fragment that is already visible when its view is created;
            // onVisibilityChanged calls the same method when the pager later reports a visibility
            // change.
            onBecameVisible();
        }
        return view;
    }

    private void addBottomBar(View view) {
        // The bar is built with the application context rather than the activity.
        bottomBar = new BottomBar(VDApplication.getInstance().getApplicationContext());
        bottomBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup) view).addView(bottomBar);
        bottomBar.setBottomBarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.itemFont:
                        // When the font size dialog closes, enableTabletLayout re-lays out the
                        // article so the new size applies; on a phone it only redraws.
                        MainActivity.showTitledFragment(new FontSizeFragment(), R.string.settings_font_size, new BaseDialogFragment.OnDialogDismissListener() {
                            @Override
                            public void onDialogDismissed() {
                                enableTabletLayout();
                            }
                        });
                        break;
                    case R.id.itemShare:
                        share();
                        break;
                }
            }
        });
    }

    /**
     * Only rebuilds the layout when adapter is a DocumentContentAdapterTablet. Any other adapter
     * is only redrawn. A new CustomLayoutManager forces the tablet layout to be rebuilt
     * from scratch.
     */
    public void enableTabletLayout() {
        // Example: on a phone the adapter is a DocumentContentAdapter, so only
        // notifyDataSetChanged runs; while content is not built yet the adapter is null and
        // nothing happens.
        if (!(adapter instanceof DocumentContentAdapterTablet)) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
            return;
        }
        // После изменения шрифта пересоздаем tablet лейаут
        DocumentContentAdapterTablet tabletAdapter = ((DocumentContentAdapterTablet) adapter);
        tabletAdapter.setRebuilt(true);
        // A fresh CustomLayoutManager measures every block again with the new font size.
        recyclerView.setLayoutManager(new CustomLayoutManager());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu runs and inflates the document menu.
        setHasOptionsMenu(true);
        // The helper takes this fragment as its ShareButtonHolder and asks getShareInfo for the
        // title and URL.
        sharePopupHelper = new SharePopupHelper(this);

        if (getArguments() != null) {
            // The fallback values only apply when a key is missing; newInstance always writes all
            // of them.
            showPopular24 = getArguments().getBoolean(FRAGMENT_ARGUMENT_SHOW_POPULAR_24, true);
            isMultimedia = getArguments().getBoolean(FRAGMENT_ARGUMENT_IS_MULTIMEDIA, false);
            isNews = getArguments().getBoolean(FRAGMENT_ARGUMENT_IS_NEWS, false);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout root must be a RecyclerView, as it is cast here and stored for the
        // adapter.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.recycler_view, container, false);
        // На телефоне используется обычный вертикальный список
        if (!VDApplication.isTablet()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));
        } else {
            // На планшете используется CustomLayoutManager
            recyclerView.setLayoutManager(new CustomLayoutManager());
        }
        return recyclerView;
    }

    /**
     * Precondition: the fragment has arguments, otherwise it throws. Background updates of the
     * popular-24 list and the comment count start only when they are stale and the network is up;
     * their results come back through the listeners.
     */
    protected Document loadDocument() {
        if (getArguments() == null)
            throw new RuntimeException(getClass().getSimpleName() + " was not created using getInstance(..)");
        // Assigned here so that onResume can attach popular24Listener; each popular24Listener
        // callback calls loadDocument again and reassigns it.
        popular24List = Popular24List.getInstance();
        if (popular24List.needsUpdate() && Utils.isNetworkAvailable(getActivity())) {
            popular24List.update(false);
        }
        // Each call decodes a new document from the arguments and fetches the comment count
        // instance for it.
        Document document = DocumentBundleConverter.getDocument(getArguments());
        commentCount = DocumentCommentCount.getInstance(document);
        if (commentCount.needsUpdate() && Utils.isNetworkAvailable(getActivity()))
            commentCount.update(false);
        return document;
    }

    @Override
    public void onDestroyView() {
        // On a tablet the layout manager is always a CustomLayoutManager, set in createContentView
        // or enableTabletLayout, so the cast holds; on a phone nothing is released.
        if (VDApplication.isTablet()) {
            ((CustomLayoutManager) recyclerView.getLayoutManager()).release();
            // Отвязываем адаптер от RecyclerView
            recyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with activate in onStop: the helper is inactive while the fragment is resumed.
        sharePopupHelper.deactivate();

        // getBoolean without a fallback yields false, so an article is only marked read when its
        // title is shown.
        if (getArguments() != null && getArguments().getBoolean(FRAGMENT_ARGUMENT_SHOW_TITLE)) {
            // Отмечаем документ прочитанным
            ((Document) model).markAsRead();
        }
        // Удаляем слушатель перед добавлением, чтобы не добавить его дважды
        if (subscriptionProducts != null) {
            // subscriptionProducts exists only after a forbidden article has been shown;
            // popular24List exists only after loadDocument has run.
            subscriptionProducts.removeListener(subscriptionListener);
            subscriptionProducts.addListener(subscriptionListener);
        }
        if (popular24List != null)
            popular24List.addListener(popular24Listener);

        // authorizationStateChanged then refreshes and rebuilds the content when the user changes.
        AuthorizationManager.addAuthorizationStateListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so no listener outlives the resumed state.
        if (subscriptionProducts != null)
            subscriptionProducts.removeListener(subscriptionListener);
        if (popular24List != null)
            popular24List.removeListener(popular24Listener);
        AuthorizationManager.removeAuthorizationStateListener(this);
    }

    protected void updateContent(Document document) {
        if (adapter == null) {
            // Адаптер выбирается в зависимости от платформы и типа документа
            if (!VDApplication.isTablet()) {
                // Phone adapters are given the cast model while tablet adapters are given the
                // parameter; the multimedia tablet adapter is the only one built without isNews.
                if (!isMultimedia)
                    adapter = new DocumentContentAdapter(getActivity(), (Document) model, commentCount, popular24List, showPopular24, isNews);
                else
                    adapter = new MultimediaDocumentContentAdapter(getActivity(), (Document) model, commentCount, popular24List, showPopular24, isNews);
            } else {
                if (!isMultimedia)
                    adapter = new DocumentContentAdapterTablet(getActivity(), document, commentCount, popular24List, showPopular24, isNews);
                else
                    adapter = new MultimediaDocumentContentAdapterTablet(getActivity(), document, commentCount, popular24List, showPopular24);
            }
        } else {
            adapter.setDocument(document, commentCount);
            // Если обновляется только содержимое документа, то требуется принудительный вызов notifyDataSetChanged.
            adapter.notifyDataSetChanged();
        }

        // Адаптер устанавливается в RecyclerView только один раз
        if (recyclerView.getAdapter() == null) {
            // After onDestroyView, createContentView makes a new RecyclerView without an adapter,
            // so this branch attaches the kept adapter to it.
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // Для закрытой статьи один раз загружаем список подписок
        if (document.isForbidden() && subscriptionProducts == null) {
            subscriptionProducts = SubscriptionProductsList.getInstance();
            // Removing before adding keeps a single registration on the shared instance.
            subscriptionProducts.removeListener(subscriptionListener);
            subscriptionProducts.addListener(subscriptionListener);
            // Результат обновления обрабатывается в subscriptionListener
            if (subscriptionProducts.needsUpdate()) {
                // On success subscriptionListener calls refreshAfterPriceLoaded; a failed update
                // leaves the content as it is.
                subscriptionProducts.update(true);
            } else if (subscriptionProducts.getMonthlySubscription() == null || subscriptionProducts.getMonthlySubscription().hasPrice()) {
                // Нет информации о продукте покупки или цена покупки уже загружена
            } else {
                // The monthly product is known but has no price yet, so the prices are loaded
                // directly and the list is redrawn afterwards.
                refreshAfterPriceLoaded();
            }
        }

        if (bottomBar != null) {
            // Only fragments that created their own bottom bar pass the document to it.
            bottomBar.setDocument(document);
        }
    }

    @Override
    protected String getTitle2() {
        // Example: title flag on and news gives the news menu label; on and not news gives the
        // first rubric's title, or an empty string when categories or rubric are missing; flag off
        // gives null.
        return getArguments().getBoolean(FRAGMENT_ARGUMENT_SHOW_TITLE) ? (isNews ? getString(R.string.menu_news) : (((Document) model).getCategories() != null && ((Document) model).getCategories().getFirstRubric() != null ? ((Document) model).getCategories().getFirstRubric().getTitle() : "")) : null;
    }

    @Override
    protected View.OnClickListener getTitleClickListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a non-news article every menu item whose title equals the first rubric's
                // title is opened and logged, with no stop after the first match; no match does
                // nothing.
                if (!isNews && ((Document) model).getCategories() != null && ((Document) model).getCategories().getFirstRubric() != null) {
                    for (MenuItem i : MenuItemsList.getList().getMenuItems()) {
                        if (i.getTitle().equals(((Document) model).getCategories().getFirstRubric().getTitle())) {
                            getMainActivity().openMenuItem(i);
                            Analytics.trackFbEvent(Analytics.FbEvent.RUBRIC_HEADER_CLICKED);
                        }
                    }
                } else if (isNews) {
                    Analytics.trackFbEvent(Analytics.FbEvent.RUBRIC_HEADER_CLICKED);
                    getMainActivity().openMenuItem(StaticMenuItem.NEWS);
                }
            }
        };
        return listener;
    }

    @Override
    protected void updateTitle() {
        // With the title flag off the base title update is skipped entirely.
        if (getArguments().getBoolean(FRAGMENT_ARGUMENT_SHOW_TITLE)) {
            super.updateTitle();
        }
    }

    @Override
    protected void onModelUpdated(UpdatableModel model) {
        updateContent((Document) model);
    }

    @Override
    protected UpdatableModel createModel() {
        return loadDocument();
    }

    @Override
    public void updateStarted(UpdatableModel model) {
        // Routed through refreshDocument so that every document refresh also forces a comment
        // count update.
        refreshDocument((Document) model);
    }

    public void refreshDocument(Document document) {
        super.updateStarted(document);
        if (commentCount != null) {
            // commentCount is null until loadDocument has run, so the forced update is skipped
            // before then.
            commentCount.update(true);
        }
    }

    @Override
    public void updateVisibility() {
        super.updateVisibility();
        // Connectivity is checked again after each visibility update, but onConnectivityChanged in
        // this class has an empty body.
        boolean isOnline = Utils.isNetworkAvailable(getMainActivity());
        onConnectivityChanged(isOnline);
    }

    @Override
    protected void onConnectivityChanged(boolean isOnline) {
    }

    @Override
    protected boolean isCollapsible() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // share looks up R.id.actionShare in the activity to anchor its popup under that view.
        inflater.inflate(R.menu.document, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Skipped while the fragment is detached, since the network check needs the activity.
        if (getActivity() != null)
            onConnectivityChanged(Utils.isNetworkAvailable(getActivity()));
    }

    public void share() {
        // The same action toggles the popup: a second press closes it.
        if (sharePopupHelper.isShowing()) {
            // Повторное нажатие скрывает попап
            sharePopupHelper.dismiss();
        } else {
            // Without a share action in the activity, for example when sharing from the bottom
            // bar, the popup is shown at the inherited contentContainer instead.
            View actionShare = getActivity().findViewById(R.id.actionShare);
            if (actionShare != null) {
                sharePopupHelper.showAsDropDown(actionShare);
            } else {
                sharePopupHelper.showAtLocation(contentContainer);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        sharePopupHelper.activate();
    }

    @Override
    protected String getScreenName() {
        // Joins the document id and title after a fixed prefix; with no model only the prefix and
        // separator remain.
        return "Статья Деловой Курьер - " + (model != null ? ((Document) model).getDocumentId() + " - " + ((Document) model).getTitle() : "");
    }

    @Override
    protected boolean isShareEnabled() {
        return true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    protected boolean shouldUseSwipeRefresh() {
        // Swipe refresh is offered only for a non-empty document; the model must already exist
        // here.
        return !((Document) model).isEmpty();
    }

    @Override
    protected boolean isHeaderEnabled() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only to close an open share popup; false leaves back handling to the
        // caller.
        if (sharePopupHelper.isShowing()) {
            sharePopupHelper.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onVisibilityChanged() {
        // Called when the pager reports a visibility change; applies the light theme before
        // onBecameVisible runs.
        getMainActivity().applyLightTheme();
        onBecameVisible();
    }

    @Override
    public SharePopupHelper.ShareInfo getShareInfo() {
        return new SharePopupHelper.ShareInfo(((Document) model).getTitle(), ((Document) model).getUrl());
    }

    @Override
    public FragmentManager getFragmentManager2() {
        return getFragmentManager();
    }

    @Override
    protected void refreshIfNeeded() {
        // Without arguments refreshing is allowed; with ALLOW_UPDATE false the base refresh never
        // runs.
        if (getArguments() == null || getArguments().getBoolean(FRAGMENT_ARGUMENT_ALLOW_UPDATE)) {
            super.refreshIfNeeded();
        }
    }

    // Перерисовывает контент после загрузки цен
    private void refreshAfterPriceLoaded() {
        Purchases.loadPrices(new Purchases.PriceLoadedListener() {
            @Override
            public void onPricesLoaded() {
                // The callback may arrive after the fragment lost its activity or adapter, so both
                // are checked before redrawing.
                if (getActivity() != null && recyclerView.getAdapter() != null) {
                    // Scrolling is stopped before the full redraw.
                    recyclerView.stopScroll();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    private UpdatableModel.UpdateListener<SubscriptionProductsList> subscriptionListener = new UpdatableModel.UpdateListener<SubscriptionProductsList>() {

        @Override
        public void updateStarted(SubscriptionProductsList updatable) {
        }

        @Override
        public void onUpdated(SubscriptionProductsList updatable, boolean success, API.Error error) {
            // Only a successful update triggers the price load; failures are ignored.
            if (success) {
                refreshAfterPriceLoaded();
            }
        }
    };

    private UpdatableModel.UpdateListener<Popular24List> popular24Listener = new UpdatableModel.UpdateListener<Popular24List>() {

        @Override
        public void updateStarted(Popular24List updatable) {
        }

        @Override
        public void onUpdated(Popular24List updatable, boolean success, API.Error error) {
            // On success the document is rebuilt from the arguments via loadDocument, which may
            // also start stale updates, and redrawn; a null adapter means the content isn't built
            // yet.
            if (success && adapter != null) {
                adapter.setDocument(loadDocument(), commentCount);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void authorizationStateChanged(User user) {
        // The refresh goes through refreshIfNeeded, so ALLOW_UPDATE still applies, and the content
        // is rebuilt at once from the current model.
        refreshIfNeeded();
        updateContent((Document) model);
    }
}
