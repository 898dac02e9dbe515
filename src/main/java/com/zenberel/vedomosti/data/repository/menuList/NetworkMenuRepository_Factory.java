/*
 * Dagger factory for NetworkMenuRepository with no dependencies; each get() returns a new
 * repository, and no instance is cached between calls.
 */
package com.zenberel.vedomosti.data.repository.menuList;

import dagger.internal.Factory;

public final class NetworkMenuRepository_Factory implements Factory<NetworkMenuRepository> {
  private static final NetworkMenuRepository_Factory INSTANCE = new NetworkMenuRepository_Factory();

  @Override
  public NetworkMenuRepository get() {
    return new NetworkMenuRepository();
  }
}
