/*
 * Wraps FragmentsModule.fragmentDownloadedGames as a Factory. get uses the module held at
 * construction and forwards to the static method. That method throws rather than return null and
 * creates a new fragment on every call, because no result is kept.
 */
package com.dordazo.emulators.play.core.di;

import com.dordazo.emulators.play.ui.fragment.FragmentDownloadedGames;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FragmentsModule_FragmentDownloadedGamesFactory implements Factory<FragmentDownloadedGames> {
  private final FragmentsModule module;

  public FragmentsModule_FragmentDownloadedGamesFactory(FragmentsModule module) {
    this.module = module;
  }

  @Override
  public FragmentDownloadedGames get() {
    return fragmentDownloadedGames(module);
  }

  public static FragmentsModule_FragmentDownloadedGamesFactory create(FragmentsModule module) {
    return new FragmentsModule_FragmentDownloadedGamesFactory(module);
  }

  // Callers can use this static form directly to skip creating a factory object.
  public static FragmentDownloadedGames fragmentDownloadedGames(FragmentsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.fragmentDownloadedGames());
  }
}
