/*
 * Implements Dagger's MembersInjector for FragmentOnboardPage. create wraps a Repository provider,
 * and injectMembers asks that provider for a Repository on every call. It passes the result to
 * injectRepository, which writes the fragment's package-visible repository field directly.
 */
package com.dordazo.emulators.play.ui.fragment;

import com.dordazo.emulators.play.data.repository.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentOnboardPage_MembersInjector implements MembersInjector<FragmentOnboardPage> {
  private final Provider<Repository> repositoryProvider;

  public FragmentOnboardPage_MembersInjector(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<FragmentOnboardPage> create(Provider<Repository> repositoryProvider) {
    return new FragmentOnboardPage_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(FragmentOnboardPage instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Static, so a caller that already holds a Repository can set it without going through a
   * provider.
   */
  public static void injectRepository(FragmentOnboardPage instance, Repository repository) {
    instance.repository = repository;
  }
}
