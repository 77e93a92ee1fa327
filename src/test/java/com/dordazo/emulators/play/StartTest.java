/*
 * Launches the app through AppHost with resource info served by the local ContentServer. It then
 * checks that the application is EmulatorApp, the launched activity is MainActivity, the main_host
 * nav controller sits at the splash destination and the splash background view is shown.
 */
package com.dordazo.emulators.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.navigation.Navigation;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.host.AppHost;
import com.dordazo.emulators.host.ContentServer;
import com.dordazo.emulators.play.application.EmulatorApp;
import com.dordazo.emulators.play.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the app starts from the manifest's launcher entry and the splash screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsMainActivityOnTheSplashScreen() throws Exception {
        // Set before the launch, since the start reads this URL: the content server's base plus
        // /res_info.json.
        BuildHelper.DEFAULT_RES_INFO_URL = ContentServer.start() + "/res_info.json";
        Activity activity = AppHost.launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof EmulatorApp);
        assertTrue(activity instanceof MainActivity);
        assertEquals(R.id.fragmentSplash, Navigation.findNavController(activity, R.id.main_host)
                .getCurrentDestination().getId());
        assertTrue(activity.findViewById(R.id.splash_background).isShown());
    }
}
