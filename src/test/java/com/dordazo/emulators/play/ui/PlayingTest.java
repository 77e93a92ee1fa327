/*
 * Plays a downloaded ROM end to end under Robolectric: each test starts the local content server
 * and copies the ROM into the app's downloads folder before anything runs. A test reaches the game
 * either through the downloaded list on the main screen (launchHome) or by reading the ROM's CRC
 * from the Room database and calling RetroGameActivity.loadGameFile; both paths end in startGame,
 * which builds the game activity from the Intent main started and takes the core view it adds.
 * Fields main, game, view and core are set along that path and read by the helpers, so a game must
 * be open before activity(), padControl, slot or inGameMenu are used. Background work is driven by
 * AppHost's settle and waitUntil and by the local waitFor, and Room queries go through offMain.
 */
package com.dordazo.emulators.play.ui;

import static com.dordazo.emulators.host.AppHost.offMain;
import static com.dordazo.emulators.host.AppHost.settle;
import static com.dordazo.emulators.host.AppHost.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.host.AppHost;
import com.dordazo.emulators.host.ContentServer;
import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.data.database.GamesDatabase;
import com.dordazo.emulators.play.data.database.entity.GameFile;
import com.dordazo.emulators.play.data.database.entity.UserCheatCode;
import com.dordazo.emulators.play.data.storage.Storage;
import com.dordazo.emulators.play.ui.activity.MainActivity;
import com.dordazo.emulators.play.ui.activity.RetroGameActivity;
import com.dordazo.emulators.play.utils.multi_core.RetroGameView;
import com.games.library.utils.java.Prefs;
import com.swordfish.libretrodroid.GLRetroView;
import com.swordfish.libretrodroid.LibretroDroid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** J15-J23: a downloaded game is played in RetroGameActivity with the emulator-core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayingTest {
    /**
     * The ROM file name also prefixes every save-state and preview file the tests check.
     */
    private static final String ROM = "pixel_farmer.gba";
    private Application app;
    /**
     * Set by launchHome or AppHost.launch; openGame keeps it when already set so a test can reuse
     * its own main screen.
     */
    private Activity main;
    private ActivityController<RetroGameActivity> game;
    /**
     * Filled by startGame: the activity's game container and the first child it adds.
     */
    private RetroGameView view;
    private GLRetroView core;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The resource-info URL is pointed at the local server before any activity starts, so the
        // app's startup requests go there.
        BuildHelper.DEFAULT_RES_INFO_URL = ContentServer.start() + "/res_info.json";
        // The ROM lies where the app's download puts it.
        File downloads = Storage.Companion.getDefaultDownloadsDir(app);
        downloads.mkdirs();
        // The source path is relative to the working directory of the run.
        Files.copy(new File("stubs/content/roms/" + ROM).toPath(), new File(downloads, ROM).toPath());
    }

    @Test
    public void j15_downloadedGameOpensFromTheListAndCoreFollowsLifecycle() throws Exception {
        launchHome();
        main.findViewById(R.id.nav_item_downloaded).performClick();
        settle();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The list fills from background work, so it is polled; its first row is the one ROM
        // copied in setUp.
        waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.progress_button).performClick();
        settle();
        // An unpaid user passes the ad question before the game opens.
        watchAd();
        startGame();

        // The container holds exactly the core view once the game is up.
        assertEquals(1, view.getChildCount());
        assertTrue(core.isRunning());
        // Pausing the activity stops the core and resuming starts it again; settle lets the posted
        // start work run before the check.
        game.pause();
        assertFalse(core.isRunning());
        game.resume();
        settle();
        assertTrue(core.isRunning());
    }

    @Test
    public void j16_padPressesReachTheCoreAsKeyAndMotionEvents() throws Exception {
        // Mode 1 is written before opening so the game reads it, and it vibrates for button
        // presses.
        prefs().edit().putInt("vibration_mode_tag", 1).apply();
        openGame();
        View pad = padControl(R.id.btn_nes_gpad);
        // A touch at the d-pad's top-right corner gives motion (1, -1) on port 0: x to the right
        // is positive, up is negative y; the release returns it to (0, 0).
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth(), 0);
        assertEquals(new kotlin.Pair<>(1f, -1f), core.getMotionState().get(0));
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth(), 0);
        assertEquals(new kotlin.Pair<>(0f, 0f), core.getMotionState().get(0));

        View a = padControl(R.id.btn_nes_A);
        touch(a, MotionEvent.ACTION_DOWN, 1, 1);
        assertTrue(core.getPressedKeys().contains(KeyEvent.KEYCODE_BUTTON_A));
        // The A press in mode 1 runs the vibrator for 50 ms.
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        touch(a, MotionEvent.ACTION_UP, 1, 1);
        assertFalse(core.getPressedKeys().contains(KeyEvent.KEYCODE_BUTTON_A));

        // The left shift control sends both L1 and L2 at once.
        touch(padControl(R.id.btn_left_shift), MotionEvent.ACTION_DOWN, 1, 1);
        assertTrue(core.getPressedKeys().contains(KeyEvent.KEYCODE_BUTTON_L1));
        assertTrue(core.getPressedKeys().contains(KeyEvent.KEYCODE_BUTTON_L2));
    }

    @Test
    public void j17_saveToSlotWritesStateAndPreviewAndAsksBeforeOverwriteAndDelete() throws Exception {
        openGame();
        // The save button shows the ad question first, then the slot list; clicking slot 0 writes
        // state_0 with the core's serialized state and a non-empty preview.
        padControl(R.id.btn_save2).performClick();
        settle();
        watchAd();
        slot(0).performClick();
        settle();
        File state = new File(app.getExternalFilesDir(null), ROM + ".state_0");
        File preview = new File(state.getPath() + ".png");
        assertArrayEquals(core.serializeState(), Files.readAllBytes(state.toPath()));
        assertTrue(preview.length() > 0);

        // The core's state is changed so a second save to the same slot would differ from the
        // first.
        core.unserializeState(new byte[]{7});
        padControl(R.id.btn_save2).performClick();
        settle();
        slot(0).performClick();
        settle();
        // Before the overwrite is confirmed the file still holds the first save's 384 bytes; only
        // confirm writes the new one-byte state.
        assertEquals(384, state.length());
        confirm();
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(state.toPath()));

        padControl(R.id.btn_save2).performClick();
        settle();
        // Removing asks as well: the file stays until the positive button is pressed, then state
        // and preview are both deleted.
        slot(0).findViewById(R.id.remove_save).performClick();
        settle();
        assertTrue(state.exists());
        confirm();
        assertFalse(state.exists());
        assertFalse(preview.exists());
    }

    @Test
    public void j18_restoreQuestionOnStartAndLoadingASlotRestoresTheState() throws Exception {
        byte[] saved = {1, 2, 3};
        // A save in slot 3 is written through the same naming the game uses, so at start the game
        // finds it and asks whether to restore.
        Files.write(new RetroGameView.Storage(app, ROM).addStateFile(3, false).toPath(), saved);
        openGame();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        // The positive answer leads to the slot list, where clicking slot 3 loads that state into
        // the core.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        slot(3).performClick();
        settle();
        assertArrayEquals(saved, core.serializeState());
    }

    @Test
    public void j19_autosaveIsForSubscribersOthersGetThePaywall() throws Exception {
        openGame();
        View menu = inGameMenu();
        // For an unpaid user the auto-save switch leaves the preference off and the overlay moves
        // to the paywall.
        menu.findViewById(R.id.sw_auto_ctrls).performClick();
        settle();
        assertFalse(prefs().getBoolean("auto_save_mode_tag", false));
        assertEquals(R.id.fragmentPaywallHolder, overlay().getCurrentDestination().getId());
        // The first game is finished so a second one can be opened as a subscriber.
        game.pause().stop().destroy();

        // A stored purchase token makes the user a subscriber for the rest of the test.
        Prefs.getInstance().savePurchaseToken("subscription-token");
        openGame();
        inGameMenu().findViewById(R.id.sw_auto_ctrls).performClick();
        settle();
        assertTrue(prefs().getBoolean("auto_save_mode_tag", false));
        File autosave = new File(app.getExternalFilesDir(null), ROM + ".state_-1_auto");
        // The autosave preview appearing, within up to 60 s, is taken as the sign the autosave was
        // written; its state must equal the core's.
        waitUntil(() -> new File(autosave.getPath() + ".png").exists(), 60_000);
        assertArrayEquals(core.serializeState(), Files.readAllBytes(autosave.toPath()));
    }

    @Test
    public void j20_cheatCodesAreAddedEditedToggledStoredAndApplied() throws Exception {
        openGame();
        inGameMenu().findViewById(R.id.open_cheats_btn).performClick();
        settle();
        // The cheat overlay is the same layout that holds the save slots, so slot(0) returns the
        // first cheat row.
        View overlay = activity().findViewById(R.id.game_slots_layout);
        overlay.findViewById(R.id.add_new_code).performClick();
        ((EditText) overlay.findViewById(R.id.cheat_name)).setText("Lives");
        ((EditText) overlay.findViewById(R.id.cheat_code)).setText("0200:09");
        overlay.findViewById(R.id.cheat_save).performClick();
        settle();
        // Clicking a row's name opens that code for editing, so saving the new code changes the
        // one stored entry instead of adding another.
        slot(0).findViewById(R.id.cheat_name).performClick();
        ((EditText) overlay.findViewById(R.id.cheat_code)).setText("0200:63");
        overlay.findViewById(R.id.cheat_save).performClick();
        settle();
        // The check mark turns the code on; a code that is on reaches the core's cheat list.
        slot(0).findViewById(R.id.check_mark).performClick();
        settle();

        List<UserCheatCode> stored = cheats();
        assertEquals(1, stored.size());
        assertEquals("0200:63", stored.get(0).getCode());
        assertTrue(stored.get(0).isChecked());
        assertEquals("0200:63", LibretroDroid.INSTANCE.getCheats().get(0));
        // No server cheat list for the unpaid user.
        assertFalse(stored.stream().anyMatch(c -> c.getName().equals("Max seeds")));

        // A form left open when the overlay closes does not come back with the next one.
        overlay.findViewById(R.id.add_new_code).performClick();
        // The close button hides the overlay; reopening it must show the cheat form hidden again.
        overlay.findViewById(R.id.game_slots_close).performClick();
        settle();
        inGameMenu().findViewById(R.id.open_cheats_btn).performClick();
        settle();
        assertEquals(View.GONE, overlay.findViewById(R.id.cheats_container).getVisibility());
    }

    @Test
    public void j20_subscribersGetTheServerCheatList() throws Exception {
        Prefs.getInstance().savePurchaseToken("subscription-token");
        openGame();
        // The server list is stored by background work, so cheats are polled until any appear; its
        // first entry is the server's "Max seeds".
        List<UserCheatCode> stored = waitFor(() -> cheats().isEmpty() ? null : cheats());
        assertEquals("Max seeds", stored.get(0).getName());
    }

    @Test
    public void j21_menuPausesResetsAndExitsThenMainShowsAfterPlayAdSharePromptAndRatePrompt() throws Exception {
        // Main is paused while the game plays so that resuming it later runs what main does when a
        // game ends.
        ActivityController<MainActivity> home = launchHome();
        home.pause();
        openGame();
        View menu = inGameMenu();
        // Opening the in-game menu pauses the core.
        assertFalse(core.isRunning());
        // A is held before the reset so the check below can show that a confirmed reset releases
        // pressed keys and starts the core again.
        touch(padControl(R.id.btn_nes_A), MotionEvent.ACTION_DOWN, 1, 1);
        menu.findViewById(R.id.reset_game_btn).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(core.getPressedKeys().isEmpty());
        assertTrue(core.isRunning());

        // Closing asks first; the negative button is the one that ends the game here.
        inGameMenu().findViewById(R.id.close_game_btn).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(activity().isFinishing());

        // Back on main after a game, the time of the last interstitial ad is stored and the share
        // prompt is shown.
        home.resume();
        settle();
        assertTrue(Prefs.getInstance().getLong("last_ad_inter_watch_tag") > 0);
        assertNotNull(home.get().getSupportFragmentManager().findFragmentByTag("ShareDialogTAG"));

        // The second game is left with the back button and the same negative answer; after it main
        // shows the rate prompt.
        home.pause();
        openGame();
        activity().onBackPressed();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        home.resume();
        settle();
        assertNotNull(home.get().getSupportFragmentManager().findFragmentByTag("RateDialogTAG"));
    }

    @Test
    public void j22_optionsChangeOrientationExtraButtonsVibrationControlsAndSound() throws Exception {
        openGame();
        View menu = inGameMenu();
        // From the starting settings, two orientation steps land on portrait, the previous
        // extra-button step shows the mode button and hides the left shift, one vibration step
        // moves from 0 to 1, and the hide and sound switches hide the pad and turn audio off.
        menu.findViewById(R.id.next_orientation).performClick();
        menu.findViewById(R.id.next_orientation).performClick();
        menu.findViewById(R.id.previous_extra_btn).performClick();
        menu.findViewById(R.id.next_vibro).performClick();
        menu.findViewById(R.id.sw_hide_ctrls).performClick();
        menu.findViewById(R.id.sound_ctrls).performClick();
        settle();

        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity().getRequestedOrientation());
        assertEquals(View.VISIBLE, padControl(R.id.btn_mode).getVisibility());
        assertEquals(View.INVISIBLE, padControl(R.id.btn_left_shift).getVisibility());
        assertEquals(1, prefs().getInt("vibration_mode_tag", 0));
        assertEquals(View.INVISIBLE, activity().findViewById(R.id.game_pad).getVisibility());
        assertFalse(LibretroDroid.INSTANCE.getAudioEnabled());
    }

    @Test
    public void j23_tunerMovesAndScalesButtonsAndKeepsThemPerOrientation() throws Exception {
        openGame();
        inGameMenu().findViewById(R.id.tune_controls_btn).performClick();
        settle();
        View tuner = activity().findViewById(R.id.game_pad_tuner);
        assertEquals(View.VISIBLE, tuner.getVisibility());
        // The tuner holds its own copy of the pad; A is dragged by (40, 30) there.
        View a = tuner.findViewById(R.id.port).findViewById(R.id.btn_nes_A);
        float x = a.getX(), y = a.getY();
        touch(a, MotionEvent.ACTION_DOWN, 0, 0);
        touch(a, MotionEvent.ACTION_MOVE, 40, 30);
        touch(a, MotionEvent.ACTION_UP, 40, 30);
        SeekBar scale = tuner.findViewById(R.id.scale_bar);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called by hand;
        // progress 60 gives scale 2.0.
        scale.setProgress(60);
        shadowOf(scale).getOnSeekBarChangeListener().onStopTrackingTouch(scale);
        tuner.findViewById(R.id.btn_done).performClick();
        settle();

        View played = padControl(R.id.btn_nes_A);
        // After Done the played pad's A moves by the same offset and takes the new scale.
        assertEquals(x + 40, played.getX(), 1);
        assertEquals(y + 30, played.getY(), 1);
        assertEquals(2.0f, played.getScaleX(), 0.01);
        // The position is stored as an int under the portrait key ("x_p_"), so x is truncated, and
        // the landscape key stays empty.
        assertEquals(Integer.valueOf((int) (x + 40)), Prefs.getInstance().getNullableInt("x_p_btn_nes_A"));
        assertNull(Prefs.getInstance().getNullableInt("x_btn_nes_A"));
    }

    /** Starts the app as the system would and goes on to the main screen as a new user does. */
    private ActivityController<MainActivity> launchHome() throws Exception {
        // The launcher Intent is built as the system builds it; the new user goes through
        // onboarding, skips it, and leaves the billing screen with back to reach main.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        main = home.get();
        waitUntil(() -> destination() == R.id.fragmentOnboarding2);
        settle();
        main.findViewById(R.id.tv_skip).performClick();
        waitUntil(() -> destination() == R.id.fragmentBilling2);
        // Back on the billing screen is what leads on to the main screen.
        home.get().getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> destination() == R.id.fragmentMain);
        settle();
        return home;
    }

    /** Starts the app, which finds the downloaded ROM, and opens it with the Intent the app builds. */
    private void openGame() throws Exception {
        // The CRC is read from the database the app fills after finding the ROM, so it is polled
        // until a row exists.
        if (main == null) main = AppHost.launch();
        String crc = waitFor(this::crc);
        RetroGameActivity.loadGameFile(main, crc);
        startGame();
    }

    private void startGame() throws Exception {
        settle();
        // getNextStartedActivity consumes the Intent, so this check can be made once per game
        // start.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RetroGameActivity.class.getName(), intent.getComponent().getClassName());
        game = Robolectric.buildActivity(RetroGameActivity.class, intent).setup();
        view = game.get().findViewById(R.id.game_view);
        // The core view is added after setup, so the container is polled until it has a child.
        waitUntil(() -> view.getChildCount() > 0);
        core = (GLRetroView) view.getChildAt(0);
        settle();
    }

    private String crc() throws Exception {
        // Room refuses the main thread, so the query runs on a thread of its own; an empty table
        // gives null so waitFor keeps polling.
        List<GameFile> files = offMain(() -> GamesDatabase.Companion.getInstance(app).gameFileDao().getGameFiles());
        return files.isEmpty() ? null : files.get(0).getHashCRC();
    }

    private List<UserCheatCode> cheats() throws Exception {
        String crc = crc();
        // Cheats are looked up by the ROM's CRC, the key they are stored under.
        return offMain(() -> GamesDatabase.Companion.getInstance(app).userCheatCodeDao().getCheatCodesByRomHash(crc));
    }

    private RetroGameActivity activity() {
        return game.get();
    }

    private View padControl(int id) {
        View pad = activity().findViewById(R.id.game_pad);
        return pad.findViewById(R.id.port).findViewById(id);
    }

    private View slot(int position) {
        RecyclerView slots = activity().findViewById(R.id.game_slots);
        // settle runs the posted layout so the adapter has bound the row before its holder is
        // looked up.
        settle();
        return slots.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The unpaid user is asked first, then watches the ad. */
    private static void watchAd() {
        // On the ad question the negative button is the one that goes on to the ad.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        settle();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        settle();
    }

    /** Opens the in-game menu with the options button and returns the menu's window. */
    private View inGameMenu() {
        activity().findViewById(R.id.btn_options2).performClick();
        settle();
        NavHostFragment host = (NavHostFragment) activity().getSupportFragmentManager()
                .findFragmentById(R.id.game_activity_overlay_host);
        List<androidx.fragment.app.Fragment> shown = host.getChildFragmentManager().getFragments();
        // The last fragment in the overlay host is the menu dialog; its views live in the dialog's
        // window, not in the activity's view tree.
        return ((DialogFragment) shown.get(shown.size() - 1)).getDialog().getWindow().getDecorView();
    }

    private NavController overlay() {
        return Navigation.findNavController(activity(), R.id.game_activity_overlay_host);
    }

    private int destination() {
        NavController nav = Navigation.findNavController(main, R.id.main_host);
        // 0 stands for no destination yet.
        return nav.getCurrentDestination() == null ? 0 : nav.getCurrentDestination().getId();
    }

    private android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The event is sent straight to the target, so x and y are in the target's own
        // coordinates; recycle returns it to the pool after dispatch.
        event.setLocation(x, y);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    private static <T> T waitFor(Callable<T> value) throws Exception {
        // Polls for up to 10 s, idling the main looper between calls; a value still null at the
        // deadline fails assertNotNull.
        long end = System.currentTimeMillis() + 10_000;
        T result;
        while ((result = value.call()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(result);
        return result;
    }
}
