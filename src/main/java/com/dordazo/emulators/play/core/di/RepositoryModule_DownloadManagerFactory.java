/*
 * Wraps RepositoryModule.downloadManager as a Factory whose Context comes from an injected
 * Provider. get reads that provider, then calls the module through the static method, which throws
 * on a null result. No instance is kept, so each get yields a new DownloadManager.
 */
package com.dordazo.emulators.play.core.di;

import android.content.Context;

import com.dordazo.emulators.play.utils.downloader.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_DownloadManagerFactory implements Factory<DownloadManager> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public RepositoryModule_DownloadManagerFactory(RepositoryModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadManager get() {
    // The provider is read on every get, so each download manager gets a fresh context lookup.
    return downloadManager(module, contextProvider.get());
  }

  public static RepositoryModule_DownloadManagerFactory create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new RepositoryModule_DownloadManagerFactory(module, contextProvider);
  }

  // The component calls this directly, passing a context it has already resolved.
  public static DownloadManager downloadManager(RepositoryModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.downloadManager(context));
  }
}
