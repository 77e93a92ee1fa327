/*
 * Dagger members injector that sets EmulatorApp's workerInjector field from a provider, giving the
 * application the dispatcher it uses to inject Worker instances.
 */
package com.dordazo.emulators.play.application;

import androidx.work.Worker;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class EmulatorApp_MembersInjector implements MembersInjector<EmulatorApp> {
    private final Provider<DispatchingAndroidInjector<Worker>> workerInjectorProvider;

    public EmulatorApp_MembersInjector(Provider<DispatchingAndroidInjector<Worker>> workerInjectorProvider) {
        this.workerInjectorProvider = workerInjectorProvider;
    }

    public static MembersInjector<EmulatorApp> create(Provider<DispatchingAndroidInjector<Worker>> workerInjectorProvider) {
        return new EmulatorApp_MembersInjector(workerInjectorProvider);
    }

    @Override
    public void injectMembers(EmulatorApp instance) {
        // The provider is asked on each injectMembers call, so whether the same dispatcher comes
        // back depends on how it is bound.
        injectWorkerInjector(instance, this.workerInjectorProvider.get());
    }

    /**
     * Static so generated components can assign the field without an injector instance, which
     * requires the field to be non-private.
     */
    public static void injectWorkerInjector(EmulatorApp instance, DispatchingAndroidInjector<Worker> workerInjector) {
        instance.workerInjector = workerInjector;
    }
}
