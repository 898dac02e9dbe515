/*
 * Dagger factory for NetworkCommentsRepository that needs no dependencies; each get() builds a new
 * instance, so callers that need one shared object must keep it themselves.
 */
package com.zenberel.vedomosti.data.repository.comments;

import dagger.internal.Factory;

public final class NetworkCommentsRepository_Factory implements Factory<NetworkCommentsRepository> {
  private static final NetworkCommentsRepository_Factory INSTANCE = new NetworkCommentsRepository_Factory();

  @Override
  public NetworkCommentsRepository get() {
    return new NetworkCommentsRepository();
  }
}
