/*
 * Backs the game list screens: it turns the repository's live game list, favorites and recently
 * played lists into filtered, sorted content for up to three recycler adapters, and reacts to taps
 * on their items. The two LiveData observers attached in the constructor and the search query both
 * rebuild adapter contents through addFilteredItems, while the query is kept in shared state. Item
 * actions lead to download, play, delete, favorite or paywall paths, and download progress arrives
 * back through the DownloadManager callbacks. Imported files from a Uri are copied, unzipped when
 * needed, indexed and launched. Subclasses decide which games each list shows.
 */
package com.dordazo.emulators.play.ui.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.application.EmulatorApp;
import com.dordazo.emulators.play.business.BusinessController;
import com.dordazo.emulators.play.data.GameSystem;
import com.dordazo.emulators.play.data.GamesDataManager;
import com.dordazo.emulators.play.data.database.entity.GameFile;
import com.dordazo.emulators.play.data.remote.impl.RemoteImpl;
import com.dordazo.emulators.play.data.repository.LastGameDataRepository;
import com.dordazo.emulators.play.data.repository.Repository;
import com.dordazo.emulators.play.data.storage.Storage;
import com.dordazo.emulators.play.ui.activity.MainActivity;
import com.dordazo.emulators.play.ui.adapter.GamesListRecyclerAdapter;
import com.dordazo.emulators.play.ui.dialogs.DemoWarningDialog;
import com.dordazo.emulators.play.ui.dialogs.DialogClickListener;
import com.dordazo.emulators.play.utils.downloader.DownloadManager;
import com.games.library.common.OnCompleteListener;
import com.games.library.downloader.DownloadInfo;
import com.games.library.utils.EventLogger;
import com.games.library.utils.java.FileUtils;
import com.games.library.utils.java.Prefs;
import com.games.library.utils.kotlin.FileKt;
import com.games.library.utils.kotlin.UnzipUtils;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public abstract class GamesFragmentViewModel extends AndroidViewModel implements DownloadManager.Callback {

    /**
     * Chooses the comparator for the full (non-downloaded) list; POPULARITY is the default held in
     * allGamesSortMode.
     */
    public enum GamesSortMode {
        POPULARITY, ALPHABETICAL
    }

    private final String TAG = GamesFragmentViewModel.class.getSimpleName();

    /**
     * Every method has an empty default body, so a view overrides only the events it needs, and an
     * empty anonymous instance acts as a no-op listener after the view leaves.
     */
    public interface Callback {
        default void onGamesListChanged(boolean isAvailableGames){}

        default void onGamesFavoritesChanged(boolean isAvailableGames){}

        default void onGamesLatestChanged(boolean isAvailableGames){}

        default void showDemoWarningDialog(DemoWarningDialog dialogFragment){}

        default void onDeletingComplete(boolean isSuccess, String message) {}

        default void onDownloadComplete(String fileName) {}

        default void onFileError(String message) {}

        default void onDownloadError(String fileName, String message) {}

        default void onCopySuccessful() {}
    }

    /**
     * Starts as a no-op so events raised before any view attaches are dropped rather than failing;
     * only one callback is held at a time.
     */
    public Callback callback = new Callback() {
    };

    /**
     * Orders items by inside rating, highest first: with a at 3 and b at 7, signum(7 - 3) is 1, so
     * a sorts after b. Used by the favorites, latest and downloaded adapters.
     */
    public static final Comparator<GamesListItem> COMPARATOR = new SortedListAdapter
            .ComparatorBuilder<GamesListItem>()
            .setOrderForModel(GamesListItem.class,
                    (a, b) ->  Integer.signum(b.getInsideRating()- a.getInsideRating()))
            .build();

    /**
     * Case-insensitive name order, with a null item or name treated as an empty string and so
     * sorted first.
     */
    public static final Comparator<GamesListItem> ALPHABETICAL_COMPARATOR = new SortedListAdapter
            .ComparatorBuilder<GamesListItem>()
            .setOrderForModel(GamesListItem.class, GamesFragmentViewModel::compareNames)
            .build();

    /**
     * Empty at start so filter keeps every item until the search LiveData delivers a query.
     */
    private String currentQuery = "";
    /**
     * Set by getRecyclerAdapter; when true, the main list keeps its incoming order and play events
     * are logged as coming from the downloads screen.
     */
    private boolean isDownloadedList = false;

    protected Prefs prefs = Prefs.getInstance();
    /**
     * Built lazily on first popularity comparison and then kept, even when reading it failed.
     */
    private Map<Integer, Integer> popularityScores;
    private GamesSortMode allGamesSortMode = GamesSortMode.POPULARITY;

    @Inject
    public Repository repository;

    @Inject
    public LastGameDataRepository lastGameDataRepository;

    @Inject
    GamesDataManager gamesDataManager;

    @Inject
    DownloadManager downloadManager;

    /**
     * Injection has to run first because downloadManager and repository are injected fields used
     * by the next three calls. The observers are attached forever here and removed only in
     * onCleared.
     */
    public GamesFragmentViewModel(Application application) {
        super(application);
        EmulatorApp.Companion.getModelComponent().inject(this);
        downloadManager.addCallback(this);
        subscribeToGames();
        subscribeToSearchQuery();
    }

    public GamesListRecyclerAdapter recyclerFavoriteAdapter;
    public GamesListRecyclerAdapter recyclerLatestAdapter;
    public GamesListRecyclerAdapter recyclerAdapter;

    /**
     * Shared by all three adapters, so an action taken on any list runs the same view model
     * method.
     */
    public final GamesListRecyclerAdapter.GamesActionListener recyclerItemsListener = new GamesListRecyclerAdapter.GamesActionListener() {
        @Override
        public void onGameActionClicked(GamesListItem model) {
            onGameActionBtnClicked(model);
        }

        @Override
        public void onDetailClicked(GamesListItem model) {
            openGameDetail(model);
        }

        @Override
        public void onFavoritesClicked(GamesListItem model, boolean isChecked) {
            manageFavorites(model, isChecked);
        }

        @Override
        public void onRemoveGameClicked(GamesListItem model) {
            removeGameFileAndUpdateGameData(model);
        }
    };

    /**
     * The checks run in order: an active download is cancelled, a downloaded game is played, a
     * free game is downloaded, and anything else sends the user to the premium offer.
     */
    public void onGameActionBtnClicked(GamesListItem model) {
        if (model.isDownloading()) {
            downloadManager.cancelDownload(model);
            return;
        }

        if (model.isDownloaded()) {
            playGame(model);
            return;
        }

        if (model.isFree()) {
            downloadGame(model);
        } else {
            EventLogger.INSTANCE.sendEvent("to_paywall_from_download");
            buyPremium();
        }
    }

    private void removeGameFileAndUpdateGameData(GamesListItem model) {
        // The file record is read by hash on a computation thread and the delete runs on the main
        // thread after it. Both success and error paths refresh the adapters through
        // updateOnDeleted, so the rows are refreshed even when the file was not found.
        repository.getNewGamesDatabase().gameFileDao().getFileByHash(model.getHashCrc())
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<GameFile>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(GameFile game) {
                    String message = "";
                    boolean success = false;
                    Exception exception = null;
                    try {
                        // File.delete returns false without throwing for most failures, so success
                        // stays false and the error message is built with no exception text
                        // appended.
                        success = new File(game.getFilePath()).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        exception = e;
                    }
                    if (!success) {
                        message = getApplication().getString(R.string.deleting_error) + game.getFilePath();
                        if (exception != null) {
                            message += "\n" + exception.getLocalizedMessage();
                        }
                    } else {
                        // Local storage is rescanned only after a real delete so the stored game
                        // data drops the removed file.
                        gamesDataManager.checkLocalStorage(getApplication(), null);
                    }
                    callback.onDeletingComplete(success, message);
                    updateOnDeleted(model.getHashCrc());
                }

                @Override
                public void onError(Throwable e) {
                    callback.onDeletingComplete(false, getApplication().getString(R.string.file_not_found));
                    updateOnDeleted(model.getHashCrc());
                }

            });
    }

    /**
     * Each adapter exists only after its getter was called by a view, hence the null checks here
     * and in updateOnDownloaded.
     */
    private void updateOnDeleted(String hashCrc){
        if (recyclerLatestAdapter != null) recyclerLatestAdapter.updateDeleted(hashCrc);
        if (recyclerFavoriteAdapter != null) recyclerFavoriteAdapter.updateDeleted(hashCrc);
        if (recyclerAdapter != null) recyclerAdapter.updateDeleted(hashCrc);
    }

    private void updateOnDownloaded(String url) {
        if (recyclerLatestAdapter != null) recyclerLatestAdapter.updateDownloaded(url);
        if (recyclerFavoriteAdapter != null) recyclerFavoriteAdapter.updateDownloaded(url);
        if (recyclerAdapter != null) recyclerAdapter.updateDownloaded(url);
    }

    /**
     * Game data is refreshed whether the remote check completed or failed, so the listener is
     * reached on both paths.
     */
    public void checkForResourcesUpdate(OnCompleteListener listener) {
        RemoteImpl remote = new RemoteImpl();
        remote.checkUpdatesAsync(BuildHelper.DEFAULT_RES_INFO_URL, new OnCompleteListener() {
            @Override
            public void onComplete() {
                gamesDataManager.maybeUpdateGameData(listener);
            }

            @Override
            public void onError(Throwable t) {
                gamesDataManager.maybeUpdateGameData(listener);
            }
        });
    }

    /**
     * Rebuilds all three adapters from the current games list and query; the return value is true
     * when the main list ends up empty and ignores the favorites and latest lists. Favorites and
     * latest are restricted to games in the main filtered set by the subclass, then matched
     * against the query, but are not re-sorted here.
     */
    public boolean addFilteredItems() {
        List<GamesListItem> filteredGames = getFilteredGames(getLiveGamesList().getValue());
        List<GamesListItem> models = sortAllGamesIfNeeded(filter(filteredGames, currentQuery));

        boolean nothingToShow = models.isEmpty();

        if (recyclerAdapter != null) {
            recyclerAdapter.addItems(models);
        }
        if (recyclerFavoriteAdapter != null) {
            models = getFavoritesList().getValue();
            models = getFilteredFavoritesGames(filteredGames, models);
            models = filter(models, currentQuery);

            recyclerFavoriteAdapter.addItems(models);
        }
        if (recyclerLatestAdapter != null) {
            models = getLatestList().getValue();
            models = getFilteredLatestGames(filteredGames, models);
            models = filter(models, currentQuery);

            recyclerLatestAdapter.addItems(models);
        }
        return nothingToShow;
    }

    /**
     * Copies before sorting so the list passed in keeps its order; the downloaded list is returned
     * unchanged.
     */
    private List<GamesListItem> sortAllGamesIfNeeded(List<GamesListItem> models) {
        if (isDownloadedList) {
            return models;
        }

        List<GamesListItem> sortedModels = new ArrayList<>(models);
        sortedModels.sort(getAllGamesComparator());
        return sortedModels;
    }

    protected abstract List<GamesListItem> getFilteredGames(List<GamesListItem> models);

    protected abstract List<GamesListItem> getFilteredFavoritesGames(List<GamesListItem> allGames,
            List<GamesListItem> favoriteGames);

    protected abstract List<GamesListItem> getFilteredLatestGames(List<GamesListItem> allGames,
            List<GamesListItem> lastPlayedGames);

    /**
     * Same pipeline as the main list in addFilteredItems but with an empty query, so every
     * non-null item the subclass keeps is returned, sorted by the current mode.
     */
    public List<GamesListItem> getAllGames() {
        List<GamesListItem> models = getLiveGamesList().getValue();
        models = getFilteredGames(models);
        models = filter(models,"");
        return sortAllGamesIfNeeded(models);
    }

    //<editor-fold desc="RecyclerView Managing">

    public void manageFavorites(GamesListItem game, boolean isFavorite) {
        // The preference is saved first, then the in-place adapters are patched, and
        // addFilteredItems rebuilds the favorites adapter from the repository's favorites list.
        prefs.manageFavorites(game.getRomUrl(), isFavorite);
        game.setFavorite(isFavorite);
        if (recyclerLatestAdapter != null) {
            recyclerLatestAdapter.updateFavorite(game.getRomUrl(), game.isFavorite());
        }
        if (recyclerAdapter != null) {
            recyclerAdapter.updateFavorite(game.getRomUrl(), game.isFavorite());
        }
        addFilteredItems();
    }

    //</editor-fold>

    //<editor-fold desc="LiveData handling">
    private final Observer<List<GamesListItem>> gamesListObserver = gamesList -> {
        // Any change to the games list refreshes every adapter and reports whether the main list
        // is empty.
        callback.onGamesListChanged(addFilteredItems());
    };

    private final Observer<String> searchQueryObserver = query -> {
        if (query != null && query.toLowerCase().contains("poke")) {
            // The "poke" in the query is replaced by "poké", so "pokemon" becomes "pokémon" and
            // matches names spelled with the accent.
            int at = query.toLowerCase().indexOf("poke");
            // Only the first match is replaced and the four original letters take the lowercase
            // form, so "Pokemon Red" becomes "pokémon Red"; filter lowercases it anyway.
            query = query.substring(0, at) + "pok\u00e9" + query.substring(at + 4);
        }
        currentQuery = query;

        // Blank queries, such as a cleared search box, are not sent to the event log but still
        // refresh the lists.
        if (!query.isBlank()) {
            EventLogger.INSTANCE.send("SEARCH", query);
        }

        callback.onGamesListChanged(addFilteredItems());
    };

    private Comparator<GamesListItem> getAllGamesComparator() {
        if (allGamesSortMode == GamesSortMode.ALPHABETICAL) {
            return ALPHABETICAL_COMPARATOR;
        }

        // Popularity order is recomputed per comparison from the cached score map.
        return this::compareByPopularity;
    }

    /**
     * Games with a score come before games without one, higher scores first, and equal or missing
     * scores fall back to name order. With left scored 40 and right scored 90, Integer.compare(90,
     * 40) is positive, so left sorts after right.
     */
    private int compareByPopularity(GamesListItem left, GamesListItem right) {
        Integer leftPopularity = getPopularityScore(left);
        Integer rightPopularity = getPopularityScore(right);
        if (leftPopularity != null && rightPopularity != null) {
            int result = Integer.compare(rightPopularity, leftPopularity);
            return result == 0 ? compareNames(left, right) : result;
        }
        if (leftPopularity != null) {
            return -1;
        }
        if (rightPopularity != null) {
            return 1;
        }
        return compareNames(left, right);
    }

    /**
     * A game with no rom link id, or one absent from the map, has no score and sorts after scored
     * games.
     */
    private Integer getPopularityScore(GamesListItem game) {
        if (game == null || game.getRomLinkId() == null) {
            return null;
        }

        return getPopularityScores().get(game.getRomLinkId());
    }

    /**
     * The map is assigned before parsing, so a parse error leaves it empty or partly filled and it
     * is not read again for the life of this view model.
     */
    private Map<Integer, Integer> getPopularityScores() {
        if (popularityScores == null) {
            popularityScores = new HashMap<>();
            try {
                String json = repository.getPopularityScoresJsonStringFromAssets();
                if (json != null && !json.isBlank()) {
                    readPopularityScores(new com.google.gson.Gson().fromJson(json, JsonElement.class));
                }
            } catch (Exception e) {
                Log.w(TAG, "Unable to read popularity scores", e);
            }
        }

        return popularityScores;
    }

    /**
     * Two JSON shapes are accepted: an object whose keys are ids and whose values are scores, or
     * an array of objects each with id and popularity fields. A non-numeric key makes parseInt
     * throw, which getPopularityScores catches.
     */
    private void readPopularityScores(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return;
        }

        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                popularityScores.put(Integer.parseInt(entry.getKey()), entry.getValue().getAsInt());
            }
            return;
        }

        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                if (element == null || !element.isJsonObject()) {
                    continue;
                }
                JsonObject object = element.getAsJsonObject();
                // Array entries missing either field, or that are not objects, are skipped rather
                // than treated as errors.
                if (object.has("id") && object.has("popularity")) {
                    popularityScores.put(object.get("id").getAsInt(), object.get("popularity").getAsInt());
                }
            }
        }
    }

    private static int compareNames(GamesListItem left, GamesListItem right) {
        String leftName = left == null || left.getName() == null ? "" : left.getName();
        String rightName = right == null || right.getName() == null ? "" : right.getName();
        return leftName.compareToIgnoreCase(rightName);
    }

    /**
     * observeForever has no lifecycle owner, so onCleared must remove this observer.
     */
    private void subscribeToSearchQuery() {
        repository.getLiveSearchQuery()
                .observeForever(searchQueryObserver);
    }

    private void subscribeToGames() {
        getLiveGamesList()
                .observeForever(gamesListObserver);
    }

    /**
     * Without a stored agreement the demo warning dialog is shown; on confirmation the agreement
     * is saved and the method calls itself to check the agreement again before downloading.
     */
    private void downloadGame(GamesListItem model) {
        if (isAgreeForDownload()) {
            downloadManager.download(model.getRomUrl());
            EventLogger.INSTANCE.send("game_downloaded", model.getName());
        } else {
            showDemoWarningDialog(new DialogClickListener() {
                @Override
                public void onClickPositive(FragmentActivity activity) {
                    repository.saveUserAgreementToPrefs(true);
                    downloadGame(model);
                }

                @Override
                public void onClickNegative() {

                }
            });
        }
    }

    /**
     * The premium offer is requested by a broadcast limited to this app's package through
     * setPackage.
     */
    private void buyPremium() {
        Intent suggestionIntent = new Intent("action_show_premium_suggestion");
        suggestionIntent.setPackage(getApplication().getPackageName());
        getApplication().sendBroadcast(suggestionIntent);
    }

    private void openGameDetail(GamesListItem game) {
        Intent detailIntent = new Intent("action_show_game_detail");
        // The whole item is sent as JSON in the GamesListItem extra, so the receiver has to parse
        // it back with the same class.
        detailIntent.putExtra("GamesListItem", new com.google.gson.Gson().toJson(game, GamesListItem.class));
        detailIntent.setPackage(getApplication().getPackageName());
        getApplication().sendBroadcast(detailIntent);
    }

    private void showDemoWarningDialog(DialogClickListener listener) {
        DemoWarningDialog dialog = DemoWarningDialog.newInstance();
        dialog.addDialogClickListener(listener);
        callback.showDemoWarningDialog(dialog);
    }

    private boolean isAgreeForDownload() {
        return repository.getUserDownloadAgreementFromPrefs();
    }

    /**
     * The game is recorded as recently played before the start broadcast, which carries only its
     * file hash.
     */
    protected void playGame(GamesListItem model) {
        if (isDownloadedList) {
            EventLogger.INSTANCE.sendEvent("DOWNLOAD_SCREEN_START_GAME");
        }
        addLatest(model.getRomUrl());
        Intent makeChoiceIntent = new Intent("action_make_choice_and_start_game");
        makeChoiceIntent.setPackage(getApplication().getPackageName());
        makeChoiceIntent.putExtra("name_file_hash", model.getHashCrc());
        getApplication().sendBroadcast(makeChoiceIntent);
    }

    private void addLatest(String url) {
        // prefs.addLatest returns a flag; when it is true, nothing is added to the latest adapter
        // here, though the latest-changed callback still fires.
        final boolean isLatestOverfull = prefs.addLatest(url);

        if (getLiveGamesList() != null && getLiveGamesList().getValue() != null) {
            List<GamesListItem> gamesList = getLiveGamesList().getValue();
            // Every game whose rom url matches is added, not just the first.
            for (GamesListItem model : gamesList) {
                if (model.getRomUrl().equals(url) && !isLatestOverfull) {
                    if (recyclerLatestAdapter != null) {
                        recyclerLatestAdapter.addItem(model);
                    }
                }
            }
            callback.onGamesLatestChanged(false);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Getters for view model">

    LiveData<List<GamesListItem>> getFavoritesList() {
        return repository.getFavoritesList();
    }

    LiveData<List<GamesListItem>> getLatestList() {
        return repository.getLatestList();
    }

    LiveData<List<GamesListItem>> getLiveGamesList() {
        return repository.getLiveGamesList();
    }

    //</editor-fold>

    //<editor-fold desc="Getters for RecyclerView">
    public GamesListRecyclerAdapter getRecyclerFavoritesAdapter(Activity activity) {
        if (recyclerFavoriteAdapter == null) {
            recyclerFavoriteAdapter = new GamesListRecyclerAdapter(activity, COMPARATOR,
                    recyclerItemsListener,
                    repository, lastGameDataRepository, true, true);
        }
        return recyclerFavoriteAdapter;
    }

    public GamesListRecyclerAdapter getRecyclerLatestAdapter(Activity activity) {
        if (recyclerLatestAdapter == null) {
            recyclerLatestAdapter = new GamesListRecyclerAdapter(activity, COMPARATOR,
                    recyclerItemsListener,
                    repository, lastGameDataRepository, true, true);
        }
        return recyclerLatestAdapter;
    }

    /**
     * The downloaded flag is updated on each call, but the comparator is fixed when the adapter is
     * built; setAllGamesSortMode clears the adapter so the next call builds one with the new
     * order.
     */
    public GamesListRecyclerAdapter getRecyclerAdapter(Activity activity, boolean isDownloaded) {
        isDownloadedList = isDownloaded;
        if (recyclerAdapter == null) {
            Comparator<GamesListItem> comparator = isDownloaded ? COMPARATOR : getAllGamesComparator();
            recyclerAdapter = new GamesListRecyclerAdapter(activity, comparator,
                    recyclerItemsListener,
                    repository, lastGameDataRepository, false, !isDownloaded);
        }
        return recyclerAdapter;
    }
    //</editor-fold>

    private List<GamesListItem> filter(List<GamesListItem> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();
        final List<GamesListItem> filteredModelList = new ArrayList<>();
        for (GamesListItem model : models) {
            if (model == null) {
                continue;
            }
            final String text = model.getName().toLowerCase();
            final String company = model.getCompany().toLowerCase();
            if (text.contains(lowerCaseQuery) || company.contains(lowerCaseQuery))
                filteredModelList.add(model);
        }
        return filteredModelList;
    }

    @Override
    public void onProgress(String url, int progress) {
        // The null argument leaves the file part of DownloadInfo unset; only url and progress are
        // reported.
        DownloadInfo downloadInfo = new DownloadInfo(url, null, progress);
        repository.updateDownloadsList(downloadInfo);
    }

    @Override
    public void onComplete(String url, String path, String fileName) {
        // Storage is rescanned before progress is marked 100, so the finished file is indexed when
        // the list refreshes.
        gamesDataManager.checkLocalStorage(getApplication(), null);
        DownloadInfo downloadInfo = new DownloadInfo(url, null, 100);
        repository.updateDownloadsList(downloadInfo);
        if (callback!= null) {
            callback.onDownloadComplete(fileName);
            updateOnDownloaded(url);
        }
    }

    @Override
    public void onError(String fileName, String url, String errorMessage) {
        if (callback!= null) {
            callback.onDownloadError(fileName, errorMessage);
        }
        // Only the first row in the main adapter with the failed url is reset to not downloading;
        // the favorites and latest adapters are left as they are, and any exception from the
        // lookup is ignored.
        try {
            if (recyclerAdapter !=null) {
                for (int i = 0; i < recyclerAdapter.getItemCount(); i++){
                    GamesListItem item = recyclerAdapter.getItem(i);
                    if (item.getRomUrl().equals(url)) {
                        item.setDownloading(false);
                        recyclerAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        } catch (Exception ignored){}
    }

    @Override
    protected void onCleared() {
        // Swapped for a no-op first so results of pending deletes, downloads or copies do not
        // reach a destroyed view; then both forever observers are removed.
        callback = new Callback() {
        };
        getLiveGamesList().removeObserver(gamesListObserver);
        repository.getLiveSearchQuery().removeObserver(searchQueryObserver);
        super.onCleared();
    }

    /**
     * Reports the after-download ad placement; it is separate from the DownloadManager onComplete
     * callback and must be called by the view.
     */
    public void onDownloadComplete() {
        BusinessController.sendAdAction(BusinessController.AdPlace.AFTER_DOWNLOAD_GAME, getApplication());
    }

    /**
     * The Uri is resolved to a file name, then zip files are unpacked and each chosen entry
     * re-enters this method, while other files are checked by extension, copied into the downloads
     * directory, indexed, and started when their hash matches a known game. isDeleteOrigin is true
     * only for extracted files, so the unpacked copy is removed after it is copied.
     */
    public void handleUri(MainActivity activity, Uri uri, boolean isDeleteOrigin) {
        String fileName;
        try {
            String realFilePath = FileUtils.getPath(getApplication(), uri);
            fileName = Uri.parse(realFilePath).getLastPathSegment();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFileError(getApplication().getString(R.string.cannot_get_filepath));
            return;
        }

        if (fileName != null && fileName.endsWith(".zip")) {
            try {
                // The zip is copied into the downloads directory first because UnzipUtils works on
                // a File, and the copy is deleted once it is unpacked.
                File destDir = Storage.Companion.getDefaultDownloadsDir(activity);
                destDir.mkdirs();
                File zip = new File(destDir.getAbsolutePath() + "/" + fileName);
                if (!isInsideDir(destDir, zip)) {
                    callback.onFileError(getApplication().getString(R.string.cannot_get_filepath));
                    return;
                }
                if (copy(uri, zip)) {
                    ArrayList<String> filesInArchive = UnzipUtils.INSTANCE
                            .unzip(zip, destDir.getAbsolutePath() + "/unpack");
                    zip.delete(); // Delete tmp zip file

                    // A single entry is opened directly; with zero or several entries the user
                    // picks from a list of bare file names.
                    if (filesInArchive.size() == 1) {
                        // only 1 file is inside archive
                        // so - handle it recursively
                        handleUri(activity, Uri.fromFile(new File(filesInArchive.get(0))), true);
                    } else {
                        // get file only names
                        ArrayList<String> filteredNames = new ArrayList<>();
                        for (String fileWithPath: filesInArchive) {
                            String[] splitParts = fileWithPath.split("/");
                            String name = splitParts[splitParts.length -1];
                            filteredNames.add(name);
                        }
                        // show files list and open chosen one
                        FileKt.showArrayDialog(
                                activity,
                                filteredNames,
                                (dialog, which) -> {
                                    // The index from the chooser is bounds-checked against the
                                    // list of extracted paths before it is used.
                                    if (which >=0 && which < filesInArchive.size()) {
                                        File fileToOpen = new File(filesInArchive.get(which));
                                        handleUri(activity, Uri.fromFile(fileToOpen), true);
                                    }
                                }, activity.getString(R.string.file_chooser_title)
                        );
                    }
                }
            } catch (Exception e) {
                callback.onFileError(getApplication().getString(R.string.error) + e.getMessage());
            }
            return;
        }

        // An unsupported extension stops the import before any copy is made.
        if (fileName != null && !GameSystem.Companion.isValidFileName(fileName)) {
            if (callback != null) {
                callback.onFileError(activity.getString(R.string.file_type_not_supported));
                return;
            }
        }

        File destDir = Storage.Companion.getDefaultDownloadsDir(activity);
        destDir.mkdirs();
        File destFile = new File(destDir.getAbsolutePath() + "/" + fileName);
        // The name may hold path segments, so the resolved target has to stay under the downloads
        // directory before anything is written.
        if (!isInsideDir(destDir, destFile)) {
            if (callback != null) {
                callback.onFileError(getApplication().getString(R.string.cannot_get_filepath));
            }
            return;
        }
        if (copy(uri, destFile)) {
            if (isDeleteOrigin) {
                new File(uri.getPath()).delete();
            }
            if (callback != null) {
                callback.onCopySuccessful();
            }

            // Once the rescan finishes, the copied file is matched by hash against the games list;
            // the first match gets its rating updated and is started, and errors inside this step
            // are ignored.
            gamesDataManager.checkLocalStorage(activity, () -> {
                try {
                    if (getLiveGamesList() != null && getLiveGamesList().getValue() != null) {
                        List<GamesListItem> gamesList = getLiveGamesList().getValue();
                        for (GamesListItem model : gamesList) {
                            if (FileKt.isEqualHash(destFile, model.getHashCrc())) {
                                lastGameDataRepository.updateInsideRatingAndSave(model.getName(), activity);
                                playGame(model);
                                break;
                            }
                        }
                    }
                } catch (Exception ignored) {

                }
            });
        }
    }

    /**
     * Canonical paths resolve ".." and links; the trailing separator stops "/x/Downloads2/a" from
     * passing as inside "/x/Downloads". A failure to resolve counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true only after the whole stream was written; a null input stream returns false
     * without notifying the callback, and any other failure is reported to it and logged.
     */
    private boolean copy(Uri source, File destination) {
        try (InputStream is = getApplication().getContentResolver().openInputStream(source)) {
            if (is == null) {
                return false;
            }
            try (OutputStream os = new FileOutputStream(destination)) {
                // Copies in 1 KB chunks until read reports no more bytes.
                byte[] buff = new byte[1024];
                int len;
                while ((len = is.read(buff)) > 0) {
                    os.write(buff, 0, len);
                }
            }
            return true;
        } catch (Exception e) {
            if (callback != null) {
                callback.onFileError(getApplication().getString(R.string.cannot_copy_file) + " " + source.getPath() + "\n" + e.getLocalizedMessage());
            }
            Log.d("Copy", e.getLocalizedMessage());
        }
        return false;
    }

    public void addCallback(Callback callback){
        this.callback = callback;
    }

    /**
     * A view this model outlives leaves it, so no event reaches a destroyed view.
     */
    public void removeCallback(Callback callback){
        // Compares by identity, so a view that was already replaced by another cannot detach the
        // newer one.
        if (this.callback == callback) addCallback(new Callback() {});
    }

    public GamesSortMode getAllGamesSortMode() {
        return allGamesSortMode;
    }

    public boolean isDownloadedList() {
        return isDownloadedList;
    }

    /**
     * A null mode is ignored. Clearing recyclerAdapter means the view must call getRecyclerAdapter
     * again to see the new order.
     */
    public void setAllGamesSortMode(GamesSortMode allGamesSortMode) {
        if (allGamesSortMode == null) {
            return;
        }

        this.allGamesSortMode = allGamesSortMode;
        recyclerAdapter = null;
    }

}
