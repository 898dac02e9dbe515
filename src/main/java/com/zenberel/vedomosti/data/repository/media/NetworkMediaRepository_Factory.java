/*
 * Dagger factory for NetworkMediaRepository; get() calls the no-argument constructor on each
 * request, so every call yields a separate instance.
 */
package com.zenberel.vedomosti.data.repository.media;

import dagger.internal.Factory;

public final class NetworkMediaRepository_Factory implements Factory<NetworkMediaRepository> {
  private static final NetworkMediaRepository_Factory INSTANCE = new NetworkMediaRepository_Factory();

  @Override
  public NetworkMediaRepository get() {
    return new NetworkMediaRepository();
  }
}
