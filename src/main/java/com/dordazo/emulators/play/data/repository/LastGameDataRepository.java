/*
 * Declares operations on a saved, ordered list of games: writing a sorted list, reading it back
 * and listing downloaded games. It also covers raising one game's rating, switching its downloaded
 * flag, and deleting one game or the whole saved order; each operation takes a Context.
 */
package com.dordazo.emulators.play.data.repository;

import android.content.Context;

import com.dordazo.emulators.play.ui.model.GamesListItem;

import java.util.List;

public interface LastGameDataRepository {
    void sortAndWriteGamesToJson(List<GamesListItem> items, Context context);

    List<GamesListItem> readGamesFromJson(List<GamesListItem> allGamesListItems, Context context);

    List<GamesListItem> getDownloadList(List<GamesListItem> allGamesListItems, Context context);

    void updateInsideRatingAndSave(String name, Context context);

    void setDownloaded(GamesListItem gamesListItem, Context context);

    void unSetDownloaded(GamesListItem gamesListItem, Context context);

    void deleteGame(String name, Context context);

    void deleteSavedGamesOrder(Context context);
}
