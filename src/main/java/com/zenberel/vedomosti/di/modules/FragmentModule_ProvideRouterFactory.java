/*
 * Dagger factory that gets a RouterInterface from FragmentModule.provideRouter() on each get(),
 * keeping no result between calls.
 */
package com.zenberel.vedomosti.di.modules;

import com.zenberel.vedomosti.presentation.ui.router.RouterInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_ProvideRouterFactory implements Factory<RouterInterface> {
  private final FragmentModule module;

  public FragmentModule_ProvideRouterFactory(FragmentModule module) {
    this.module = module;
  }

  public static RouterInterface provideRouter(FragmentModule instance) {
    // A null router from the module is turned into a NullPointerException with this message
    // instead of being returned.
    return Preconditions.checkNotNull(instance.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RouterInterface get() {
    return provideRouter(module);
  }
}
