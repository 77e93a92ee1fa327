/*
 * Provides the data-layer objects: the application context, the games database, the repository,
 * the games data manager, the last-game repository and the download manager. The context comes
 * from the application's getInstance. The database and repository come from getInstance calls,
 * while GamesDataManagerV3 and DownloadManager are built new on each call.
 */
package com.dordazo.emulators.play.core.di;

import android.content.Context;

import com.dordazo.emulators.play.application.EmulatorApp;
import com.dordazo.emulators.play.data.GamesDataManager;
import com.dordazo.emulators.play.data.database.GamesDatabase;
import com.dordazo.emulators.play.data.impl.GamesDataManagerV3;
import com.dordazo.emulators.play.data.repository.LastGameDataRepository;
import com.dordazo.emulators.play.data.repository.Repository;
import com.dordazo.emulators.play.data.repository.impl.LastGameDataRepositoryImpl;
import com.dordazo.emulators.play.data.repository.impl.RepositoryImpl;
import com.dordazo.emulators.play.utils.downloader.DownloadManager;

import dagger.Provides;

@dagger.Module
public class RepositoryModule {
    @Provides
    Context context(){
        return EmulatorApp.Companion.getInstance();
    }
    @Provides
    GamesDataManager gamesDataManager(Repository repository){
        return new GamesDataManagerV3(repository);
    }
    @Provides
    GamesDatabase gamesDatabase(Context context){
        return GamesDatabase.Companion.getInstance(context);
    }

    @Provides
    Repository repository(Context context, GamesDatabase gdb){
        return RepositoryImpl.getInstance(context, gdb) ;
    }
    /**
     * Takes no parameters and calls this module's own context, gamesDatabase and repository
     * methods directly, so it does not go through the graph bindings for those types.
     */
    @Provides
    LastGameDataRepository lastGameDataRepository(){
        return LastGameDataRepositoryImpl.getInstance(repository(context(), gamesDatabase(context())));
    }

    @Provides
    DownloadManager downloadManager(Context context){
        return new DownloadManager(context);
    }

}
