/*
 * Exposes RepositoryModule.context as a Factory. get and the static context method both call the
 * module and throw if it returns null.
 */
package com.dordazo.emulators.play.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ContextFactory implements Factory<Context> {
  private final RepositoryModule module;

  public RepositoryModule_ContextFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return context(module);
  }

  public static RepositoryModule_ContextFactory create(RepositoryModule module) {
    return new RepositoryModule_ContextFactory(module);
  }

  // The component calls this directly each time a dependency needs a Context, instead of creating
  // a factory.
  public static Context context(RepositoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.context());
  }
}
