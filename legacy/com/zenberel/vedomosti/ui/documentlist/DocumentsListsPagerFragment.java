/*
 * Pager whose pages are MAIN, NEWS and then one page per menu item. applySearchTextColor rebuilds
 * menuElements in that order from MenuItemsList, on create, on resume and after each successful
 * menu update; the page count and page creation both read that list. Selecting a page sets the
 * toolbar title and logo and marks the item in MainMenu, and selecting an item in MainMenu moves
 * the pager to its page. The menu and selection listeners are registered only between onResume and
 * onPause.
 */
package com.zenberel.vedomosti.ui.documentlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.MenuItemsList;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.ui.AdEventsCounter;
import com.zenberel.vedomosti.ui.ListUpdatableFragment;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.PagerFragment;
import com.zenberel.vedomosti.ui.flatlist.FlatListFragment;
import com.zenberel.vedomosti.ui.menu.MainMenu;
import com.zenberel.vedomosti.ui.menu.MenuElement;
import com.zenberel.vedomosti.ui.menu.StaticMenuItem;
import com.zenberel.vedomosti.ui.news.UpdatableNewsListFragment;

import java.util.ArrayList;
import java.util.List;

public class DocumentsListsPagerFragment extends PagerFragment implements UpdatableModel.UpdateListener, MainMenu.OnMenuElementSelectedListener {
    private List<MenuElement> menuElements;
    private MenuItemsList menuItems;
    /**
     * Lets setToolbarTitle run once per page selection; onPageSelected clears it before calling
     * onPageChanged.
     */
    private boolean titleReported = false;


    /**
     * Its fields are assigned and cleared by
     * DocumentsListsPagerFragment$ToolbarViewHolder$$ViewInjector.
     */
    class ToolbarViewHolder {
        TextView title;
        View logo;
        View slash;
    }

    @Override
    public void onUpdated(UpdatableModel model, boolean result, API.Error error) {
        // The cast holds because this fragment registers as a listener only on menuItems, in
        // onResume.
        onMenuUpdated((MenuItemsList) model, result, error);
    }

    @Override
    public void updateStarted(UpdatableModel model) {
        onMenuUpdateStarted((MenuItemsList) model);
    }

    public static DocumentsListsPagerFragment newInstance(MenuElement item) {
        DocumentsListsPagerFragment fragment = new DocumentsListsPagerFragment();
        Bundle bundle = new Bundle();
        // The item must be Serializable to go into the bundle; onCreateView reads it back and
        // jumps to its page.
        bundle.putSerializable("FRAGMENT_ARGUMENT_MENU_ITEM", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuItems = MenuItemsList.getList();
        menuElements = new ArrayList<MenuElement>();
        // Builds the page list before any view exists. viewPager is still null at this point, and
        // applySearchTextColor checks for that.
        applySearchTextColor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The argument is applied again each time the view is created, so a recreated view reopens
        // on that item's page if the item is still in menuElements.
        if (getArguments() != null && getArguments().containsKey("FRAGMENT_ARGUMENT_MENU_ITEM")) {
            MenuElement item = (MenuElement) getArguments().getSerializable("FRAGMENT_ARGUMENT_MENU_ITEM");
            onMenuElementSelected(item);
        }
        // Sets the toolbar and menu selection for the current page, including the first one shown,
        // without waiting for a page change.
        onPageChanged(viewPager.getCurrentItem());
        return view;
    }

    @Override
    protected Fragment createPage(int position) {
        return createPageFragment(position);
    }

    protected ListUpdatableFragment createPageFragment(int position) {
        // Position 1 is always NEWS after applySearchTextColor, and it gets a news list fragment
        // with no preset list.
        if (position == 1)
            return UpdatableNewsListFragment.newInstance((DocumentsList) null);

        // On tablets, paths containing "galleries" or "video" get a flat list. Every other
        // position, including MAIN at 0, gets a DocumentsListFragment for its relative path.
        if (VDApplication.isTablet() && (menuElements.get(position).getRelativePath().contains("galleries") || menuElements.get(position).getRelativePath().contains("video"))) {
            return FlatListFragment.newInstance(menuElements.get(position).getRelativePath());
        }
        return DocumentsListFragment.newInstance(menuElements.get(position).getRelativePath());
    }

    @Override
    protected int getPageCount() {
        return menuElements.size();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainMenu.getInstance().addElementSelectedListener(this);
        menuItems.addListener(this);
        applySearchTextColor();
    }

    @Override
    public void onPause() {
        super.onPause();
        MainMenu.getInstance().removeElementSelectedListener(this);
        menuItems.removeListener(this);
    }

    @Override
    public boolean onMenuElementSelected(MenuElement item) {
        // indexOf matches by equals. An item that is not in the pager list gives -1 and is
        // ignored, but the method still returns true.
        int index = menuElements.indexOf(item);
        if (index != -1) {
            viewPager.setCurrentItem(index, false); // переключаемся на страницу с такой рубрикой без анимации перехода
        }
        return true;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Reset so that the newly selected page reports its title once.
        titleReported = false;
        onPageChanged(position);
        AdEventsCounter.onPageSelected();
    }

    private void onPageChanged(int position) {
        // Skips a position beyond the list, for example when menuElements has been rebuilt
        // shorter.
        if (menuElements.size() > position) {
            MenuElement item = menuElements.get(position);
            if (!titleReported) {
                setToolbarTitle("Список статей " + item.getTitle());
                titleReported = true;
            }
            MainMenu.getInstance().setSelectedElement(item);
            updateToolbar(item);
        }
    }

    private void updateToolbar(MenuElement item) {
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.setToolbarTitle2(item.getTitle());
            // MAIN shows only the logo. Other items show their title, and show the logo too only
            // on tablets.
            if (item == StaticMenuItem.MAIN) {
                mainActivity.setToolbarTitleVisible(false);
                mainActivity.setLogoVisible(true);
            } else {
                mainActivity.setToolbarTitleVisible(true);
                mainActivity.setLogoVisible(VDApplication.isTablet());
            }
        }
    }

    public void onMenuUpdateStarted(MenuItemsList model) {

    }

    public void onMenuUpdated(MenuItemsList model, boolean result, API.Error error) {
        // Only a successful update rebuilds the pages; a failed update keeps the current list.
        if (result)
            applySearchTextColor();
    }

    private void applySearchTextColor() {
        // Rebuilds the page list with MAIN at 0, NEWS at 1, then the menu items, so menu item k
        // becomes page k+2.
        menuElements.clear();
        menuElements.add(StaticMenuItem.MAIN);
        menuElements.add(StaticMenuItem.NEWS);
        menuElements.addAll(menuItems.getMenuItems());

        // viewPager is null until the view is created, so calls from onCreate change only the
        // list; later calls also reach the pager's adapter.
        if (viewPager != null)
            viewPager.getAdapter().c();
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }

}
