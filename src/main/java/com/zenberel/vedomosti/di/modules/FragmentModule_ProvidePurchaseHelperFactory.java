/*
 * Dagger factory that asks FragmentModule.providePurchasesHelper() for a PurchasesHelperInterface
 * on every get(); nothing is cached, so each call reaches the module.
 */
package com.zenberel.vedomosti.di.modules;

import com.zenberel.vedomosti.presentation.purchase.PurchasesHelperInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_ProvidePurchaseHelperFactory implements Factory<PurchasesHelperInterface> {
  private final FragmentModule module;

  public FragmentModule_ProvidePurchaseHelperFactory(FragmentModule module) {
    this.module = module;
  }

  public static PurchasesHelperInterface providePurchaseHelper(FragmentModule instance) {
    // A null helper from the module becomes a NullPointerException carrying this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(instance.providePurchasesHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PurchasesHelperInterface get() {
    return providePurchaseHelper(module);
  }
}
