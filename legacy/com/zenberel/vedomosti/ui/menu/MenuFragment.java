/*
 * Menu screen fragment that shows a two-column grid filled by a MenuAdapter. Middle items take one
 * column each and every other row spans both. The adapter's rows are rebuilt whenever the shared
 * MenuItemsList model updates or the authorization state changes. Update errors are ignored, so
 * the menu keeps its current rows.
 */
package com.zenberel.vedomosti.ui.menu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.MenuItemsList;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.User;
import com.zenberel.vedomosti.ui.UpdatableFragment;
import com.zenberel.vedomosti.ui.menu.adapter.MenuAdapter;
import com.zenberel.vedomosti.ui.menu.adapter.ViewType;

import ru.vedomosti.android.R;

public class MenuFragment extends UpdatableFragment implements AuthorizationManager.AuthorizationStateListener,
        MainMenu.MenuListener {

    RecyclerView recyclerView;

    private MenuAdapter adapter;

    @Override
    protected void onModelUpdated(UpdatableModel model) {
        onMenuItemsLoaded((MenuItemsList) model);
    }

    @Override
    protected UpdatableModel createModel() {
        return getMenuItemsList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so login and logout rebuild the
        // rows, including the profile title and the subscription item, only while the menu is
        // resumed.
        AuthorizationManager.addAuthorizationStateListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AuthorizationManager.removeAuthorizationStateListener(this);
    }

    @Override
    protected void onUpdateError(API.Error error) {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's refresh layout is switched off for the menu.
        refreshLayout.setEnabled(false);
        View view = inflater.inflate(R.layout.fragment_menu, container, false);

        // Injection has to come before recyclerView is used below.
        ButterKnife.inject(this, view);

        adapter = new MenuAdapter();

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        // The lookup reads the adapter field at layout time, and it relies on MenuAdapter padding
        // the middle block to an even count so that no middle row is left half empty.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Средние пункты занимают один столбец, остальные - оба
                return adapter.getItemViewType(position) == ViewType.MIDDLE_ITEM.ordinal() ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Fills the rows at once from whatever MenuItemsList currently holds, without waiting for
        // a model update.
        adapter.rebuildItems();

        return view;
    }

    protected MenuItemsList getMenuItemsList() {
        return MenuItemsList.getList();
    }

    @SuppressWarnings("UnusedParameters")
    protected void onMenuItemsLoaded(MenuItemsList menuItemsList) {
        adapter.rebuildItems();
        MenuElement selectedElement = MainMenu.getInstance().getSelectedElement();
        onElementChanged(selectedElement);
    }

    @Override
    public void onElementChanged(MenuElement element) {
    }

    @Override
    public void authorizationStateChanged(User data) {
        adapter.rebuildItems();
    }

    @Override
    protected void updateViewState() {
    }
}
