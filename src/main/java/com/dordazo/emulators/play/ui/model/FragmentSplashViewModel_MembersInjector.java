/*
 * Fills FragmentSplashViewModel's two @Inject fields from providers, gamesDataManager first and
 * then repository. The static setters write the fields directly and can also be used on their own.
 */
package com.dordazo.emulators.play.ui.model;

import com.dordazo.emulators.play.data.GamesDataManager;
import com.dordazo.emulators.play.data.repository.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentSplashViewModel_MembersInjector implements MembersInjector<FragmentSplashViewModel> {
  private final Provider<GamesDataManager> gamesDataManagerProvider;

  private final Provider<Repository> repositoryProvider;

  public FragmentSplashViewModel_MembersInjector(Provider<GamesDataManager> gamesDataManagerProvider,
      Provider<Repository> repositoryProvider) {
    this.gamesDataManagerProvider = gamesDataManagerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<FragmentSplashViewModel> create(
      Provider<GamesDataManager> gamesDataManagerProvider,
      Provider<Repository> repositoryProvider) {
    return new FragmentSplashViewModel_MembersInjector(gamesDataManagerProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(FragmentSplashViewModel instance) {
    // Both fields are set before the view model's constructor calls fillDB, which uses
    // gamesDataManager.
    injectGamesDataManager(instance, gamesDataManagerProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectGamesDataManager(FragmentSplashViewModel instance,
      GamesDataManager gamesDataManager) {
    instance.gamesDataManager = gamesDataManager;
  }

  /**
   * Direct assignment, so the field must stay visible to this class in the same package.
   */
  public static void injectRepository(FragmentSplashViewModel instance, Repository repository) {
    instance.repository = repository;
  }
}
