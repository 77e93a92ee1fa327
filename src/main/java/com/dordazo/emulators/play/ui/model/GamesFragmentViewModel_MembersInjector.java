/*
 * Fills the four @Inject fields of GamesFragmentViewModel from their providers. injectMembers
 * takes one value from each provider and writes it through the matching static setter, in the
 * order download manager, repository, last-game repository, games data manager. create and the
 * constructor only hold the providers; nothing is fetched until injectMembers runs. The setters
 * can also be called on their own with ready values.
 */
package com.dordazo.emulators.play.ui.model;

import com.dordazo.emulators.play.data.GamesDataManager;
import com.dordazo.emulators.play.data.repository.LastGameDataRepository;
import com.dordazo.emulators.play.data.repository.Repository;
import com.dordazo.emulators.play.utils.downloader.DownloadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GamesFragmentViewModel_MembersInjector implements MembersInjector<GamesFragmentViewModel> {
  /**
   * Source of the DownloadManager written into the view model's downloadManager field.
   */
  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<Repository> repositoryProvider;

  private final Provider<LastGameDataRepository> lastGameDataRepositoryProvider;

  private final Provider<GamesDataManager> gamesDataManagerProvider;

  public GamesFragmentViewModel_MembersInjector(Provider<DownloadManager> downloadManagerProvider,
      Provider<Repository> repositoryProvider,
      Provider<LastGameDataRepository> lastGameDataRepositoryProvider,
      Provider<GamesDataManager> gamesDataManagerProvider) {
    this.downloadManagerProvider = downloadManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.lastGameDataRepositoryProvider = lastGameDataRepositoryProvider;
    this.gamesDataManagerProvider = gamesDataManagerProvider;
  }

  public static MembersInjector<GamesFragmentViewModel> create(
      Provider<DownloadManager> downloadManagerProvider,
      Provider<Repository> repositoryProvider,
      Provider<LastGameDataRepository> lastGameDataRepositoryProvider,
      Provider<GamesDataManager> gamesDataManagerProvider) {
    return new GamesFragmentViewModel_MembersInjector(downloadManagerProvider, repositoryProvider, lastGameDataRepositoryProvider, gamesDataManagerProvider);
  }

  @Override
  public void injectMembers(GamesFragmentViewModel instance) {
    // Each get call happens here, at injection time, not when the injector is created.
    injectDownloadManager(instance, downloadManagerProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectLastGameDataRepository(instance, lastGameDataRepositoryProvider.get());
    injectGamesDataManager(instance, gamesDataManagerProvider.get());
  }

  public static void injectDownloadManager(GamesFragmentViewModel instance,
      DownloadManager downloadManager) {
    // Assigns the field directly, so it must stay non-private and in this package for this to
    // compile.
    instance.downloadManager = downloadManager;
  }

  public static void injectRepository(GamesFragmentViewModel instance, Repository repository) {
    instance.repository = repository;
  }

  public static void injectLastGameDataRepository(GamesFragmentViewModel instance,
      LastGameDataRepository lastGameDataRepository) {
    instance.lastGameDataRepository = lastGameDataRepository;
  }

  public static void injectGamesDataManager(GamesFragmentViewModel instance,
      GamesDataManager gamesDataManager) {
    // Last field written; any view model code that needs all four dependencies must run after
    // injectMembers returns.
    instance.gamesDataManager = gamesDataManager;
  }
}
