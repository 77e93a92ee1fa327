/*
 * Declares the app's main data access. It covers counters and flags kept between launches (played
 * games, per-game run counts, rate and share reminder repeats, first start, download agreement)
 * and LiveData for game lists, favorites, latest games, the search query and downloads. It also
 * covers resource strings kept under prefs tags and JSON text read from bundled asset files. The
 * only method with a body is a static reader for the ad settings asset.
 */
package com.dordazo.emulators.play.data.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.dordazo.emulators.play.data.database.GamesDatabase;
import com.dordazo.emulators.play.ui.model.GamesListItem;
import com.games.library.downloader.DownloadInfo;
import com.games.library.utils.kotlin.FileKt;

import java.util.List;
import java.util.Map;

public interface Repository {
    void setPlayedGameCount(int playedGameCount);

    int getPlayedGameCount();

    void setGameRun(String name, int count);

    boolean getRateRepeat();

    void setRateRepeat(boolean isNeedRepeat);

    boolean getShareRepeat();

    void setShareRepeat(boolean isNeedRepeat);

    int getGameRun(String name);

    void confirmFirstStart();

    boolean getIsFirstStartFlag();

    @NonNull
    LiveData<List<GamesListItem>> getFavoritesList();

    LiveData<List<GamesListItem>> getLiveGamesList();

    void updateLiveGamesList(List<GamesListItem> list);

    String getResourceStringFromSPrefs(String resourcePrefsTag);

    void setResourceStringToSPrefs(String resourcePrefsTag, String resourceString);

    void clearSavedResource(String resourcePrefsTag);

    void saveCurrentResVersions(Map<Integer, Integer> currentVersions);

    String getCheatsJsonStringFromAssets();

    @NonNull
    Context getContext();

    @NonNull
    String getAdSettingsJsonStringFromAssets();

    /**
     * Static, so ad_settings.json can be read from the app's assets with only a Context and no
     * Repository instance.
     */
    @NonNull
    static String getAdSettingsJsonStringFromAssets(@NonNull Context context) {
        return FileKt.stringFromAssetsFile(context.getAssets(), "ad_settings.json");
    }

    String getRomUrlsListJsonStringFromAssets();

    String getRomInfosJsonStringFromAssets();

    String getPopularityScoresJsonStringFromAssets();

    String getCoversListJsonStringFromAssets();

    String getSystemsListJsonStringFromAssets();

    String getReleasesJsonStringFromAssets();

    void saveUserAgreementToPrefs(boolean isUserAgree);

    boolean getUserDownloadAgreementFromPrefs();

    LiveData<String> getLiveSearchQuery();

    void updateSearchQuery(String query);

    void updateDownloadsList(DownloadInfo downloadInfo);

    @NonNull
    LiveData<List<DownloadInfo>> getDownloadsList();

    @NonNull
    LiveData<List<GamesListItem>> getLatestList();

    GamesDatabase getNewGamesDatabase();
}
