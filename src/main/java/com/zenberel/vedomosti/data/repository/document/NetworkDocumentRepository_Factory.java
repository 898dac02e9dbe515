/*
 * Dagger factory for NetworkDocumentRepository; get() takes no inputs and returns a newly
 * constructed repository on every call, never a cached one.
 */
package com.zenberel.vedomosti.data.repository.document;

import dagger.internal.Factory;

public final class NetworkDocumentRepository_Factory implements Factory<NetworkDocumentRepository> {
  private static final NetworkDocumentRepository_Factory INSTANCE = new NetworkDocumentRepository_Factory();

  @Override
  public NetworkDocumentRepository get() {
    return new NetworkDocumentRepository();
  }
}
