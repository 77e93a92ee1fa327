package com.dordazo.emulators.play.data;

import android.app.Activity;
import android.preference.PreferenceManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.FragmentActivity;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.host.AppHost;
import com.dordazo.emulators.host.ContentServer;
import com.dordazo.emulators.play.ui.model.FragmentAllGamesViewModel;
import com.dordazo.emulators.play.ui.model.GamesListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        BuildHelper.DEFAULT_RES_INFO_URL = ContentServer.start() + "/res_info.json";
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_start_flag", true).commit();
        Activity activity = AppHost.launch();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        FragmentAllGamesViewModel vm = new ViewModelProvider((FragmentActivity) activity).get(FragmentAllGamesViewModel.class);
        for (GamesListItem g : vm.getAllGames()) System.out.println("GAME " + g.getName() + " " + g.getHashCrc() + " " + g.isDownloaded());
        System.out.println("== shows: " + AppHost.visibleTexts(activity.getWindow().getDecorView()));
    }
}
