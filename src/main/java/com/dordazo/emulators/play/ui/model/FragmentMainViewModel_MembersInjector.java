/*
 * Fills the two @Inject fields of FragmentMainViewModel from providers. injectMembers takes a
 * value from each provider and writes it through the static setters, repository first, then
 * lastGameDataRepository. The setters can also be called on their own with ready values.
 */
package com.dordazo.emulators.play.ui.model;

import com.dordazo.emulators.play.data.repository.LastGameDataRepository;
import com.dordazo.emulators.play.data.repository.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentMainViewModel_MembersInjector implements MembersInjector<FragmentMainViewModel> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<LastGameDataRepository> lastGameDataRepositoryProvider;

  public FragmentMainViewModel_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<LastGameDataRepository> lastGameDataRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.lastGameDataRepositoryProvider = lastGameDataRepositoryProvider;
  }

  public static MembersInjector<FragmentMainViewModel> create(
      Provider<Repository> repositoryProvider,
      Provider<LastGameDataRepository> lastGameDataRepositoryProvider) {
    return new FragmentMainViewModel_MembersInjector(repositoryProvider, lastGameDataRepositoryProvider);
  }

  @Override
  public void injectMembers(FragmentMainViewModel instance) {
    // Both fields are written before the view model's constructor goes on to use repository.
    injectRepository(instance, repositoryProvider.get());
    injectLastGameDataRepository(instance, lastGameDataRepositoryProvider.get());
  }

  /**
   * Assigns the field directly, so it must stay visible to this class in the same package.
   */
  public static void injectRepository(FragmentMainViewModel instance, Repository repository) {
    instance.repository = repository;
  }

  public static void injectLastGameDataRepository(FragmentMainViewModel instance,
      LastGameDataRepository lastGameDataRepository) {
    instance.lastGameDataRepository = lastGameDataRepository;
  }
}
