/*
 * Declares the game file DAO: the basic writes plus reads of all files as a plain list or as
 * LiveData, single-file and launch-data lookups by hash as RxJava Single, an indexing query and a
 * bulk delete.
 */
package com.dordazo.emulators.play.data.database.dao;

import androidx.lifecycle.LiveData;

import com.dordazo.emulators.play.data.database.entity.GameFile;
import com.dordazo.emulators.play.data.database.entry.GameLaunchDataEntry;
import com.dordazo.emulators.play.data.database.entry.IndexedGameEntry;

import io.reactivex.Single;

import java.util.List;

public interface GameFileDao extends BasicDAO<GameFile> {

    List<GameFile> getGameFiles();

    Single<GameFile> getFileByHash(String hash);

    Single<GameLaunchDataEntry> getGameLaunchData(String hash);

    List<IndexedGameEntry> indexGameFiles();

    void deleteAll();

    LiveData<List<GameFile>> getLiveGameFiles();
}
