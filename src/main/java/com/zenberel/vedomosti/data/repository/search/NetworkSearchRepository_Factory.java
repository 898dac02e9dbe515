/*
 * Dagger factory for NetworkSearchRepository that needs no inputs; every get() call constructs a
 * new repository, so two calls never return the same object.
 */
package com.zenberel.vedomosti.data.repository.search;

import dagger.internal.Factory;

public final class NetworkSearchRepository_Factory implements Factory<NetworkSearchRepository> {
  private static final NetworkSearchRepository_Factory INSTANCE = new NetworkSearchRepository_Factory();

  @Override
  public NetworkSearchRepository get() {
    return new NetworkSearchRepository();
  }
}
