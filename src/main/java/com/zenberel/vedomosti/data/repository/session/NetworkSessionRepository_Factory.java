/*
 * Dagger factory for NetworkSessionRepository; get() calls the no-argument constructor on each
 * request, so any session state lives in separate instances.
 */
package com.zenberel.vedomosti.data.repository.session;

import dagger.internal.Factory;

public final class NetworkSessionRepository_Factory implements Factory<NetworkSessionRepository> {
  private static final NetworkSessionRepository_Factory INSTANCE = new NetworkSessionRepository_Factory();

  @Override
  public NetworkSessionRepository get() {
    return new NetworkSessionRepository();
  }
}
