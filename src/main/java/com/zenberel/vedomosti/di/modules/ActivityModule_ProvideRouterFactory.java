/*
 * Dagger factory that gets a RouterInterface from ActivityModule.provideRouter() on each get(),
 * caching nothing between calls.
 */
package com.zenberel.vedomosti.di.modules;

import com.zenberel.vedomosti.presentation.ui.router.RouterInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideRouterFactory implements Factory<RouterInterface> {
  private final ActivityModule module;

  public ActivityModule_ProvideRouterFactory(ActivityModule module) {
    this.module = module;
  }

  public static RouterInterface provideRouter(ActivityModule instance) {
    // A null router from the module becomes a NullPointerException with this message, so callers
    // never receive null.
    return Preconditions.checkNotNull(instance.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RouterInterface get() {
    return provideRouter(module);
  }
}
