/*
 * Supplies FragmentGameViewModel with its Repository: the injector keeps a Provider and, when
 * asked, writes the provided instance straight into the view model's package-visible field.
 */
package com.dordazo.emulators.play.ui.model;

import com.dordazo.emulators.play.data.repository.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentGameViewModel_MembersInjector implements MembersInjector<FragmentGameViewModel> {
  private final Provider<Repository> repositoryProvider;

  public FragmentGameViewModel_MembersInjector(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<FragmentGameViewModel> create(
      Provider<Repository> repositoryProvider) {
    return new FragmentGameViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(FragmentGameViewModel instance) {
    // A Repository is fetched from the provider on each call, and any earlier value of the field
    // is overwritten.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(FragmentGameViewModel instance, Repository repository) {
    instance.repository = repository;
  }
}
