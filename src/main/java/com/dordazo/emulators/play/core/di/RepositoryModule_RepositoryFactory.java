/*
 * Wraps RepositoryModule.repository as a Factory with two inputs, a Context provider and a
 * GamesDatabase provider. get reads both providers in that order, then calls the module through
 * the static method, which throws on a null result. The module returns RepositoryImpl.getInstance,
 * so whether calls share a repository is decided there.
 */
package com.dordazo.emulators.play.core.di;

import android.content.Context;

import com.dordazo.emulators.play.data.database.GamesDatabase;
import com.dordazo.emulators.play.data.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_RepositoryFactory implements Factory<Repository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GamesDatabase> gdbProvider;

  public RepositoryModule_RepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider, Provider<GamesDatabase> gdbProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gdbProvider = gdbProvider;
  }

  @Override
  public Repository get() {
    // The context is read before the database. Both providers are queried on every get.
    return repository(module, contextProvider.get(), gdbProvider.get());
  }

  public static RepositoryModule_RepositoryFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<GamesDatabase> gdbProvider) {
    return new RepositoryModule_RepositoryFactory(module, contextProvider, gdbProvider);
  }

  // The component calls this directly with a context and a database it has already resolved.
  public static Repository repository(RepositoryModule instance, Context context,
      GamesDatabase gdb) {
    return Preconditions.checkNotNullFromProvides(instance.repository(context, gdb));
  }
}
