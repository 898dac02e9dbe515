/*
 * Dagger factory for NetworkFavoriteRepository; get() builds a new repository with the no-argument
 * constructor each time, holding no state between calls.
 */
package com.zenberel.vedomosti.data.repository.favorites;

import dagger.internal.Factory;

public final class NetworkFavoriteRepository_Factory implements Factory<NetworkFavoriteRepository> {
  private static final NetworkFavoriteRepository_Factory INSTANCE = new NetworkFavoriteRepository_Factory();

  @Override
  public NetworkFavoriteRepository get() {
    return new NetworkFavoriteRepository();
  }
}
