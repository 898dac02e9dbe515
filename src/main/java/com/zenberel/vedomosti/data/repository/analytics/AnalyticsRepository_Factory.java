/*
 * Dagger factory for AnalyticsRepository; get() calls the no-argument constructor each time, so
 * every call yields a separate, unshared instance.
 */
package com.zenberel.vedomosti.data.repository.analytics;

import dagger.internal.Factory;

public final class AnalyticsRepository_Factory implements Factory<AnalyticsRepository> {
  private static final AnalyticsRepository_Factory INSTANCE = new AnalyticsRepository_Factory();

  @Override
  public AnalyticsRepository get() {
    return new AnalyticsRepository();
  }
}
