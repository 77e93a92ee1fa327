/*
 * Exercises the data layer under Robolectric against a local content server, the Prefs singleton
 * and the GamesDatabase instance: remote resource checks, catalogue updates through
 * GamesDataManagerV3, CRC matching of stored roms, the split of the live games list into rows, and
 * unzip. Two private helpers turn listener-based async calls into blocking waits. check completes
 * a future with the error or with null. update also pumps the main looper until its listener
 * fires. Within a test the order of steps matters: a first update seeds the catalogue before a
 * Prefs tag is overwritten and a second update is run.
 */
package com.dordazo.emulators.play.data;

import static com.dordazo.emulators.host.AppHost.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dordazo.emulators.host.ContentServer;
import com.dordazo.emulators.play.data.database.GamesDatabase;
import com.dordazo.emulators.play.data.database.entity.GameFile;
import com.dordazo.emulators.play.data.impl.GamesDataManagerV3;
import com.dordazo.emulators.play.data.remote.impl.RemoteImpl;
import com.dordazo.emulators.play.data.repository.impl.RepositoryImpl;
import com.dordazo.emulators.play.data.storage.Storage;
import com.dordazo.emulators.play.ui.model.GamesListItem;
import com.games.library.common.OnCompleteListener;
import com.games.library.utils.java.Prefs;
import com.games.library.utils.kotlin.FileKt;
import com.games.library.utils.kotlin.UnzipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Rules the data jobs rest on: which remote versions are stored, rom updates, CRC match, unzip. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    /**
     * The Robolectric application supplies the database, the cache directory for files and the
     * repository.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests read and write Prefs keys directly, both to set up state before a data job and to
     * check what the job stored.
     */
    private final Prefs prefs = Prefs.getInstance();

    @Test
    public void onlyNewerRemoteResourcesAreStoredAndOnlyAdsConfirmTheirVersion() throws Exception {
        // Every resource URL below is built on this server base; a path with no file behind it
        // must make the check report an error rather than complete.
        String base = ContentServer.start();
        assertNotNull(check(base + "/missing/res_info.json"));

        prefs.saveInt(2, "res_2"); // covers v2 already applied
        // A null result means the check completed. The assertions after it show that the resource
        // already at the stored version was skipped (empty tag), while a newer one was stored and
        // its version confirmed under res_0.
        assertNull(check(base + "/res_info.json"));
        assertEquals("", prefs.getString("covers_list_tag"));
        assertTrue(prefs.getString("releases_list_tag").contains("Greenrow Games"));
        assertEquals(2, prefs.getInt("res_0", 0));
        // Catalogue versions are confirmed only when maybeUpdateGameData applies them.
        assertEquals(0, prefs.getInt("res_3", 0));
    }

    @Test
    public void newerRomInfosAloneKeepTheGamesLinkedToThem() throws Exception {
        GamesDatabase db = GamesDatabase.Companion.getInstance(app);
        GamesDataManagerV3 data = new GamesDataManagerV3(RepositoryImpl.getInstance(app, db));
        update(data); // the first run seeds the catalogue
        // Putting the stub roms.json into rom_infos_tag stands for a newer rom info list arriving
        // on its own; the second update must keep all rom links and index the new CRC.
        prefs.saveString(new String(Files.readAllBytes(new File("stubs/content/update/roms.json").toPath()),
                StandardCharsets.UTF_8), "rom_infos_tag");

        update(data);
        assertEquals(5, (int) offMain(() -> db.romLinkDao().getRomLinksCount()));
        assertNotNull(offMain(() -> db.romInfoDao().getIndexedGameFromCrc("f12f5c97")));
        // res_4 at 2 shows that the update confirmed the rom info version it applied.
        assertEquals(2, prefs.getInt("res_4", 0));
    }

    @Test
    public void storedRomsMatchCatalogueHashesWithLeadingZerosInAnyCase() throws Exception {
        File dir = new File(app.getCacheDir(), "roms");
        dir.mkdirs();
        File rom = new File(dir, "Demo.GBA");
        Files.write(rom.toPath(), "rom 53".getBytes(StandardCharsets.US_ASCII));
        // Both files hold the same bytes, yet only the .GBA file is expected back. The scan
        // therefore selects by file name, and an uppercase extension still counts.
        Files.write(new File(dir, "notes.txt").toPath(), "rom 53".getBytes(StandardCharsets.US_ASCII));

        assertEquals(Collections.singleton(new GameFile("00aa276b", rom.getPath(), "Demo.GBA")),
                Storage.Companion.getStorageGameFiles(dir));
        // Case is ignored, but the eight-digit form with leading zeros is required ("aa276b"
        // fails), and a null hash never matches.
        assertTrue(FileKt.isEqualHash(rom, "00aa276b"));
        assertTrue(FileKt.isEqualHash(rom, "00AA276B"));
        assertFalse(FileKt.isEqualHash(rom, "aa276b"));
        assertFalse(FileKt.isEqualHash(rom, null));
        // Every system's files count, not only this build's.
        assertTrue(GameSystem.Companion.isValidFileName("Quest.NES"));
    }

    /** The first three games are the favourites row, the next three the latest row. */
    @Test
    public void gamesListFillsFavouritesAndLatestRows() {
        RepositoryImpl repository = RepositoryImpl.getInstance(app, GamesDatabase.Companion.getInstance(app));
        List<GamesListItem> games = new ArrayList<>();
        // Seven items, so the seventh falls outside both rows of three.
        for (int i = 0; i < 7; i++) games.add(new GamesListItem(i, "Game " + i, ""));
        // Items without a hash are told apart by their other fields.
        assertFalse(games.get(0).isSameModelAs(games.get(1)));
        repository.updateLiveGamesList(games);
        // Idling the main looper runs queued main-thread work before the rows' LiveData values are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(games.subList(0, 3), repository.getFavoritesList().getValue());
        assertEquals(games.subList(3, 6), repository.getLatestList().getValue());
    }

    @Test
    public void unzipListsTheFilesButNotTheirFolders() throws Exception {
        File zip = new File(app.getCacheDir(), "set.zip");
        // try-with-resources closes the stream, which finishes the archive before unzip reads it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A directory entry (trailing "/") comes before the file entry; the expected result
            // holds only the file.
            out.putNextEntry(new ZipEntry("set/"));
            out.putNextEntry(new ZipEntry("set/game.gba"));
            out.write(new byte[]{1, 2, 3});
        }
        File unpack = new File(app.getCacheDir(), "unpack");

        // Entry names are resolved against the target directory and returned as absolute paths.
        assertEquals(Collections.singletonList(new File(unpack, "set/game.gba").getAbsolutePath()),
                UnzipUtils.INSTANCE.unzip(zip, unpack.getPath()));
        assertEquals(3, new File(unpack, "set/game.gba").length());
    }

    /** Runs the remote check; null when it completes, else its error. */
    private static Throwable check(String resInfoUrl) throws Exception {
        // Errors are returned rather than thrown; get waits at most 10 seconds and throws
        // TimeoutException if neither callback fires.
        CompletableFuture<Throwable> done = new CompletableFuture<>();
        new RemoteImpl().checkUpdatesAsync(resInfoUrl, new OnCompleteListener() {
            @Override
            public void onComplete() {
                done.complete(null);
            }

            @Override
            public void onError(Throwable e) {
                done.complete(e);
            }
        });
        return done.get(10, TimeUnit.SECONDS);
    }

    /** Runs maybeUpdateGameData; its listener is called on the main thread. */
    private static void update(GamesDataManagerV3 data) throws Exception {
        CompletableFuture<Boolean> done = new CompletableFuture<>();
        data.maybeUpdateGameData(new OnCompleteListener() {
            @Override
            public void onComplete() {
                done.complete(true);
            }

            @Override
            public void onError(Throwable e) {
                // completeExceptionally makes done.get rethrow the listener's error wrapped in an
                // ExecutionException.
                done.completeExceptionally(e);
            }
        });
        // Up to 500 rounds of 20 ms, about 10 seconds. The sleep gives background work time, and
        // idling the main looper lets the listener, which is called on the main thread, actually
        // run.
        for (int i = 0; i < 500 && !done.isDone(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.get());
    }
}
