/*
 * Dagger factory whose get() builds a fresh FileStore on every call, with no dependencies or
 * caching.
 */
package com.zenberel.vedomosti.data.fileStore;

import dagger.internal.Factory;

public final class FileStore_Factory implements Factory<FileStore> {
  private static final FileStore_Factory INSTANCE = new FileStore_Factory();

  @Override
  public FileStore get() {
    return new FileStore();
  }
}
