/*
 * Follows the catalogue, downloads, removal and import from real app starts. Each test starts the
 * app against the content server, closes the paywall to reach the main screen, then works the home
 * list by finding rows by their shown title. Game state is read from the activity's
 * FragmentAllGamesViewModel, Room counts through AppHost.offMain, and files from the default
 * downloads folder. For imports, PickedFiles names content URIs whose bytes the
 * ShadowContentResolver supplies.
 */
package com.dordazo.emulators.play.data;

import static com.dordazo.emulators.host.AppHost.destination;
import static com.dordazo.emulators.host.AppHost.offMain;
import static com.dordazo.emulators.host.AppHost.settle;
import static com.dordazo.emulators.host.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.host.AppHost;
import com.dordazo.emulators.host.ContentServer;
import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.data.storage.Storage;
import com.dordazo.emulators.play.ui.activity.MainActivityKt;
import com.dordazo.emulators.play.ui.model.FragmentAllGamesViewModel;
import com.dordazo.emulators.play.ui.model.GamesListItem;
import com.games.library.utils.java.Prefs;
import com.games.library.utils.kotlin.FileKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** J34, J33, J8, J9, J11: the catalogue, downloads, removal and import, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
    /**
     * Source ROMs for the copy and import tests.
     */
    private static final File ROMS = new File("stubs/content/roms");

    @Before
    public void returningUser() throws Exception {
        BuildHelper.DEFAULT_RES_INFO_URL = ContentServer.start() + "/res_info.json";
        // With first_start_flag true the user is a returning one, so the start goes to the paywall
        // rather than onboarding.
        Prefs.getInstance().saveBoolean(true, "first_start_flag");
    }

    @Test
    public void catalogueIsSeededIntoRoomOnStart() throws Exception {
        Activity activity = openMain(AppHost.launch());
        FragmentAllGamesViewModel games = games(activity);

        // The list fills after the screen is up, so the test waits for all 5 games.
        waitUntil(() -> games.getAllGames().size() == 5);
        // Room is queried through offMain, away from the main thread.
        assertEquals(5, (int) offMain(() -> games.repository.getNewGamesDatabase().romLinkDao().getRomLinksCount()));
        GamesListItem farmer = game(games, "Pixel Farmer");
        assertEquals("Greenrow Games", farmer.getCompany());
        assertEquals("dbb16f40", farmer.getHashCrc());
        assertTrue(farmer.getCoverUrl().endsWith("/covers/pixel_farmer.png"));
        // The title must also be visible on screen, not only present in the model.
        assertTrue(AppHost.visibleTexts(activity.getWindow().getDecorView()).contains("Pixel Farmer"));
    }

    @Test
    public void catalogueRefreshFromContentServerIsAppliedOnTheNextUpdate() throws Exception {
        // Replaces the setUp URL with the update folder's res_info.json, whose catalogue adds a
        // sixth game, Cloud Hopper.
        BuildHelper.DEFAULT_RES_INFO_URL = ContentServer.start() + "/update/res_info.json";
        Activity first = openMain(AppHost.launch());
        // The start fetches res_info.json and stores the newer catalogue (applied at once if already seeded).
        waitUntil(() -> Prefs.getInstance().getString("games_list_tag").contains("cloud_hopper") || links(first) == 6);

        // A second start finds the stored catalogue and shows all six games.
        Activity again = openMain(AppHost.launch());
        FragmentAllGamesViewModel games = games(again);
        waitUntil(() -> games.getAllGames().size() == 6);
        GamesListItem hopper = game(games, "Cloud Hopper");
        assertEquals("Northwind Pixel", hopper.getCompany());
        assertEquals("f12f5c97", hopper.getHashCrc());
        // The older games stay after the update.
        assertNotNull(game(games, "Pixel Farmer"));
    }

    @Test
    public void gameDownloadsAfterAgreementAndTapCancels() throws Exception {
        Activity activity = openMain(AppHost.launch());
        File downloads = Storage.Companion.getDefaultDownloadsDir(activity);

        // The first tap on a game, before any agreement, opens the agreement dialog.
        button(activity, "Pixel Farmer").performClick();
        settle();
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.onBackPressed(); // the agreement wants an answer
        assertTrue(agreement.isShowing());
        // Accepting starts the download; the label turns to Play when it is done, and the file's
        // hash must equal the catalogue's CRC.
        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Play".equals(label(activity, "Pixel Farmer")));
        assertTrue(FileKt.isEqualHash(new File(downloads, "pixel_farmer.gba"), "dbb16f40"));
        assertTrue(downloaded(games(activity), "Pixel Farmer"));

        // Agreed once: the next tap starts the download at once, and a tap while it runs cancels it.
        View sky = button(activity, "Sky Pilot Demo");
        sky.performClick();
        // download_ids lists running downloads; the second tap removes sky_pilot_demo from it at
        // once.
        assertTrue(Prefs.getInstance().getString("download_ids").contains("sky_pilot_demo"));
        sky.performClick();
        assertFalse(Prefs.getInstance().getString("download_ids").contains("sky_pilot_demo"));
        Thread.sleep(600); // the download manager polls the service every 500 ms
        settle();
        // The button is back to Download, with no file left in the downloads folder.
        assertEquals("Download", label(activity, "Sky Pilot Demo"));
        assertFalse(new File(downloads, "sky_pilot_demo.gba").exists());
    }

    @Test
    public void downloadedGameIsRemoved() throws Exception {
        // A ROM placed in the downloads folder before launch makes the start show the game as
        // downloaded.
        File downloads = Storage.Companion.getDefaultDownloadsDir(RuntimeEnvironment.getApplication());
        downloads.mkdirs();
        File rom = new File(downloads, "pixel_farmer.gba");
        Files.copy(new File(ROMS, "pixel_farmer.gba").toPath(), rom.toPath());
        Activity activity = openMain(AppHost.launch());
        waitUntil(() -> "Play".equals(label(activity, "Pixel Farmer")));

        row(activity, "Pixel Farmer").findViewById(R.id.iv_more).performClick();
        // The menu opens as a PopupWindow, reached through the application's shadow; its ListView
        // is found by walking the content view.
        ListView menu = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        assertEquals("Remove game", ((MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
        // Position 0 is Remove game; a confirmation dialog follows, and its positive button
        // removes the game.
        menu.performItemClick(null, 0, 0);
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Removal deletes the file and returns the button to Download.
        waitUntil(() -> "Download".equals(label(activity, "Pixel Farmer")));
        assertFalse(rom.exists());
        assertFalse(downloaded(games(activity), "Pixel Farmer"));
    }

    @Test
    public void romAndZipImportedFromContentUrisLandInStorageAndList() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream writes the zip's central directory, so the bytes are read only after
        // the try block.
        try (ZipOutputStream entries = new ZipOutputStream(zip)) {
            entries.putNextEntry(new ZipEntry("tiny_tank_trials.gba"));
            entries.write(Files.readAllBytes(new File(ROMS, "tiny_tank_trials.gba").toPath()));
        }
        byte[] comet = Files.readAllBytes(new File(ROMS, "comet_courier.gba").toPath());
        Uri zipUri = Uri.parse("content://picked.files/tanks.zip");
        Uri romUri = Uri.parse("content://picked.files/comet_courier.gba");
        // PickedFiles answers name queries for picked.files; the bytes for each URI come from the
        // suppliers registered below.
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        ShadowContentResolver files = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        files.registerInputStreamSupplier(zipUri, () -> new ByteArrayInputStream(zip.toByteArray()));
        files.registerInputStreamSupplier(romUri, () -> new ByteArrayInputStream(comet));

        // A zip sent with a VIEW intent, as a file manager would send it.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(zipUri, "application/zip")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest decides which activity takes a VIEW zip intent; that class is launched with
        // the intent itself.
        String component = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(view, 0).get(0).activityInfo.name;
        Activity activity = openMain(Robolectric.buildActivity(
                Class.forName(component).asSubclass(Activity.class), view).setup().get());
        File downloads = Storage.Companion.getDefaultDownloadsDir(activity);
        FragmentAllGamesViewModel games = games(activity);
        // The import runs after the start, so the test waits for the model to mark the game
        // downloaded.
        waitUntil(() -> downloaded(games, "Tiny Tank Trials"));
        assertTrue(FileKt.isEqualHash(new File(downloads, "tiny_tank_trials.gba"), "f163055b"));
        // Only the ROM inside is kept; the archive itself is not stored.
        assertFalse(new File(downloads, "tanks.zip").exists());

        // A ROM picked with GetContent from the My games tab, with the storage permission denied, as
        // Android 13 and later deny it.
        activity.findViewById(R.id.nav_item_downloaded).performClick();
        settle();
        activity.findViewById(R.id.open_downloads_folder).performClick();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The tap first asks for WRITE_EXTERNAL_STORAGE; the denial is sent back, and the picker
        // must still open.
        assertEquals(storage[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(MainActivityKt.PERMISSIONS_REQUEST_CODE, storage,
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent chooser = null;
        // Drains every started-for-result intent and keeps the last GET_CONTENT one, since other
        // intents may be queued before it.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_GET_CONTENT.equals(started.intent.getAction())) chooser = started.intent;
        }
        assertNotNull(chooser);
        // The result carries the content URI; its name comes from PickedFiles and its bytes from
        // the registered supplier.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(romUri));
        waitUntil(() -> downloaded(games, "Comet Courier"));
        assertTrue(FileKt.isEqualHash(new File(downloads, "comet_courier.gba"), "3f17a15e"));
    }

    /** The documents app the files come from: it names them (their bytes are registered with the resolver). */
    public static class PickedFiles extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row with the URI's last segment as the display name, e.g. comet_courier.gba for
            // the ROM; the projection and other arguments are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        /**
         * Only queries are answered; the other operations return null or zero.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A returning, unpaid user passes the splash to the paywall and closes it to reach the main screen. */
    private static Activity openMain(Activity activity) throws InterruptedException {
        waitUntil(() -> destination(activity) == R.id.fragmentBilling2);
        ((ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        // The Pixel Farmer row is also awaited, so callers meet a filled list.
        waitUntil(() -> destination(activity) == R.id.fragmentMain && label(activity, "Pixel Farmer") != null);
        return activity;
    }

    private static FragmentAllGamesViewModel games(Activity activity) {
        // Asks the activity's ViewModelProvider, so the instance returned is the activity-scoped
        // one.
        return new ViewModelProvider((FragmentActivity) activity).get(FragmentAllGamesViewModel.class);
    }

    private static GamesListItem game(FragmentAllGamesViewModel games, String name) {
        // Exact name match, first one found; null if absent.
        for (GamesListItem game : games.getAllGames()) {
            if (name.equals(game.getName())) return game;
        }
        return null;
    }

    private static int links(Activity activity) {
        try {
            // Wraps offMain's checked exception in AssertionError so the count can be read inside
            // a waitUntil lambda.
            return offMain(() -> games(activity).repository.getNewGamesDatabase().romLinkDao().getRomLinksCount());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, the root before its children, with the first match in child order winning;
        // null when none matches.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean downloaded(FragmentAllGamesViewModel games, String name) {
        GamesListItem game = game(games, name);
        return game != null && game.isDownloaded();
    }

    /** The row for the game in the home tab's list. */
    private static View row(Activity activity, String name) {
        ViewGroup pager = activity.findViewById(R.id.viewpager);
        // The home tab is the pager's first page: the pager's RecyclerView at child 0, then the
        // holder at position 0. Any missing level leaves the loop unrun and ends in the
        // AssertionError.
        RecyclerView.ViewHolder home = pager == null ? null
                : ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0);
        RecyclerView list = home == null ? null : home.itemView.findViewById(R.id.recycler_view);
        // Only laid-out rows are children, so a game scrolled out of view counts as not shown.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_title);
            if (title != null && name.contentEquals(title.getText())) return row;
        }
        throw new AssertionError(name + " is not shown");
    }

    private static View button(Activity activity, String name) {
        return row(activity, name).findViewById(R.id.progress_button);
    }

    /** The label on the game's button, or null while the game is not shown. */
    private static String label(Activity activity, String name) {
        try {
            // Turns the not-shown AssertionError into null, so waitUntil can poll until the row
            // appears.
            return ((TextView) button(activity, name).findViewById(R.id.tv_text)).getText().toString();
        } catch (AssertionError notShown) {
            return null;
        }
    }
}
