/*
 * Wraps RepositoryModule.gamesDatabase as a Factory fed by a Context Provider. get reads the
 * context, then calls the module through the static method, which throws on a null result. Whether
 * calls share one database depends on GamesDatabase's getInstance, not on this class.
 */
package com.dordazo.emulators.play.core.di;

import android.content.Context;

import com.dordazo.emulators.play.data.database.GamesDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_GamesDatabaseFactory implements Factory<GamesDatabase> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public RepositoryModule_GamesDatabaseFactory(RepositoryModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GamesDatabase get() {
    return gamesDatabase(module, contextProvider.get());
  }

  public static RepositoryModule_GamesDatabaseFactory create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new RepositoryModule_GamesDatabaseFactory(module, contextProvider);
  }

  // The component calls this directly with a context it has already resolved.
  public static GamesDatabase gamesDatabase(RepositoryModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.gamesDatabase(context));
  }
}
