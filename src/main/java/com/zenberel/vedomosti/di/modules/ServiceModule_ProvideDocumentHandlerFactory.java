/*
 * Dagger factory that obtains a DocumentHandler from ServiceModule.provideDocumentHandler() on
 * every get() call, caching nothing.
 */
package com.zenberel.vedomosti.di.modules;

import com.zenberel.onesignal.handlers.DocumentHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideDocumentHandlerFactory implements Factory<DocumentHandler> {
  private final ServiceModule module;

  public ServiceModule_ProvideDocumentHandlerFactory(ServiceModule module) {
    this.module = module;
  }

  public static DocumentHandler provideDocumentHandler(ServiceModule instance) {
    // A null handler from the module becomes a NullPointerException carrying this message rather
    // than being passed on.
    return Preconditions.checkNotNull(instance.provideDocumentHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DocumentHandler get() {
    return provideDocumentHandler(module);
  }
}
