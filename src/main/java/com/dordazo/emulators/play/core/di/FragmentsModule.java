/*
 * Supplies the two game-list fragments as bindings, each built through its fragment's newInstance
 * factory instead of a constructor.
 */
package com.dordazo.emulators.play.core.di;

import com.dordazo.emulators.play.ui.fragment.FragmentAllGames;
import com.dordazo.emulators.play.ui.fragment.FragmentDownloadedGames;

import dagger.Provides;

@dagger.Module
public class FragmentsModule {
    @Provides
    FragmentAllGames fragmentAllGames(){
        return FragmentAllGames.newInstance();
    }
    @Provides
    FragmentDownloadedGames fragmentDownloadedGames(){
        return FragmentDownloadedGames.Companion.newInstance();
    }

}
