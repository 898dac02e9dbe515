/*
 * Gives list fragments a RecyclerView content view with a vertical LinearLayoutManager and turns
 * on the options menu. The profile action opens the profile screen when AuthorizationManager
 * reports a current user and the login screen otherwise. All other menu items go to the
 * superclass.
 */
package com.zenberel.vedomosti.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.ui.login.LoginFragment;
import com.zenberel.vedomosti.ui.profile.ProfileFragment;

import ru.vedomosti.android.R;

/**
 * Базовый класс для фрагментов, содержащих список. Предоставляет RecyclerView
 */
public abstract class ListUpdatableFragment<T extends UpdatableModel>
        extends UpdatableFragment<T> {

    protected RecyclerView recyclerView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View recyclerView = inflater.inflate(R.layout.recycler_view, container, false);
        // inject sets the recyclerView field, which the local variable of the same name shadows,
        // from the inflated view; the field must be set before the layout manager call below.
        ButterKnife.inject(this, recyclerView);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onOptionsItemSelected is not called for the fragment's menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.actionProfile:
               if(AuthorizationManager.getCurrentUser() != null){
                   MainActivity.showTitledFragment(new ProfileFragment(), R.string.profile);
               }else {
                   MainActivity.showTitledFragment(new LoginFragment(), R.string.login);
               }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
