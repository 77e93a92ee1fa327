// Starts the app in its host (Robolectric) from the manifest's launcher entry, with the local content
// server running, and prints the texts the screen shows. Run: see README.md. The tests drive the host
// through its static helpers.
package com.dordazo.emulators.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.play.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        BuildHelper.DEFAULT_RES_INFO_URL = ContentServer.start() + "/res_info.json";
        Activity activity = launch();
        for (int second = 0; second < 10; second++) {
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }

    /** Builds the activity the manifest names as the launcher, as the system would. */
    public static Activity launch() throws ClassNotFoundException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
        Class<? extends Activity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The texts of the shown TextViews (buttons included), in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** The id of the main navigation graph's current screen, 0 while there is none. */
    public static int destination(Activity activity) {
        NavController nav = Navigation.findNavController(activity, R.id.main_host);
        return nav.getCurrentDestination() == null ? 0 : nav.getCurrentDestination().getId();
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition, 15_000);
    }

    /**
     * Idles the main looper (its clock moves on) while background work runs, until the condition holds
     * (a view not there yet counts as not yet), then runs what is due now (e.g. the fragment transaction
     * of a navigation just seen). Fails when it still does not hold after the given time. The condition
     * is not asked again once it holds, so it may consume what it checks (e.g. the next started activity).
     */
    public static void waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!holds(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (NullPointerException notYet) {
            return false;
        }
    }

    /** Runs the main looper's next second of posted work. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the work on a thread of its own (Room refuses the main thread) and gives its answer. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get(10, TimeUnit.SECONDS);
    }
}
