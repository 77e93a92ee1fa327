/*
 * Wraps FragmentsModule.fragmentAllGames as a Factory. get forwards to the static method, which
 * calls the module and throws if it returns null, so this factory never yields null. Nothing is
 * cached, so every get call builds a new fragment.
 */
package com.dordazo.emulators.play.core.di;

import com.dordazo.emulators.play.ui.fragment.FragmentAllGames;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FragmentsModule_FragmentAllGamesFactory implements Factory<FragmentAllGames> {
  private final FragmentsModule module;

  public FragmentsModule_FragmentAllGamesFactory(FragmentsModule module) {
    this.module = module;
  }

  @Override
  public FragmentAllGames get() {
    return fragmentAllGames(module);
  }

  public static FragmentsModule_FragmentAllGamesFactory create(FragmentsModule module) {
    return new FragmentsModule_FragmentAllGamesFactory(module);
  }

  // Callers can use this static form directly to skip creating a factory object.
  public static FragmentAllGames fragmentAllGames(FragmentsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.fragmentAllGames());
  }
}
