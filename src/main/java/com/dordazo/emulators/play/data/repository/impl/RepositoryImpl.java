/*
 * Serves as the app's single shared data access point: it reads bundled JSON metadata from the APK
 * assets, keeps flags, counters and cached JSON strings in the Prefs key-value store, and exposes
 * game, download and search-query state as LiveData. Callers push new values through the update
 * methods, which post to the MutableLiveData fields. Observers subscribe through the matching
 * getters, which return those same objects typed as read-only LiveData. The constructor binds the
 * Prefs singleton to the context, so every prefs-backed method relies on getInstance having run
 * first. Per-game launch counts are kept as one JSON array under a single prefs key.
 */
package com.dordazo.emulators.play.data.repository.impl;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dordazo.emulators.play.data.database.GamesDatabase;
import com.dordazo.emulators.play.data.repository.Repository;
import com.dordazo.emulators.play.ui.model.DownloadItem;
import com.dordazo.emulators.play.ui.model.GamesListItem;
import com.games.library.downloader.DownloadInfo;
import com.games.library.utils.java.Prefs;
import com.games.library.utils.kotlin.FileKt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RepositoryImpl implements Repository {

    private final Context mContext;
    private final GamesDatabase gdb;

    /**
     * Shared Prefs singleton; the constructor calls init on it before any read or write can
     * happen.
     */
    private final Prefs prefs = Prefs.getInstance();

    /**
     * Each list starts as an empty ArrayList, so observers and getValue see a non-null list before
     * the first post.
     */
    private final MutableLiveData<List<GamesListItem>> mutableFavoritesGamesList = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<List<GamesListItem>> mutableLatestGamesList = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<List<GamesListItem>> mutableGamesList = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<List<DownloadInfo>> mutableDownloadsList = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<String> liveSearchQuery = new MutableLiveData<>();
    /**
     * Set by the first getInstance call and reused from then on.
     */
    private static RepositoryImpl instance;

    private RepositoryImpl(Context _context, GamesDatabase _gdb) {
        mContext = _context;
        gdb = _gdb;
        prefs.init(mContext);
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore their context and
     * database arguments.
     */
    public static RepositoryImpl getInstance(Context context, GamesDatabase gdb) {
        if (instance == null) {
            instance = new RepositoryImpl(context, gdb);
        }
        return instance;
    }

    /**
     * Returns true until confirmFirstStart has stored true under "first_start_flag", because the
     * stored value is negated here.
     */
    @Override
    public boolean getIsFirstStartFlag() {
        return !prefs.getBoolean("first_start_flag");
    }

    @Override
    public void confirmFirstStart() {
        prefs.saveBoolean(true, "first_start_flag");
    }

    /**
     * Each asset reader returns the whole file as one string and leaves parsing to the caller.
     */
    @Override
    public String getSystemsListJsonStringFromAssets() {
        return FileKt.stringFromAssetsFile(mContext.getAssets(), "metadata/systems.json");
    }

    @Override
    public String getRomUrlsListJsonStringFromAssets() {
        return FileKt.stringFromAssetsFile(mContext.getAssets(), "metadata/games.json");
    }

    @Override
    public String getRomInfosJsonStringFromAssets() {
        return FileKt.stringFromAssetsFile(mContext.getAssets(), "metadata/roms.json");
    }

    @Override
    public String getCoversListJsonStringFromAssets() {
        return FileKt.stringFromAssetsFile(mContext.getAssets(), "metadata/covers.json");
    }

    @Override
    public String getReleasesJsonStringFromAssets() {
        return FileKt.stringFromAssetsFile(mContext.getAssets(), "metadata/releases.json");
    }

    @Override
    public String getCheatsJsonStringFromAssets() {
        return FileKt.stringFromAssetsFile(mContext.getAssets(), "metadata/cheats.json");
    }

    @Override
    public String getPopularityScoresJsonStringFromAssets() {
        return FileKt.stringFromAssetsFile(mContext.getAssets(), "metadata/popularity_scores.json");
    }

    /**
     * Unlike the metadata readers, this one reads a file at the assets root rather than under
     * metadata/.
     */
    @Override
    public String getAdSettingsJsonStringFromAssets() {
        return FileKt.stringFromAssetsFile(mContext.getAssets(), "ad_settings.json");
    }

    @Override
    public String getResourceStringFromSPrefs(String prefsTag) {
        return prefs.getString(prefsTag);
    }

    @Override
    public void setResourceStringToSPrefs(String prefsTag, String json) {
        prefs.saveString(json, prefsTag);
    }

    @Override
    public boolean getUserDownloadAgreementFromPrefs() {
        return prefs.getBoolean("download_agreement_tag");
    }

    /**
     * Splits one games list into three feeds: items 0-2 go to favorites, items 3-5 to latest, and
     * the whole list to the main feed. With 5 games, favorites gets items 0-2, latest keeps its
     * previous value, and all 5 are posted to the main feed.
     */
    @Override
    public void updateLiveGamesList(List<GamesListItem> games) {
        // subList returns views into games rather than copies, and a list that is too short leaves
        // the earlier favorites or latest value in place.
        if (games.size() >= 3) {
            mutableFavoritesGamesList.postValue(games.subList(0, 3));
        }
        if (games.size() >= 6) {
            mutableLatestGamesList.postValue(games.subList(3, 6));
        }
        // postValue hands the value to the main thread, so this can be called from a background
        // thread; if several posts land before delivery, only the last one is kept.
        mutableGamesList.postValue(games);
    }

    /**
     * Rebuilds the downloads list on each progress report. Entries at 100 progress or more are
     * dropped, an unfinished entry with the same URL is updated in place, and an unknown URL is
     * appended. Example: the current list is [url1 at 40, url2 at 100]. A report for url1 at 70
     * gives [url1 at 70], while a report for url3 would give [url1 at 40, url3].
     */
    @Override
    public void updateDownloadsList(DownloadInfo downloadInfo) {
        // Nothing is recorded while no observer is active, so reports sent then are not kept for
        // later.
        if (mutableDownloadsList.hasActiveObservers()) {
            List<DownloadInfo> newList = new ArrayList<>();
            boolean canAdd = true;
            // getValue is non-null here because the field starts with an empty list and this
            // method is the only writer, always posting a list.
            for (DownloadInfo info: Objects.requireNonNull(mutableDownloadsList.getValue())) {
                if (info.getProgress() < 100) {
                    if (info.getUrl().equals(downloadInfo.getUrl())) {
                        canAdd = false;
                        info.update(downloadInfo);
                    }
                    newList.add(info);
                }
            }
            // A URL whose entry had already reached 100 was dropped above without matching, so its
            // report is added back as a new entry.
            if (canAdd) {
                newList.add(downloadInfo);
            }
            mutableDownloadsList.postValue(newList);
        }
    }

    @Override
    public void saveUserAgreementToPrefs(boolean acceptAgreement) {
        prefs.saveBoolean(acceptAgreement, "download_agreement_tag");
    }

    @Override
    public void updateSearchQuery(String query) {
        liveSearchQuery.postValue(query);
    }

    @Override
    public void setRateRepeat(boolean needToRateGame) {
        prefs.saveBoolean(needToRateGame, "need_to_rate_tag");
    }

    @Override
    public void setShareRepeat(boolean needToShareGame) {
        prefs.saveBoolean(needToShareGame, "need_to_share_tag");
    }

    @Override
    public boolean getRateRepeat() {
        return prefs.getBoolean("need_to_rate_tag", true);
    }

    @Override
    public boolean getShareRepeat() {
        return prefs.getBoolean("need_to_share_tag", true);
    }

    @Override
    public void setPlayedGameCount(int count) {
        prefs.saveInt(count, "played_game_count_tag");
    }

    /**
     * Stores each version under a key built from its number, so {3 -> 7} is saved as 7 under
     * "res_3"; an empty map writes nothing.
     */
    @Override
    public void saveCurrentResVersions(Map<Integer, Integer> resVersions) {
        if (!resVersions.isEmpty()) {
            Set<Integer> keys = resVersions.keySet();
            for (Integer key: keys) {
                // Null keys and null versions are skipped, since unboxing a null version for
                // saveInt would throw.
                if (key != null && resVersions.get(key) != null) {
                    //noinspection ConstantConditions
                    prefs.saveInt(resVersions.get(key), "res_" + key);
                }
            }
        }
    }

    /**
     * Writes null under the tag to clear the cached string.
     */
    @Override
    public void clearSavedResource(String prefsTag) {
        prefs.saveString(null, prefsTag);
    }

    @Override
    public int getPlayedGameCount() {
        return prefs.getInt("played_game_count_tag", 0);
    }

    /**
     * Records count for filePath in the JSON array kept under "games_start_count", where each
     * DownloadItem holds the path and carries the count in its id field. An existing entry for the
     * path is overwritten, otherwise a new one is appended, and then the whole array is written
     * back. Example: with [{id 2, path a}] stored, setGameRun("b", 1) saves [{id 2, path a}, {id
     * 1, path b}].
     */
    @Override
    public void setGameRun(String filePath, int count) {
        String list = prefs.getString("games_start_count");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<DownloadItem>>(){}.getType();
        ArrayList<DownloadItem> items;
        if (!list.isBlank()) {
            try {
                items = gson.fromJson(list, type);
            } catch (Exception e) {
                // Unparseable JSON restarts from an empty list, so the save below replaces all
                // stored entries with just this one.
                items = new ArrayList<>();
            }
            boolean found = false;
            for (DownloadItem item: items) {
                if (item.getPath().equals(filePath)) {
                    item.setId(count);
                    found = true;
                    break;
                }
            }
            if (!found) {
                items.add(new DownloadItem(count, filePath, ""));
            }
        } else {
            items = new ArrayList<>();
            items.add(new DownloadItem(count, filePath, ""));
        }
        prefs.saveString(gson.toJson(items, type), "games_start_count");
    }

    /**
     * Returns the stored count for filePath, or 0 when nothing is stored, when the JSON fails to
     * parse, or when no entry has that path. The first matching entry wins.
     */
    @Override
    public int getGameRun(String filePath) {
        String list = prefs.getString("games_start_count");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<DownloadItem>>(){}.getType();
        ArrayList<DownloadItem> items;
        if (!list.isBlank()) {
            try {
                items = gson.fromJson(list, type);
                for (DownloadItem item: items) {
                    if (item.getPath().equals(filePath)) {
                        // The id field carries the count written by setGameRun and is cast down to
                        // int.
                        return (int) item.getId();
                    }
                }
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public LiveData<List<DownloadInfo>> getDownloadsList() {
        return mutableDownloadsList;
    }

    @Override
    public LiveData<List<GamesListItem>> getFavoritesList() {
        return mutableFavoritesGamesList;
    }

    @Override
    public LiveData<List<GamesListItem>> getLatestList() {
        return mutableLatestGamesList;
    }

    @Override
    public LiveData<List<GamesListItem>> getLiveGamesList() {
        return mutableGamesList;
    }

    @Override
    public LiveData<String> getLiveSearchQuery() {
        return liveSearchQuery;
    }

    /**
     * Returns the database passed to the first getInstance call rather than opening a new one.
     */
    @Override
    public GamesDatabase getNewGamesDatabase() {
        return gdb;
    }

}
