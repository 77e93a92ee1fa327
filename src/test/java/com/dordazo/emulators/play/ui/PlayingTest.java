package com.dordazo.emulators.play.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.host.AppHost;
import com.dordazo.emulators.host.ContentServer;
import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.data.database.GamesDatabase;
import com.dordazo.emulators.play.data.database.entity.GameFile;
import com.dordazo.emulators.play.data.storage.Storage;
import com.dordazo.emulators.play.ui.activity.RetroGameActivity;
import com.dordazo.emulators.play.utils.multi_core.RetroGameView;
import com.swordfish.libretrodroid.GLRetroView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayingTest {

    @Test
    public void j15_gameOpensAndCoreFollowsLifecycle() throws Exception {
        ActivityController<RetroGameActivity> game = openDownloadedGame("pixel_farmer.gba");
        RetroGameView view = game.get().findViewById(R.id.game_view);
        GLRetroView core = (GLRetroView) view.getChildAt(0);
        System.out.println("core running " + core.isRunning() + " state " + core.serializeState().length);
        game.pause();
        System.out.println("core running " + core.isRunning());
        game.resume();
        idle();
        System.out.println("core running " + core.isRunning());
        System.out.println(AppHost.visibleTexts(game.get().getWindow().getDecorView()));
    }

    private ActivityController<RetroGameActivity> openDownloadedGame(String rom) throws Exception {
        BuildHelper.DEFAULT_RES_INFO_URL = ContentServer.start() + "/res_info.json";
        Application app = RuntimeEnvironment.getApplication();
        File dir = Storage.Companion.getDefaultDownloadsDir(app);
        dir.mkdirs();
        Files.copy(new File("stubs/content/roms/" + rom).toPath(), new File(dir, rom).toPath());
        Activity main = AppHost.launch();
        List<GameFile> files = waitFor(() -> {
            List<GameFile> f = GamesDatabase.Companion.getInstance(app).gameFileDao().getGameFiles();
            return f.isEmpty() ? null : f;
        });
        RetroGameActivity.loadGameFile(main, files.get(0).getHashCRC());
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<RetroGameActivity> game = Robolectric.buildActivity(RetroGameActivity.class, intent).setup();
        RetroGameView view = game.get().findViewById(R.id.game_view);
        waitFor(() -> view.getChildCount() > 0 ? true : null);
        return game;
    }

    private static <T> T waitFor(Callable<T> check) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            T value = check.call();
            if (value != null) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
