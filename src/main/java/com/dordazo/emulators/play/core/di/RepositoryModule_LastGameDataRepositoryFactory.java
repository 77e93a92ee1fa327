/*
 * Wraps RepositoryModule.lastGameDataRepository as a Factory. It needs no providers, because the
 * module method builds its own dependencies. get and the static method both call the module, and
 * the static method throws if the result is null.
 */
package com.dordazo.emulators.play.core.di;

import com.dordazo.emulators.play.data.repository.LastGameDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_LastGameDataRepositoryFactory implements Factory<LastGameDataRepository> {
  // This is the only state; no providers are held, since the module method has no parameters.
  private final RepositoryModule module;

  public RepositoryModule_LastGameDataRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public LastGameDataRepository get() {
    return lastGameDataRepository(module);
  }

  public static RepositoryModule_LastGameDataRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_LastGameDataRepositoryFactory(module);
  }

  public static LastGameDataRepository lastGameDataRepository(RepositoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.lastGameDataRepository());
  }
}
