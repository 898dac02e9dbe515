/*
 * Dagger factory whose get builds a new DorraRaService each call, taking the Context from the
 * provider at that moment. Each instance therefore starts with an empty hid and has not yet
 * requested the device ids.
 */
package com.zenberel.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DorraRaService_Factory implements Factory<DorraRaService> {
  private final Provider<Context> contextProvider;

  public DorraRaService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static DorraRaService_Factory create(Provider<Context> contextProvider) {
    return new DorraRaService_Factory(contextProvider);
  }

  @Override
  public DorraRaService get() {
    return new DorraRaService(contextProvider.get());
  }
}
