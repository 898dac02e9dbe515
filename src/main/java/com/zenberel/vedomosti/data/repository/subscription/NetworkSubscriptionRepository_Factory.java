/*
 * Dagger factory for NetworkSubscriptionRepository with no dependencies; each get() builds a new
 * repository, so callers that need one shared instance must keep it themselves.
 */
package com.zenberel.vedomosti.data.repository.subscription;

import dagger.internal.Factory;

public final class NetworkSubscriptionRepository_Factory implements Factory<NetworkSubscriptionRepository> {
  private static final NetworkSubscriptionRepository_Factory INSTANCE = new NetworkSubscriptionRepository_Factory();

  @Override
  public NetworkSubscriptionRepository get() {
    return new NetworkSubscriptionRepository();
  }
}
