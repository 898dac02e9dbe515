/*
 * Dagger factory that asks FragmentModule.provideSocialHelper() for a SocialHelper on every get(),
 * so each call reaches the module.
 */
package com.zenberel.vedomosti.di.modules;

import com.zenberel.vedomosti.presentation.social.SocialHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_ProvideSocialHelperFactory implements Factory<SocialHelper> {
  private final FragmentModule module;

  public FragmentModule_ProvideSocialHelperFactory(FragmentModule module) {
    this.module = module;
  }

  public static SocialHelper provideSocialHelper(FragmentModule instance) {
    // A null helper from the module throws NullPointerException with this message, so the result
    // is never null.
    return Preconditions.checkNotNull(instance.provideSocialHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SocialHelper get() {
    return provideSocialHelper(module);
  }
}
