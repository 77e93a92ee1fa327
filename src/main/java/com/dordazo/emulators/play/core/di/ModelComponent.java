/*
 * Declares the injection entry points of a component built from RepositoryModule and
 * FragmentsModule. Callers pass an object they have already constructed, and its injected fields
 * are filled in place. Java picks among the inject overloads by the argument's static type, so the
 * reference must be declared as one of the listed classes. The methods return nothing.
 */
package com.dordazo.emulators.play.core.di;

import com.dordazo.emulators.play.ui.fragment.FragmentOnboardPage;
import com.dordazo.emulators.play.ui.fragment.FragmentSplash;
import com.dordazo.emulators.play.ui.model.FragmentGameViewModel;
import com.dordazo.emulators.play.ui.model.FragmentMainViewModel;
import com.dordazo.emulators.play.ui.model.FragmentSplashViewModel;
import com.dordazo.emulators.play.ui.model.GamesFragmentViewModel;
import com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel;

import dagger.Component;

@Component(
    modules = {RepositoryModule.class, FragmentsModule.class}
)
public interface ModelComponent {
    void inject(FragmentMainViewModel fragmentMainViewModel);
    void inject(FragmentOnboardPage fragmentOnboardPage);
    void inject(FragmentGameViewModel viewModel);
    void inject(FragmentSplash fragmentSplash);
    void inject(FragmentSplashViewModel fragmentSplashViewModel);
    void inject(RetroGameActivityViewModel retroGameActivityViewModel);
    void inject(GamesFragmentViewModel fragmentViewModel);

}
