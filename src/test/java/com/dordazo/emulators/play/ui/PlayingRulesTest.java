/*
 * Checks three rules under Robolectric: how save-state files for one ROM are named and listed in
 * the app's external files folder, which of eight d-pad directions a touch point falls in, and
 * when the game view model runs the vibrator. setUp only fetches the application, and each test
 * builds its own objects from it. In the vibration test one model takes every step in turn, so the
 * order of calls matters: whether an event counts as a repeat depends on the event before it.
 */
package com.dordazo.emulators.play.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.ui.model.FragmentGameViewModel;
import com.dordazo.emulators.play.ui.view.GamePadView;
import com.dordazo.emulators.play.utils.multi_core.RetroGameView.ControlEvent;
import com.dordazo.emulators.play.utils.multi_core.RetroGameView.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Rules the playing jobs rest on: save slot files, d-pad sectors, vibration filter. */
@RunWith(RobolectricTestRunner.class)
public class PlayingRulesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void slotFilesAreNamedPerGameSlotAndAutosave() throws Exception {
        File dir = app.getExternalFilesDir(null);
        // The four files mix a numbered slot, the autosave, a name that only shares a prefix
        // ("farm.gba2") and another game, so the listing must match the exact game name.
        for (String name : new String[]{"farm.gba.state_4", "farm.gba.state_-1_auto", "farm.gba2.state_1", "other.gba.state_2"}) {
            new File(dir, name).createNewFile();
        }
        Storage storage = new Storage(app, "farm.gba");

        List<File> slots = storage.getAllSlots(true);
        // getAllSlots gives ten entries indexed by slot number, null where no file exists; only
        // state_4 matches a numbered slot here, so index 4 alone is filled.
        assertEquals(10, slots.size());
        assertEquals(Arrays.asList(null, null, null, null, new File(dir, "farm.gba.state_4"), null, null, null, null, null), slots);
        assertEquals(new File(dir, "farm.gba.state_-1_auto"), storage.getAutoSaveSlot());
        // A numbered slot's name is "<game>.state_<n>", its preview adds ".png", and slot -1 with
        // the autosave flag takes the "_auto" suffix.
        assertEquals(new File(dir, "farm.gba.state_7"), storage.addStateFile(7, false));
        assertEquals(new File(dir, "farm.gba.state_7.png"), storage.getPreviewFile(7, false));
        assertEquals(new File(dir, "farm.gba.state_-1_auto.png"), storage.getPreviewFile(-1, true));

        // The preview is created so the removal below can be seen to delete it along with the
        // state file.
        new File(dir, "farm.gba.state_4.png").createNewFile();
        storage.removeStateFile(4);
        // A new Storage reads the folder again, so the null shows the file is gone from disk and
        // not only from a remembered list.
        assertNull(new Storage(app, "farm.gba").getAllSlots(true).get(4));
        assertEquals(false, new File(dir, "farm.gba.state_4.png").exists());

        // A save before the first read keeps the saves already there listed.
        Storage fresh = new Storage(app, "other.gba");
        fresh.addStateFile(5, false);
        assertEquals(new File(dir, "other.gba.state_2"), fresh.getAllSlots(true).get(2));
    }

    @Test
    public void touchPointPicksTheDpadSector() {
        GamePadView pad = new GamePadView(new ContextThemeWrapper(app, R.style.AppTheme));
        pad.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 320, 470);
        // A one-element array lets the anonymous listener hand back the last direction it was
        // given.
        GamePadView.Direction[] seen = new GamePadView.Direction[1];
        pad.setGamePadListener(new GamePadView.GamePadListener() {
            @Override
            public void onDirection(GamePadView.Direction direction, int eventAction) {
                seen[0] = direction;
            }
        });
        View dpad = pad.findViewById(R.id.port).findViewById(R.id.btn_nes_gpad);
        // c is the centre on x and is used for y as well, so the d-pad is taken to be square.
        float c = dpad.getWidth() / 2f;

        // Each case is {x, y, expected direction}, with y growing downward; (c+50, c-18) is about
        // 19.8 degrees above the right axis and still right, while (c+50, c-24) is about 25.6
        // degrees and already up-right.
        Object[][] cases = {
                {c + 50, c, GamePadView.Direction.CROSS_RIGHT},
                {c + 50, c - 18, GamePadView.Direction.CROSS_RIGHT},       // 20 degrees
                {c + 50, c - 24, GamePadView.Direction.CROSS_UP_RIGHT},    // 26 degrees
                {c, c - 50, GamePadView.Direction.CROSS_UP},
                {c - 50, c - 50, GamePadView.Direction.CROSS_UP_LEFT},
                {c - 50, c, GamePadView.Direction.CROSS_LEFT},
                {c - 50, c + 50, GamePadView.Direction.CROSS_DOWN_LEFT},
                {c, c + 50, GamePadView.Direction.CROSS_DOWN},
                {c + 50, c + 50, GamePadView.Direction.CROSS_DOWN_RIGHT},
        };
        for (Object[] point : cases) {
            long now = SystemClock.uptimeMillis();
            // Only a down event is sent for each point, so each press alone has to report its
            // direction.
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (float) point[0], (float) point[1], 0);
            dpad.dispatchTouchEvent(down);
            assertEquals(point[2], seen[0]);
        }
    }

    @Test
    public void vibrationFollowsModeAndSkipsRepeats() {
        // One model serves every step because it remembers the previous event when deciding on a
        // repeat.
        FragmentGameViewModel model = new FragmentGameViewModel(app);
        ControlEvent a = new ControlEvent.Button(96, MotionEvent.ACTION_DOWN, true);
        ControlEvent aUp = new ControlEvent.Button(96, MotionEvent.ACTION_UP, false);
        ControlEvent up = new ControlEvent.Direction(0, 0f, -1f, true);
        ControlEvent center = new ControlEvent.Direction(0, 0f, 0f, false);

        // Mode 0 never vibrates; mode 1 vibrates for the A press but not for the up direction.
        assertEquals(0, vibrationAfter(model, 0, a));
        assertEquals(0, vibrationAfter(model, 1, up));
        assertEquals(50, vibrationAfter(model, 1, a));
        // Pressing A again with no release in between is skipped; the release gives nothing itself
        // but lets the next press vibrate.
        assertEquals(0, vibrationAfter(model, 1, a));
        assertEquals(0, vibrationAfter(model, 1, aUp));
        assertEquals(50, vibrationAfter(model, 1, a));
        // Mode 2 vibrates for a direction; the same direction again is skipped, and returning to
        // centre gives nothing but lets the next up vibrate.
        assertEquals(50, vibrationAfter(model, 2, up));
        assertEquals(0, vibrationAfter(model, 2, up));
        assertEquals(0, vibrationAfter(model, 2, center));
        assertEquals(50, vibrationAfter(model, 2, up));
    }

    /**
     * commit writes the mode at once so the model reads the new value, and the vibrator shadow is
     * reset so the result covers only this event, 0 when nothing ran.
     */
    private long vibrationAfter(FragmentGameViewModel model, int mode, ControlEvent event) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("vibration_mode_tag", mode).commit();
        ShadowVibrator.reset();
        model.checkEventForVibration(event);
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }
}
