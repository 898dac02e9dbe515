/*
 * Binds MenuFragment's recyclerView to the R.id.menuRecycler view found in the source, failing if
 * that view is absent, and clears the reference again in reset.
 */
package com.zenberel.vedomosti.ui.menu;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class MenuFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MenuFragment target, Object source)
    {
        target.recyclerView = ((RecyclerView)finder.findRequiredView(source, R.id.menuRecycler, "field 'listView'"));
    }
    
    public static void reset(MenuFragment target)
    {
        target.recyclerView = null;
    }
}
