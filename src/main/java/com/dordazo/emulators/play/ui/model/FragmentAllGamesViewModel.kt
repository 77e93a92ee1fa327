/*
 * Builds the filtered game lists for a games screen from one full list. Favorites and latest games
 * are picked by matching each game's ROM URL against lists saved in preferences, and each filter
 * tells the callback whether its result is empty. The main list is read through
 * lastGameDataRepository, and falls back to the entries that have a ROM URL when that read returns
 * nothing.
 */
package com.dordazo.emulators.play.ui.model

import android.app.Application

class FragmentAllGamesViewModel(application: Application) : GamesFragmentViewModel(application) {

    init {
        // Starts a resources update check as soon as the view model is created.
        checkForResourcesUpdate(null)
    }

    val favorites: ArrayList<String>
        get() = prefs.getFavorites()

    override fun getFilteredFavoritesGames(
        allGames: List<GamesListItem>?,
        gamesListItems: List<GamesListItem>?
    ): List<GamesListItem> {
        // The favorites getter reads prefs again for each game tested; matched games get
        // isFavorite set on the shared objects themselves, and a null allGames yields an empty
        // list.
        val favoritesGames = (allGames?.filter { it.romUrl in favorites }
            ?.onEach { it.isFavorite = true } ?: ArrayList()).toMutableList()

        callback.onGamesFavoritesChanged(favoritesGames.isEmpty())
        return favoritesGames
    }

    override fun getFilteredLatestGames(
        allGames: List<GamesListItem>?,
        gamesListItems: List<GamesListItem>?
    ): List<GamesListItem> {
        // prefs.getLatest() is called once per game tested; a null allGames yields an empty list,
        // which is then reported to the callback as empty.
        val latestGames = (allGames?.filter { it.romUrl in prefs.getLatest() } ?: ArrayList()).toMutableList()

        callback.onGamesLatestChanged(latestGames.isEmpty())
        return latestGames
    }

    override fun getFilteredGames(gamesListItems: List<GamesListItem>): List<GamesListItem> {
        val gamesFromJson = lastGameDataRepository
            .readGamesFromJson(gamesListItems, repository.getContext())
        // Example: if the JSON read gives an empty list, a list of three games where one has a
        // null ROM URL returns the other two.
        return gamesFromJson.ifEmpty { getDownloadableGames(gamesListItems) }
    }

    private fun getDownloadableGames(gameListItems: List<GamesListItem>): List<GamesListItem> {
        val downloadableGames = ArrayList<GamesListItem>()
        if (gameListItems.isNotEmpty()) {
            for (game in gameListItems) {
                if (!game.getRomUrl().isNullOrEmpty()) {
                    downloadableGames.add(game)
                }
            }
        }
        return downloadableGames
    }
}
