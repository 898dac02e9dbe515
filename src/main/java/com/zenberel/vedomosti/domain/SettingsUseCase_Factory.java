/*
 * Dagger factory that creates a new SettingsUseCase on every get() call, with no dependencies.
 */
package com.zenberel.vedomosti.domain;

import dagger.internal.Factory;

public final class SettingsUseCase_Factory implements Factory<SettingsUseCase> {
  private static final SettingsUseCase_Factory INSTANCE = new SettingsUseCase_Factory();

  @Override
  public SettingsUseCase get() {
    return new SettingsUseCase();
  }
}
