/*
 * Wraps RepositoryModule.gamesDataManager as a Factory. A Provider supplies the Repository it
 * depends on. get asks that provider for a repository, then calls the module through the static
 * method, which throws if the module returns null. Nothing is cached, so each call wraps the
 * repository in a new GamesDataManagerV3.
 */
package com.dordazo.emulators.play.core.di;

import com.dordazo.emulators.play.data.GamesDataManager;
import com.dordazo.emulators.play.data.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_GamesDataManagerFactory implements Factory<GamesDataManager> {
  private final RepositoryModule module;

  private final Provider<Repository> repositoryProvider;

  public RepositoryModule_GamesDataManagerFactory(RepositoryModule module,
      Provider<Repository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GamesDataManager get() {
    // The repository is fetched anew on each get, so repeated calls may wrap different repository
    // instances unless the provider returns a shared one.
    return gamesDataManager(module, repositoryProvider.get());
  }

  public static RepositoryModule_GamesDataManagerFactory create(RepositoryModule module,
      Provider<Repository> repositoryProvider) {
    return new RepositoryModule_GamesDataManagerFactory(module, repositoryProvider);
  }

  public static GamesDataManager gamesDataManager(RepositoryModule instance,
      Repository repository) {
    return Preconditions.checkNotNullFromProvides(instance.gamesDataManager(repository));
  }
}
