/*
 * Dagger factory for NetworkFileRepository that takes no dependencies; every get() call returns a
 * freshly constructed repository, so nothing is shared between callers.
 */
package com.zenberel.vedomosti.data.repository.fileRepository;

import dagger.internal.Factory;

public final class NetworkFileRepository_Factory implements Factory<NetworkFileRepository> {
  private static final NetworkFileRepository_Factory INSTANCE = new NetworkFileRepository_Factory();

  @Override
  public NetworkFileRepository get() {
    return new NetworkFileRepository();
  }
}
