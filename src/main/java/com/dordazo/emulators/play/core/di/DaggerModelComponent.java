/*
 * Builds the ModelComponent that fills the injected fields of several view models and one
 * fragment. The Builder takes an optional RepositoryModule and creates a default one if none is
 * given. build wraps that module in ModelComponentImpl. Each inject overload forwards to a
 * per-type helper, which gets every dependency through the static factory methods over that one
 * module. The component stores no instances. Each dependency is rebuilt on every injection, so any
 * sharing rests on the getInstance calls inside RepositoryModule.
 */
package com.dordazo.emulators.play.core.di;

import com.dordazo.emulators.play.data.GamesDataManager;
import com.dordazo.emulators.play.data.database.GamesDatabase;
import com.dordazo.emulators.play.data.repository.Repository;
import com.dordazo.emulators.play.ui.fragment.FragmentOnboardPage;
import com.dordazo.emulators.play.ui.fragment.FragmentOnboardPage_MembersInjector;
import com.dordazo.emulators.play.ui.fragment.FragmentSplash;
import com.dordazo.emulators.play.ui.model.FragmentGameViewModel;
import com.dordazo.emulators.play.ui.model.FragmentGameViewModel_MembersInjector;
import com.dordazo.emulators.play.ui.model.FragmentMainViewModel;
import com.dordazo.emulators.play.ui.model.FragmentMainViewModel_MembersInjector;
import com.dordazo.emulators.play.ui.model.FragmentSplashViewModel;
import com.dordazo.emulators.play.ui.model.FragmentSplashViewModel_MembersInjector;
import com.dordazo.emulators.play.ui.model.GamesFragmentViewModel;
import com.dordazo.emulators.play.ui.model.GamesFragmentViewModel_MembersInjector;
import com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel;
import com.dordazo.emulators.play.utils.downloader.DownloadManager;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerModelComponent {
  private DaggerModelComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same result as builder().build() with no module set: a component over a fresh
   * RepositoryModule.
   */
  public static ModelComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    private RepositoryModule repositoryModule;

    private Builder() {
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      // Rejects null when the module is set, so build can only see null if this setter was never
      // called.
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method
     *     is a no-op.
     */
    @Deprecated
    public Builder fragmentsModule(FragmentsModule fragmentsModule) {
      // Passing null still throws here, even though the module is then dropped.
      Preconditions.checkNotNull(fragmentsModule);
      return this;
    }

    public ModelComponent build() {
      // With no module set, a new default module is created; an explicitly set module is kept as
      // is.
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      return new ModelComponentImpl(repositoryModule);
    }
  }

  private static final class ModelComponentImpl implements ModelComponent {
    private final RepositoryModule repositoryModule;

    private final ModelComponentImpl modelComponentImpl = this;

    private ModelComponentImpl(RepositoryModule repositoryModuleParam) {
      this.repositoryModule = repositoryModuleParam;

    }

    /**
     * Each call asks the module for a new DownloadManager, fetching the Context again first.
     */
    private DownloadManager downloadManager() {
      return RepositoryModule_DownloadManagerFactory.downloadManager(repositoryModule,
          RepositoryModule_ContextFactory.context(repositoryModule));
    }

    /**
     * The database comes from the module, which uses GamesDatabase's getInstance with a freshly
     * fetched Context.
     */
    private GamesDatabase gamesDatabase() {
      return RepositoryModule_GamesDatabaseFactory.gamesDatabase(repositoryModule,
          RepositoryModule_ContextFactory.context(repositoryModule));
    }

    /**
     * Builds its GamesDatabase argument first through gamesDatabase(), so one repository() call
     * asks the module for the context twice.
     */
    private Repository repository() {
      return RepositoryModule_RepositoryFactory.repository(repositoryModule,
          RepositoryModule_ContextFactory.context(repositoryModule), gamesDatabase());
    }

    /**
     * Calls repository() itself, so a target that receives both a repository and a games data
     * manager triggers two repository lookups.
     */
    private GamesDataManager gamesDataManager() {
      return RepositoryModule_GamesDataManagerFactory.gamesDataManager(repositoryModule, repository());
    }

    /**
     * FragmentSplash is accepted but no fields are set on it.
     */
    @Override
    public void inject(FragmentSplash fragmentSplash) {

    }

    @Override
    public void inject(GamesFragmentViewModel fragmentViewModel) {
      injectGamesFragmentViewModel(fragmentViewModel);
    }

    /**
     * RetroGameActivityViewModel is accepted but no fields are set on it.
     */
    @Override
    public void inject(RetroGameActivityViewModel viewModel) {

    }

    @Override
    public void inject(FragmentGameViewModel viewModel) {
      injectFragmentGameViewModel(viewModel);
    }

    @Override
    public void inject(FragmentOnboardPage fragmentOnboardPage) {
      injectFragmentOnboardPage(fragmentOnboardPage);
    }

    @Override
    public void inject(FragmentMainViewModel fragmentMainViewModel) {
      injectFragmentMainViewModel(fragmentMainViewModel);
    }

    @Override
    public void inject(FragmentSplashViewModel fragmentSplashViewModel) {
      injectFragmentSplashViewModel(fragmentSplashViewModel);
    }

    /**
     * Sets four fields in order: the download manager, the repository, the last-game repository
     * and the data manager; the instance is returned unchanged.
     */
    private GamesFragmentViewModel injectGamesFragmentViewModel(GamesFragmentViewModel instance) {
      GamesFragmentViewModel_MembersInjector.injectDownloadManager(instance, downloadManager());
      GamesFragmentViewModel_MembersInjector.injectRepository(instance, repository());
      // The last-game repository needs no graph inputs, because the module builds its own context,
      // database and repository chain for it.
      GamesFragmentViewModel_MembersInjector.injectLastGameDataRepository(instance, RepositoryModule_LastGameDataRepositoryFactory.lastGameDataRepository(repositoryModule));
      GamesFragmentViewModel_MembersInjector.injectGamesDataManager(instance, gamesDataManager());
      return instance;
    }

    private FragmentGameViewModel injectFragmentGameViewModel(FragmentGameViewModel instance) {
      FragmentGameViewModel_MembersInjector.injectRepository(instance, repository());
      return instance;
    }

    private FragmentOnboardPage injectFragmentOnboardPage(FragmentOnboardPage instance) {
      FragmentOnboardPage_MembersInjector.injectRepository(instance, repository());
      return instance;
    }

    private FragmentMainViewModel injectFragmentMainViewModel(FragmentMainViewModel instance) {
      FragmentMainViewModel_MembersInjector.injectRepository(instance, repository());
      FragmentMainViewModel_MembersInjector.injectLastGameDataRepository(instance, RepositoryModule_LastGameDataRepositoryFactory.lastGameDataRepository(repositoryModule));
      return instance;
    }

    private FragmentSplashViewModel injectFragmentSplashViewModel(
        FragmentSplashViewModel instance) {
      FragmentSplashViewModel_MembersInjector.injectGamesDataManager(instance, gamesDataManager());
      FragmentSplashViewModel_MembersInjector.injectRepository(instance, repository());
      return instance;
    }
  }
}
