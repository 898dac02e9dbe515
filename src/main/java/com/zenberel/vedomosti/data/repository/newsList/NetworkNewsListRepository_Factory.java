/*
 * Dagger factory for NetworkNewsListRepository; get() builds a fresh repository from the
 * no-argument constructor each time, keeping no state between calls.
 */
package com.zenberel.vedomosti.data.repository.newsList;

import dagger.internal.Factory;

public final class NetworkNewsListRepository_Factory implements Factory<NetworkNewsListRepository> {
  private static final NetworkNewsListRepository_Factory INSTANCE = new NetworkNewsListRepository_Factory();

  @Override
  public NetworkNewsListRepository get() {
    return new NetworkNewsListRepository();
  }
}
