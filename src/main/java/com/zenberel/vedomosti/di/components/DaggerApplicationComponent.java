/*
 * Dagger application component that hands out an Android Context and one shared DorraRaService.
 * The Builder takes the required ApplicationModule, and build() passes it to the constructor,
 * which stores it and then wires the providers in initialize(). The service provider is built on
 * top of the context provider, so the service gets its Context from the module through that chain.
 */
package com.zenberel.vedomosti.di.components;

import android.content.Context;

import com.zenberel.utils.DorraRaService;
import com.zenberel.utils.DorraRaService_Factory;
import com.zenberel.vedomosti.di.modules.ApplicationModule;
import com.zenberel.vedomosti.di.modules.ApplicationModule_ProvideContextFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> contextProvider;

  private Provider<DorraRaService> dorraRaServiceProvider;

  private final ApplicationModule applicationModule;

  private DaggerApplicationComponent(ApplicationModule applicationModuleParam) {
    this.applicationModule = applicationModuleParam;
    initialize(applicationModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationModule applicationModuleParam) {
    // Created first because the DorraRaService factory on the next line is built from this
    // provider.
    this.contextProvider = ApplicationModule_ProvideContextFactory.create(applicationModuleParam);
    // DoubleCheck memoizes the result, so a single DorraRaService is created on first use and
    // shared on every later call.
    this.dorraRaServiceProvider = DoubleCheck.provider(DorraRaService_Factory.create(contextProvider));
  }

  @Override
  public Context context() {
    // Asks the module directly rather than going through contextProvider, so each call reaches the
    // module again, and a null result throws.
    return ApplicationModule_ProvideContextFactory.provideContext(applicationModule);
  }

  @Override
  public DorraRaService dorraRaService() {
    return dorraRaServiceProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public Builder setApplicationModule(ApplicationModule applicationModuleParam) {
      // A null module is rejected here with a NullPointerException instead of failing later in
      // build().
      this.applicationModule = Preconditions.checkNotNull(applicationModuleParam);
      return this;
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException if setApplicationModule was never called, so the component
      // cannot be built without its module.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerApplicationComponent(applicationModule);
    }
  }
}
