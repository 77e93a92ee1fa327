/*
 * Prepares and launches one emulated game, relays pause/resume and menu actions to a fragment
 * listener and a parent listener, handles vibration feedback, and keeps the per-game cheat list in
 * the database. loadGame starts the chain: a launch-data query feeds handleLaunchData, which
 * resolves the system and core and then raises LOAD_NEW_GAME. For subscribed users, a parallel
 * rom-info query leads to a cheat link, a server download, and a merge into the stored cheats.
 * Broadcast overlay flags and the fragment's resume/pause calls all pass through
 * checkGamesLifecycle, so pause and resume are decided in one place. The cheat methods block on
 * background work and all key on the hash stored by loadGame.
 */
package com.dordazo.emulators.play.ui.model;

import static com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel.ACTION_ADS_DIALOG_CREATED;
import static com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel.ACTION_ADS_DISMISSED;
import static com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel.ACTION_DIALOG_CREATED;
import static com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel.ACTION_DIALOG_DISMISSED;
import static com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel.ACTION_SETTINGS_DIALOG_CREATED;
import static com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel.ACTION_SETTINGS_DISMISSED;
import static com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel.ACTION_SHOW_CONTROLS_TUNER;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;

import com.dordazo.emulators.play.application.EmulatorApp;
import com.dordazo.emulators.play.business.impl.BusinessImpl;
import com.dordazo.emulators.play.data.GameSystem;
import com.dordazo.emulators.play.data.database.entity.CheatLink;
import com.dordazo.emulators.play.data.database.entity.RomInfo;
import com.dordazo.emulators.play.data.database.entity.UserCheatCode;
import com.dordazo.emulators.play.data.database.entry.GameLaunchDataEntry;
import com.dordazo.emulators.play.data.metadata.CheatsListObject;
import com.dordazo.emulators.play.data.remote.Remote;
import com.dordazo.emulators.play.data.repository.Repository;
import com.dordazo.emulators.play.ui.view.GamePadView;
import com.dordazo.emulators.play.utils.multi_core.MDGamePadListener;
import com.dordazo.emulators.play.utils.multi_core.NESGamePadListener;
import com.dordazo.emulators.play.utils.multi_core.PSPGamePadListener;
import com.dordazo.emulators.play.utils.multi_core.RetroGameView.CheatCode;
import com.dordazo.emulators.play.utils.multi_core.RetroGameView.ControlEvent;
import com.games.library.common.OnCompleteListener;
import com.games.library.utils.EventLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class FragmentGameViewModel  extends AndroidViewModel {
    @Inject
    Repository repository;
    /**
     * Last direction and button seen by isLikeLastEvent, kept so that a repeated input does not
     * vibrate again.
     */
    private ControlEvent.Direction lastDirection;
    private ControlEvent.Button lastButton;

    /**
     * Both methods default to doing nothing, so an implementer only overrides the callbacks it
     * needs.
     */
    public interface EventListener {
        default void onEvent(Event event) {}
        default void onControlEvent(ControlEvent event) {}
    }

    public enum Event {
        LOAD_NEW_GAME,
        APPLY_CONTROL_SETTINGS,
        SAVE_GAME,
        LOAD_SAVED_GAME,
        RESET,
        ERROR,
        GAME_HAS_SAVE,
        PAUSE_GAME,
        RESUME_GAME,
        OPEN_CONTROL_TUNER,
        OPEN_CHEAT_CODES,
        GOOGLE_DRIVE,
    }

    /**
     * Both listeners start as no-op instances, so events raised before a real listener is attached
     * are dropped instead of causing a null dereference.
     */
    private EventListener listener = new EventListener() {};
    private EventListener parentListener = new EventListener() {};
    private Disposable dbDisposable;
    private Disposable romInfoDisposable;
    /**
     * Holds the text of the latest failure; read through getErrorMessage after an ERROR event.
     */
    private String errorMessage = "";
    private String corePath = "";
    private String gamePath = "";
    private String currentSystemId;
    private OnCompleteListener workCompleteListener;
    private boolean isAdsShowed;
    private boolean isSettingsShowed;
    private boolean isLocalOverlayShowed;
    private boolean isDialogShowed;
    private boolean isAlive;
    /**
     * Lower-cased hash of the loaded ROM; while it is empty, every cheat read or write returns
     * early without touching the database.
     */
    private String currentRomHashCrc = "";

    public FragmentGameViewModel(@NonNull Application application) {
        super(application);
        // The repository must be injected before any method that queries it is called.
        EmulatorApp.Companion.getModelComponent().inject(this);
        registerOverlayReceiver();
    }

    public void onResumeFragment() {
        isAlive = true;
        checkGamesLifecycle();
    }

    public void onPauseFragment() {
        isAlive = false;
        checkGamesLifecycle();
    }

    public void onLocalOverlayShown() {
        isLocalOverlayShowed = true;
        checkGamesLifecycle();
    }

    public void onLocalOverlayHidden() {
        isLocalOverlayShowed = false;
        checkGamesLifecycle();
    }

    public void onLoadGameClicked() {
        loadSavedGame();
    }

    private void registerOverlayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ADS_DIALOG_CREATED);
        intentFilter.addAction(ACTION_ADS_DISMISSED);
        intentFilter.addAction(ACTION_SETTINGS_DIALOG_CREATED);
        intentFilter.addAction(ACTION_SETTINGS_DISMISSED);
        intentFilter.addAction(ACTION_DIALOG_CREATED);
        intentFilter.addAction(ACTION_DIALOG_DISMISSED);
        intentFilter.addAction(ACTION_SHOW_CONTROLS_TUNER);
        // The receiver is registered on the application context and is not exported, so only
        // broadcasts from inside the app reach it; onCleared must unregister it.
        ContextCompat.registerReceiver(getApplication(), overlayDetectReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void checkGamesLifecycle() {
        // Resume needs the fragment to be resumed and no overlay of any kind showing; any single
        // flag pauses the game, and a pause is sent again even if the game is already paused.
        if (isAlive && !isAdsShowed && !isSettingsShowed && !isDialogShowed && !isLocalOverlayShowed) {
            listener.onEvent(Event.RESUME_GAME);
        } else {
            listener.onEvent(Event.PAUSE_GAME);
        }
    }

    /**
     * Each created/dismissed broadcast pair sets or clears one overlay flag and then re-evaluates
     * pause/resume.
     */
    private final BroadcastReceiver overlayDetectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_SETTINGS_DIALOG_CREATED.equals(intent.getAction())) {
                isSettingsShowed = true;
                checkGamesLifecycle();
            } else if (ACTION_SETTINGS_DISMISSED.equals(intent.getAction())) {
                isSettingsShowed = false;
                checkGamesLifecycle();
            } else if (ACTION_ADS_DIALOG_CREATED.equals(intent.getAction())) {
                isAdsShowed = true;
                checkGamesLifecycle();
            } else if (ACTION_ADS_DISMISSED.equals(intent.getAction())) {
                isAdsShowed = false;
                checkGamesLifecycle();
            } else if (ACTION_DIALOG_CREATED.equals(intent.getAction())) {
                isDialogShowed = true;
                checkGamesLifecycle();
            } else if (ACTION_DIALOG_DISMISSED.equals(intent.getAction())) {
                isDialogShowed = false;
                checkGamesLifecycle();
            } else if (ACTION_SHOW_CONTROLS_TUNER.equals(intent.getAction())) {
                // The tuner counts as a local overlay, so the game stays paused until
                // onLocalOverlayHidden clears the flag.
                isLocalOverlayShowed = true;
                checkGamesLifecycle();
                listener.onEvent(Event.OPEN_CONTROL_TUNER);
            }
        }
    };

    public void gameHasSave() {
        parentListener.onEvent(Event.GAME_HAS_SAVE);
    }

    public void onSaveGameClicked() {
        parentListener.onEvent(Event.SAVE_GAME);
    }

    public void removeEventListener() {
        listener = new EventListener() {};
    }

    public void loadGame(String fileHashCrc) {
        // A null or empty hash never reaches the database; the listener gets an ERROR event
        // instead.
        if (fileHashCrc == null || fileHashCrc.isEmpty()) {
            handleError("Cannot load game! Incorrect file hashCRC");
            return;
        }
        // Locale.ROOT keeps the stored key stable on locales with unusual case rules; the cheat
        // tables are keyed by this value.
        currentRomHashCrc = fileHashCrc.toLowerCase(Locale.ROOT);
        // Disposing the previous query means only the most recently requested game can call
        // handleLaunchData.
        if (dbDisposable != null) {
            dbDisposable.dispose();
        }
        dbDisposable = repository.getNewGamesDatabase()
                .gameFileDao()
                .getGameLaunchData(fileHashCrc.toLowerCase())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleLaunchData, error -> this.handleError(error.getLocalizedMessage()));

        // Cheat fetching runs only for subscribed users; a missing rom-info row is only logged and
        // never stops the game launch.
        if (BusinessImpl.getInstance().isSubscribed()) {
            if (romInfoDisposable != null) romInfoDisposable.dispose();
            romInfoDisposable = repository.getNewGamesDatabase()
                    .romInfoDao()
                    .getSingleRomInfoFromCrc(fileHashCrc.toLowerCase())
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleRomInfo,
                            throwable -> Log.d(this.getClass().getName(),
                            "Unable to find RomInfo for cheats: " + throwable.getLocalizedMessage()));
        }
    }

    private void handleRomInfo(RomInfo romInfo) {
        // Without rom info or with a non-positive rom id there is no cheat link to look up.
        if (romInfo == null) {
            return;
        }
        int romId = romInfo.getRomID();
        if (romId <= 0) {
            return;
        }
        // The cheat-link lookup runs on the io scheduler because the DAO call is synchronous; the
        // download is started only for a non-blank URL.
        Completable.fromAction(() -> {
            CheatLink cheatLink = repository.getNewGamesDatabase()
                    .cheatLinkDao()
                    .getCheatLinkByRomId(romId);
            if (cheatLink != null &&
                    cheatLink.getUrl() != null &&
                    !cheatLink.getUrl().isBlank()) {
                tryToGetCheatsFromServer(cheatLink.getUrl());
            }
        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.d(FragmentGameViewModel.this.getClass().getName(),
                        "Cannot read cheat link from DB: " + e.getLocalizedMessage());
            }
        });
    }

    private void tryToGetCheatsFromServer(String url) {
        // Network fetch and JSON parsing run on the computation scheduler; a blank response or
        // malformed JSON (parsing leaves the array null) saves nothing.
        Completable.fromAction(() -> {
            String response = Remote.tryToGetStringWithUrl(url);
            if (!response.isBlank()) {
                Gson gson = new Gson();
                CheatsListObject.CheatObj[] cheatObjsList = null;
                try {
                    cheatObjsList = gson.fromJson(response, CheatsListObject.CheatObj[].class);
                } catch (JsonSyntaxException ignored) {}
                if (cheatObjsList != null && cheatObjsList.length > 0 &&
                        !currentRomHashCrc.isEmpty()) {
                    List<CheatCode> cheatCodes = new ArrayList<>();
                    for (CheatsListObject.CheatObj cheatObj : cheatObjsList) {
                        // Entries missing a description or a code are skipped, and every server
                        // cheat starts unchecked.
                        if (cheatObj.getDesc() != null && cheatObj.getCode() != null) {
                            cheatCodes.add(new CheatCode(currentRomHashCrc,
                                    cheatObj.getDesc(),
                                    cheatObj.getCode(), false));
                        }
                    }
                    saveCheatsToDb(cheatCodes);
                }
            }
        }).subscribeOn(Schedulers.computation()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.d(FragmentGameViewModel.this.getClass().getName(),
                        "Getting cheats from server complete with error: " + e.getLocalizedMessage());
            }
        });
    }

    /**
     * Merges downloaded cheats into the saved ones. A server cheat whose code already exists is
     * dropped, so the saved entry keeps its name and checked state. Example: saved [A "X"
     * checked], server [B "X", C "Y"] gives [A "X" checked, C "Y" unchecked].
     */
    private void saveCheatsToDb(List<CheatCode> cheatsFromServer) {
        if (currentRomHashCrc.isEmpty()) return;
        List<CheatCode> savedCheats = getCheatsList();
        List<CheatCode> duplicates = new ArrayList<>();
        for (CheatCode cheatFromServer : cheatsFromServer) {
            for (CheatCode savedCheat : savedCheats) {
                if (savedCheat.getCode().equals(cheatFromServer.getCode())) {
                    duplicates.add(cheatFromServer);
                }
            }
        }
        if (!duplicates.isEmpty()) {
            cheatsFromServer.removeAll(duplicates);
        }
        savedCheats.addAll(cheatsFromServer);
        // Blocks until the delete-then-insert in replaceCurrentCheatsInDb finishes.
        replaceCurrentCheatsInDb(savedCheats);
    }

    public void loadSavedGame() {
        listener.onEvent(Event.LOAD_SAVED_GAME);
    }

    private void handleLaunchData(GameLaunchDataEntry launchData) {
        // Validation order matters: the file path is checked first, then the system, then the
        // core, and each failure ends with an ERROR event and no launch.
        if (launchData == null || launchData.getFilePath().isEmpty()) {
            handleError("Cannot load game! Incorrect file path");
            return;
        }
        gamePath = launchData.getFilePath();
        // The system short name from the database wins; the file extension is used only when that
        // name is null.
        if (launchData.getSystemShortName() == null) {
            currentSystemId = getSystemIdFromFile(gamePath);
        } else {
            currentSystemId = launchData.getSystemShortName().toLowerCase();
        }
        if (currentSystemId == null) {
            handleError("Cannot find game system for file: " + gamePath);
            return;
        }
        // getCore returns an empty string for an unknown system id, which is treated as a failure
        // here.
        corePath = getCore(currentSystemId);
        if (corePath.isEmpty()) {
            handleError("Cannot find core for system: " + launchData.getSystemShortName());
            return;
        }
        // Both listeners hear LOAD_NEW_GAME only after gamePath, currentSystemId and corePath are
        // set, so their getters are valid inside the callback.
        listener.onEvent(Event.LOAD_NEW_GAME);
        parentListener.onEvent(Event.LOAD_NEW_GAME);
        incrementGamesCounter();
        File file = new File(launchData.getFilePath());
        EventLogger.INSTANCE.send("game_started", file.getName());
        // The per-game launch count is keyed by file name only, so files with the same name in
        // different folders share one counter.
        int gamesLaunchCount = repository.getGameRun(file.getName());
        int newCount = gamesLaunchCount + 1;
        repository.setGameRun(file.getName(), newCount);
        EventLogger.INSTANCE.send("GAME_START_TOTAL", String.valueOf(newCount));
    }

    /**
     * Cycles the played-game count through 0 to 4: a stored 3 becomes 4, and a stored 4 becomes 0.
     */
    private void incrementGamesCounter() {
        int currentCount = repository.getPlayedGameCount();
        if (currentCount > 3) {
            currentCount = 0;
        } else {
            currentCount++;
        }
        repository.setPlayedGameCount(currentCount);
    }

    private String getSystemIdFromFile(String path) {
        // Keeps the text after the last dot; for example "/roms/game.v1.gba" becomes "gba", and a
        // path with no dot is used whole.
        while (path.contains(".")) {
            path = path.substring(path.lastIndexOf('.') + 1);
        }
        GameSystem s = GameSystem.Companion.findByFileExtension(path);
        return s != null ? s.getId().toLowerCase(Locale.ROOT) : null;
    }

    /**
     * Valid only after handleLaunchData or setCurrentSystemId; with a null or unknown id the
     * returned listener does nothing. The listener is captured now, so a listener attached later
     * does not reach the returned object.
     */
    public GamePadView.GamePadListener getGamePadListener() {
        if ("md".equals(currentSystemId)) {
            return new MDGamePadListener(listener);
        } else if ("psp".equals(currentSystemId)) {
            return new PSPGamePadListener(listener);
        } else if ("nes".equals(currentSystemId)) {
            return new NESGamePadListener(listener);
        } else if ("gba".equals(currentSystemId)) {
            // GBA uses the NES listener
            return new NESGamePadListener(listener);
        } else {
            // Unknown system: empty listener
            return new GamePadView.GamePadListener() {};
        }
    }

    private void handleError(String error) {
        errorMessage = error;
        listener.onEvent(Event.ERROR);
    }

    private String getCore(String id) {
        GameSystem s = GameSystem.Companion.findById(id);
        return s == null ? "" : s.getCoreFileName();
    }

    /**
     * With vibration mode 0 input never vibrates; mode 1 vibrates only on non-repeated buttons;
     * any other mode vibrates on non-repeated buttons and directions. All of these use 50 ms.
     */
    public void checkEventForVibration(ControlEvent event) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        int mode = preferences.getInt("vibration_mode_tag", 0);
        if (mode == 0) {
          return;
        }
        if (mode == 1) {
            if (event instanceof ControlEvent.Direction) {
                return;
            }
            if (isLikeLastEvent(event)) return;
            vibrate(50);
            return;
        }
        if (isLikeLastEvent(event)) return;
        vibrate(50);
    }

    /**
     * Synchronized because it reads and replaces lastDirection and lastButton, which input can
     * reach from more than one thread.
     */
    private synchronized boolean isLikeLastEvent(ControlEvent event) {
        if (event instanceof ControlEvent.Direction) {
            ControlEvent.Direction direction = (ControlEvent.Direction) event;
            // The first direction after a reset always counts as new, so it vibrates.
            if (lastDirection == null) {
                lastDirection = direction;
                return false;
            }
            // A centered stick (both axes 0) clears the memory without vibrating, so the next push
            // in any direction vibrates again.
            if (direction.getXAxis() == 0 && direction.getYAxis() == 0) {
                lastDirection = null;
                return true;
            }
            if ((direction.getXAxis() == lastDirection.getXAxis()) &&
                    (direction.getYAxis() == lastDirection.getYAxis())) {
                lastDirection = direction;
                return true;
            }
            lastDirection = direction;
            return false;
        } else if (event instanceof ControlEvent.Button) {
            ControlEvent.Button button = (ControlEvent.Button) event;
            // A non-haptic button event is never reported as new and clears the memory, so the
            // next haptic press vibrates even with the same id.
            if (!button.getHaptic()) {
                lastButton = null;
                return true;
            }
            if (lastButton == null) {
                lastButton = button;
                return false;
            }
            // Repeated presses of the same button id are suppressed until a different or
            // non-haptic button arrives.
            boolean result = lastButton.getId() == button.getId();
            lastButton = button;
            return result;
        }
        return false;
    }

    /**
     * Vibrates for menu-style feedback regardless of event history: 50 ms in mode 1, 100 ms in
     * mode 2, and nothing in any other mode.
     */
    public void maybeVibrate() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        int mode = preferences.getInt("vibration_mode_tag", 0);
        if (mode == 1) {
            vibrate(50);
        } else if (mode == 2) {
            vibrate(100);
        }
    }

    private void vibrate(int duration) {
        // Any failure is printed and ignored, so haptic feedback can never interrupt input
        // handling.
        try {
            // VibrationEffect needs API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                ((Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onControlSettings() {
        listener.onEvent(Event.APPLY_CONTROL_SETTINGS);
    }

    public void resetGame() {
        listener.onEvent(Event.RESET);
    }

    @SuppressWarnings("unused")
    public void openCheatsList() {
        listener.onEvent(Event.OPEN_CHEAT_CODES);
    }

    public void openGoogleDrive() {
        listener.onEvent(Event.GOOGLE_DRIVE);
    }

    /**
     * The callback is stored for later retrieval through getWorkCompleteListener. The SAVE_GAME
     * event goes to the fragment listener, whereas onSaveGameClicked sends the same event to the
     * parent listener.
     */
    @SuppressWarnings("unused")
    public void saveState(OnCompleteListener workCompleteListener) {
        this.workCompleteListener = workCompleteListener;
        listener.onEvent(Event.SAVE_GAME);
    }

    @SuppressWarnings("WeakerAccess")
    public ArrayList<CheatCode> getCheatsList() {
        if (currentRomHashCrc.isEmpty()) return new ArrayList<>();
        // Reads on the io scheduler but blocks the calling thread until done; a database error
        // yields an empty list rather than an exception.
        return Single.fromCallable(() -> {
            List<UserCheatCode> dbCheats = repository.getNewGamesDatabase()
                    .userCheatCodeDao().getCheatCodesByRomHash(currentRomHashCrc);
            ArrayList<CheatCode> cheatCodes = new ArrayList<>();
            for (UserCheatCode userCheatCode : dbCheats) {
                CheatCode cheatCode = new CheatCode(
                        currentRomHashCrc,
                        userCheatCode.getName(),
                        userCheatCode.getCode(),
                        userCheatCode.isChecked()
                );
                cheatCodes.add(cheatCode);
            }
            return cheatCodes;
        }).subscribeOn(Schedulers.io()).onErrorReturnItem(new ArrayList<>()).blockingGet();
    }

    public void saveSelectedCodes(ArrayList<CheatCode> list) {
        replaceCurrentCheatsInDb(list);
    }

    /**
     * The new code always gets the current rom hash; when editedCheat is given, entries matching
     * both its name and code are replaced.
     */
    public void addCheatCode(CheatCode code, CheatCode editedCheat) {
        code.setGameKey(currentRomHashCrc);
        ArrayList<CheatCode> list = getCheatsList();
        if (editedCheat != null) {
            // An edited cheat is matched by both name and code; every matching entry is removed,
            // and the new code is appended at the end.
            list.removeIf(cheat -> cheat.getName().equals(editedCheat.getName())
                    && cheat.getCode().equals(editedCheat.getCode()));
        }
        list.add(code);
        replaceCurrentCheatsInDb(list);
    }

    /**
     * Replaces every stored cheat for the current hash with the given list and blocks the caller
     * until done; an empty list leaves the game with no stored cheats.
     */
    private void replaceCurrentCheatsInDb(List<CheatCode> cheats) {
        if (currentRomHashCrc.isEmpty()) return;
        Completable.fromAction(() -> {
            repository.getNewGamesDatabase().userCheatCodeDao()
                    .deleteCheatCodesByRomHash(currentRomHashCrc);
            List<UserCheatCode> cleanedCheats = new ArrayList<>();
            for (CheatCode cheat : cheats) {
                UserCheatCode userCheatCode = new UserCheatCode(
                        0L,
                        currentRomHashCrc,
                        cheat.getName(),
                        cheat.getCode(),
                        cheat.isChecked()
                );
                cleanedCheats.add(userCheatCode);
            }
            // Inserting is skipped for an empty list; the earlier delete has already cleared the
            // rows.
            if (!cleanedCheats.isEmpty()) {
                repository.getNewGamesDatabase().userCheatCodeDao()
                        .insertAll(cleanedCheats);
            }
        }).subscribeOn(Schedulers.io()).blockingAwait();
    }

    @Override
    protected void onCleared() {
        // Swapping in no-op listeners drops references to the fragment and parent, and any late
        // callback then does nothing.
        listener = new EventListener() {};
        parentListener = new EventListener() {};
        if (dbDisposable != null) dbDisposable.dispose();
        if (romInfoDisposable != null) romInfoDisposable.dispose();
        unregisterOverlayReceiver();
    }

    private void unregisterOverlayReceiver() {
        // Unregistering a receiver that is no longer registered throws, which is caught and
        // printed here.
        try {
            getApplication().unregisterReceiver(overlayDetectReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void addFromParentViewListener(EventListener parentListener) {
        this.parentListener = parentListener;
    }

    public String getCorePath() {
        return corePath;
    }

    public String getCurrentSystem() {
        return currentSystemId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getGamePath() {
        return gamePath;
    }

    public OnCompleteListener getWorkCompleteListener() {
        return workCompleteListener;
    }

    /**
     * Forces the system id to "gba" whatever game is loaded, which also decides the listener
     * getGamePadListener returns.
     */
    public void setCurrentSystemId() {
        currentSystemId = "gba";
    }
}
