/*
 * Fills and clears the toolbar fields of DocumentsListsPagerFragment.ToolbarViewHolder. inject
 * assigns title, logo and slash from lookups of the toolbarTitle, toolbarLogo and toolbarSlash ids
 * in source, and reset sets all three back to null.
 */
package com.zenberel.vedomosti.ui.documentlist;

import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class DocumentsListsPagerFragment$ToolbarViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DocumentsListsPagerFragment.ToolbarViewHolder target, Object source) {
    target.title = (TextView) finder.a(source, R.id.toolbarTitle, "field 'toolbarTitle'");
    target.logo = finder.a(source, R.id.toolbarLogo, "field 'toolbarLogo'");
    target.slash = finder.a(source, R.id.toolbarSlash);
  }

  public static void reset(DocumentsListsPagerFragment.ToolbarViewHolder target) {
    target.title = null;
    target.logo = null;
    target.slash = null;
  }
}
