/*
 * Binds four views of a ProfileFragment from the given source: the RecyclerView, the subscribe and
 * restore-purchase buttons, and the ViewGroup holding the buttons. findRequiredView fails with an
 * error naming the field when a view is missing. reset sets all four fields back to null.
 */
package com.zenberel.vedomosti.ui.profile;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class ProfileFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfileFragment target, Object source) {
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.subscribeButton = finder.findRequiredView(source, R.id.continueSubscriptionButton, "field 'subscribeButton'");
    target.restorePurchaseButton = finder.findRequiredView(source, R.id.restorePurchaseButton, "field 'restorePurchaseButton'");
    target.profileButtons = (ViewGroup) finder.findRequiredView(source, R.id.profileButtonsRoot, "field 'profileButtons'");
  }

  public static void reset(ProfileFragment target) {
    target.recyclerView = null;
    target.subscribeButton = null;
    target.restorePurchaseButton = null;
    target.profileButtons = null;
  }
}
