/*
 * Dagger factory for NetworkDocumentListRepository with no dependencies; each get() call runs the
 * no-argument constructor again, so two calls give two distinct repository objects.
 */
package com.zenberel.vedomosti.data.repository.documentList;

import dagger.internal.Factory;

public final class NetworkDocumentListRepository_Factory implements Factory<NetworkDocumentListRepository> {
  private static final NetworkDocumentListRepository_Factory INSTANCE = new NetworkDocumentListRepository_Factory();

  @Override
  public NetworkDocumentListRepository get() {
    return new NetworkDocumentListRepository();
  }
}
