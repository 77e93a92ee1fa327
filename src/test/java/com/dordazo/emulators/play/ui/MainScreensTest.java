/*
 * UI tests launch the app under Robolectric through AppHost and drive its main screens as a user
 * would, each one tied to a journey label in its comment. setUp starts the content server and
 * points BuildHelper.DEFAULT_RES_INFO_URL at it, so the app's remote check reads stub resources.
 * Tests wait on navigation destinations with waitUntil, click views, and let queued work run with
 * idle(). openMain walks onboarding and the paywall until the grid shows the five stub games.
 * Helpers find each main tab's page inside the view pager's RecyclerView and read game names from
 * GamesListRecyclerAdapter. Disk state is prepared before launch by copying stub roms into the
 * downloads directory or writing save files.
 */
package com.dordazo.emulators.play.ui;

import static com.dordazo.emulators.host.AppHost.destination;
import static com.dordazo.emulators.host.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.host.AppHost;
import com.dordazo.emulators.host.ContentServer;
import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.business.impl.BusinessImpl;
import com.dordazo.emulators.play.data.storage.Storage;
import com.dordazo.emulators.play.ui.adapter.GamesListRecyclerAdapter;
import com.dordazo.emulators.play.ui.model.FragmentAllGamesViewModel;
import com.dordazo.emulators.play.ui.model.GamesListItem;
import com.dordazo.emulators.play.utils.multi_core.RetroGameView;
import com.games.library.utils.java.Prefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The main screens (J1-J7, J10, J12-J14), each reached from the launcher with the content server running. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    /**
     * Expected grid order under the popularity sort, which is the order main first shows for the
     * stub catalogue.
     */
    private static final List<String> BY_POPULARITY = Arrays.asList("Pixel Farmer", "Sky Pilot Demo",
            "Comet Courier", "Marble Maze Mini", "Tiny Tank Trials");

    /**
     * Gives the retarget test a fresh directory for its own res_info.json; JUnit deletes it after
     * each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the static URL is set back to the main server even after a
        // test has pointed it elsewhere.
        server = ContentServer.start();
        BuildHelper.DEFAULT_RES_INFO_URL = server + "/res_info.json";
    }

    /** J1: first start seeds the catalogue, scans storage and shows onboarding; the next start goes on to main. */
    @Test
    public void splashRoutesToOnboardingFirstThenToMain() throws Exception {
        // With this rom on disk before launch, the storage scan finds it, so the first grid row
        // later shows Play and the second Download.
        putDownloadedRom("pixel_farmer.gba");
        Activity first = AppHost.launch();
        // Right after launch the activity is still on the splash; onboarding appears only once the
        // first-start work is done.
        assertEquals(R.id.fragmentSplash, destination(first));
        waitUntil(() -> destination(first) == R.id.fragmentOnboarding2);

        // A second launch skips onboarding and lands on the paywall; going back from it reaches
        // main.
        Activity next = AppHost.launch();
        waitUntil(() -> destination(next) == R.id.fragmentBilling2);
        back(next);
        // The condition also waits for all five names, so the order check never reads a partly
        // filled grid.
        waitUntil(() -> destination(next) == R.id.fragmentMain && gridNames(next).size() == 5);
        assertEquals(BY_POPULARITY, gridNames(next));
        // buttonTexts takes the last visible text of each row's progress button as its label.
        assertEquals(Arrays.asList("Play", "Download"), buttonTexts(next, 2));
    }

    /** J2: three onboarding pages, then the onboarding paywall, which closes to main. */
    @Test
    public void onboardingPagesLeadToPaywallThenMain() throws Exception {
        Activity activity = AppHost.launch();
        waitUntil(() -> destination(activity) == R.id.fragmentOnboarding2);
        ViewPager pager = activity.findViewById(R.id.onboard_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager starts on page 0 and each tv_next click advances one page, so the loop checks
        // pages 1 and 2.
        for (int page = 1; page < 3; page++) {
            activity.findViewById(R.id.tv_next).performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
        }
        assertTrue(AppHost.visibleTexts(pager).contains(activity.getString(R.string.onboarding_page_3)));

        // On the last page tv_next leaves the pager; the paywall is then reached with ARG_TYPE 1
        // in its arguments.
        activity.findViewById(R.id.tv_next).performClick();
        waitUntil(() -> destination(activity) == R.id.fragmentBilling2);
        Bundle args = nav(activity).getCurrentBackStackEntry().getArguments();
        assertEquals(1, args.getInt("ARG_TYPE"));
        back(activity);
        waitUntil(() -> destination(activity) == R.id.fragmentMain);
    }

    /** J3: a stored retarget resource sends the start to its page; a load error shows the error block, retry reloads. */
    @Test
    public void retargetPageLoadsShowsErrorAndRetries() throws Exception {
        File root = folder.newFolder();
        // This file lists one resource, id 5 at version 1, whose url points at retarget.json on
        // the main server.
        Files.write(new File(root, "res_info.json").toPath(), ("[{\"id\":5,\"ver\":1,\"url\":\""
                + server + "/retarget.json\"}]").getBytes(StandardCharsets.UTF_8));
        // A second server serves the temporary folder, so only this test's res_info.json is read
        // at start.
        BuildHelper.DEFAULT_RES_INFO_URL = new ContentServer(root, 0).base() + "/res_info.json";
        Activity activity = AppHost.launch();
        // Polls up to 100 times every 50 ms (5 seconds) for the business layer to want a retarget
        // before waiting on the destination.
        for (int i = 0; i < 100 && !BusinessImpl.getInstance().needToRetarget(); i++) Thread.sleep(50);
        waitUntil(() -> destination(activity) == R.id.fragmentWebView);

        WebView web = activity.findViewById(R.id.web_view);
        View error = activity.findViewById(R.id.error_layout);
        assertEquals(server + "/retarget.html", shadowOf(web).getLastLoadedUrl());
        // Calling the client's callback directly with a 404 response simulates a failed load; the
        // null request shows the request argument is not needed here.
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, null,
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("404", ((TextView) activity.findViewById(R.id.tv_error_code)).getText().toString());

        // A link of another scheme is loaded neither by the page's client nor by the web view itself.
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("file:///data/secret"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(server + "/retarget.html", shadowOf(web).getLastLoadedUrl());

        // Loading about:blank first means the next URL check proves that retry itself reloaded the
        // retarget page.
        web.loadUrl("about:blank");
        activity.findViewById(R.id.btn_retry).performClick();
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertEquals(server + "/retarget.html", shadowOf(web).getLastLoadedUrl());
        // onPageFinished is called by hand to finish the load; after it the web view is shown.
        shadowOf(web).getWebViewClient().onPageFinished(web, server + "/retarget.html");
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    /** J4: the home tab shows the game grid with covers, no favourites row yet, and the latest-saved card. */
    @Test
    public void homeTabShowsGridCoversAndLatestSavedCard() throws Exception {
        putDownloadedRom("pixel_farmer.gba");
        File save = new RetroGameView.Storage(RuntimeEnvironment.getApplication(), "pixel_farmer.gba")
                .addStateFile(0, false);
        Files.write(save.toPath(), new byte[]{1, 2, 3});
        Activity activity = openMain();

        assertEquals(BY_POPULARITY, gridNames(activity));
        // No game is marked yet, so the favourites row stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.favorites).getVisibility());
        View card = activity.findViewById(R.id.latest_saved_game);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Pixel Farmer", ((TextView) card.findViewById(R.id.latest_saved_game_title)).getText());
        assertTrue(((TextView) card.findViewById(R.id.latest_saved_game_saved_at)).getText().length() > 0);
        ImageView cover = row(activity, 0).findViewById(R.id.iv_cover);
        ImageView blurred = card.findViewById(R.id.latest_saved_game_background);
        // Covers arrive asynchronously, so the test waits until both the row cover and the card's
        // blurred background hold bitmaps.
        waitUntil(() -> cover.getDrawable() instanceof BitmapDrawable && blurred.getDrawable() instanceof BitmapDrawable);
    }

    /** J5: the grid sorts A-Z and back by popularity. */
    @Test
    public void sortByAlphabetAndPopularity() throws Exception {
        Activity activity = openMain();
        activity.findViewById(R.id.sort_by_alphabet).performClick();
        idle();
        assertEquals(Arrays.asList("Comet Courier", "Marble Maze Mini", "Pixel Farmer", "Sky Pilot Demo",
                "Tiny Tank Trials"), gridNames(activity));
        activity.findViewById(R.id.sort_by_popularity).performClick();
        idle();
        assertEquals(BY_POPULARITY, gridNames(activity));
    }

    /** Popularity order: higher score first, equal scores by name, games without a score last by name. */
    @Test
    public void popularityTiesGoByNameAndUnscoredGamesLast() throws Exception {
        Activity activity = openMain();
        showGames(activity, game(1, "Zeta"), game(1, "alpha"), game(3, "Mid"), game(99, "Beta"), game(null, "gamma"));
        // alpha comes before Zeta although both have id 1, so ties go by name and ignore case;
        // gamma, with a null id, comes last.
        assertEquals(Arrays.asList("Mid", "alpha", "Zeta", "Beta", "gamma"), gridNames(activity));
        activity.findViewById(R.id.sort_by_alphabet).performClick();
        idle();
        // alpha, Beta, gamma, Mid, Zeta shows the A-Z sort also ignores case.
        assertEquals(Arrays.asList("alpha", "Beta", "gamma", "Mid", "Zeta"), gridNames(activity));
    }

    /** A query with "poke" in it looks for "poké" at that place, so it finds names written with the accent. */
    @Test
    public void searchSpellsPokeWithAccentWhereItStands() throws Exception {
        Activity activity = openMain();
        showGames(activity, game(1, "Pok\u00e9mon Quest"), game(2, "Super Pok\u00e9mon"), game(3, "Poker Night"));
        ((SearchView) activity.findViewById(R.id.search)).setQuery("Super Pokemon", false);
        idle();
        assertEquals(Arrays.asList("Super Pok\u00e9mon"), gridNames(activity));
    }

    /** J6: the search bar filters the grid by game name and by company. */
    @Test
    public void searchMatchesNameAndCompany() throws Exception {
        Activity activity = openMain();
        SearchView search = activity.findViewById(R.id.search);
        // An uppercase query still matches, so the filter ignores case.
        search.setQuery("COURIER", false);
        idle();
        assertEquals(Arrays.asList("Comet Courier"), gridNames(activity));
        search.setQuery("no such game", false);
        idle();
        // A query with no match shows the empty-state layout; the next matching query must bring
        // the content back and hide it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_games_layout).getVisibility());
        // This lower-case query matches only a company name, not any game name.
        search.setQuery("greenrow", false);
        idle();
        assertEquals(Arrays.asList("Pixel Farmer"), gridNames(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.all_games_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_games_layout).getVisibility());
    }

    /** J7: the heart on a grid row adds the game to the favourites row; clearing it empties the row. */
    @Test
    public void markAndUnmarkFavourite() throws Exception {
        Activity activity = openMain();
        // Row 1's heart; the favourites store keeps the game's rom URL, not its name.
        CompoundButton heart = row(activity, 1).findViewById(R.id.favorites);
        heart.performClick();
        idle();
        RecyclerView favourites = activity.findViewById(R.id.favorites);
        assertEquals(View.VISIBLE, favourites.getVisibility());
        assertEquals(Arrays.asList("Sky Pilot Demo"), names(favourites));
        assertEquals(Arrays.asList(server + "/roms/sky_pilot_demo.gba"), Prefs.getInstance().getFavorites());

        // A second click clears the mark; the row hides, its adapter empties and the stored list
        // is empty.
        heart.performClick();
        idle();
        assertEquals(View.GONE, favourites.getVisibility());
        assertEquals(0, favourites.getAdapter().getItemCount());
        assertTrue(Prefs.getInstance().getFavorites().isEmpty());
    }

    /** J10: the downloaded tab lists the game on disk; with nothing found, the guide opens the help screen. */
    @Test
    public void downloadedTabAndHelpScreen() throws Exception {
        putDownloadedRom("pixel_farmer.gba");
        Activity activity = openMain();
        activity.findViewById(R.id.nav_item_downloaded).performClick();
        idle();
        // Tab 1 holds only games found on disk; the back button is hidden on this tab.
        View tab = tabView(activity, 1);
        assertEquals(Arrays.asList("Pixel Farmer"), names(tab.findViewById(R.id.recycler_view)));
        assertEquals(View.GONE, tab.findViewById(R.id.back).getVisibility());

        activity.findViewById(R.id.nav_item_home).performClick();
        ((SearchView) activity.findViewById(R.id.search)).setQuery("no such game", false);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_games_layout).getVisibility());
        // From the empty state, the guide opens help with the site guide shown and the download
        // layout hidden.
        activity.findViewById(R.id.use_guide).performClick();
        waitUntil(() -> destination(activity) == R.id.fragmentHelp);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.site_guide).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.download_layout).getVisibility());
        activity.findViewById(R.id.back).performClick();
        waitUntil(() -> destination(activity) == R.id.fragmentMain);
    }

    /** J12: a tap on a grid row opens that game's detail screen; back returns. */
    @Test
    public void gameDetailScreenOpensFromRowTap() throws Exception {
        Activity activity = openMain();
        // The item is read from the adapter before the tap, so its rom URL can be compared with
        // what the detail screen's heart stores.
        GamesListItem game = grid(activity).getItem(1);
        row(activity, 1).performClick();
        waitUntil(() -> destination(activity) == R.id.fragmentDetail);

        assertEquals("Sky Pilot Demo", ((TextView) activity.findViewById(R.id.game_name)).getText());
        ((CompoundButton) activity.findViewById(R.id.favorites)).performClick();
        assertEquals(Arrays.asList(game.getRomUrl()), Prefs.getInstance().getFavorites());
        activity.findViewById(R.id.back).performClick();
        waitUntil(() -> destination(activity) == R.id.fragmentMain);
    }

    /** J13: the settings tab shows the upsell to non-subscribers and its controls change the stored settings. */
    @Test
    public void settingsTabControlsChangeStoredSettings() throws Exception {
        Activity activity = openMain();
        activity.findViewById(R.id.nav_item_settings).performClick();
        idle();
        // Worked example: previous_extra_btn steps from "L and R buttons" to "Mode button" and
        // stores 1; next_vibro stores vibration mode 1, shown as "Buttons"; hide_controls stores
        // true.
        View tab = tabView(activity, 2);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.open_subscriptions).getVisibility());
        assertEquals("L and R buttons", text(tab, R.id.extra_btn_name));

        tab.findViewById(R.id.previous_extra_btn).performClick();
        tab.findViewById(R.id.next_vibro).performClick();
        tab.findViewById(R.id.hide_controls).performClick();
        assertEquals("Mode button", text(tab, R.id.extra_btn_name));
        assertEquals(1, settings.getInt("gen_settings_extrabutton_mode", -1));
        assertEquals("Buttons", text(tab, R.id.vibro_mode_name));
        assertEquals(1, settings.getInt("vibration_mode_tag", -1));
        assertTrue(settings.getBoolean("hidden_controls_mode_tag", false));

        CompoundButton autoSave = tab.findViewById(R.id.auto_save);
        // auto_save starts checked, so one click unchecks it, and the stored flag follows the
        // switch.
        autoSave.performClick();
        assertFalse(autoSave.isChecked());
        assertFalse(settings.getBoolean("auto_save_mode_tag", false));
    }

    /** J14: without a network a non-subscriber sees the offline notice on main. */
    @Test
    public void offlineNoticeForNonSubscribers() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is cleared before launch, so main first appears without a connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity activity = openMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_connection_layout).getVisibility());
    }

    /** First start as a user would: onboarding, skip, close the paywall; waits for the grid. */
    private static Activity openMain() throws Exception {
        Activity activity = AppHost.launch();
        waitUntil(() -> destination(activity) == R.id.fragmentOnboarding2);
        activity.findViewById(R.id.tv_skip).performClick();
        waitUntil(() -> destination(activity) == R.id.fragmentBilling2);
        back(activity);
        // Returns only when main shows all five stub games, so callers can read grid rows at once.
        waitUntil(() -> destination(activity) == R.id.fragmentMain && gridNames(activity).size() == 5);
        return activity;
    }

    /** Puts a list in place of the catalogue the way the main screen's model does. */
    private static void showGames(Activity activity, GamesListItem... games) throws InterruptedException {
        // The list goes through the model's repository, so the grid takes it as a catalogue
        // update; idle lets the new value reach the adapter.
        new ViewModelProvider((ComponentActivity) activity).get(FragmentAllGamesViewModel.class)
                .repository.updateLiveGamesList(new ArrayList<>(Arrays.asList(games)));
        idle();
    }

    private static GamesListItem game(Integer romLinkId, String name) {
        // The rom URL and "crc-" hash are built from the name, so each test game is distinct; the
        // id is the value the sort tests vary.
        return new GamesListItem(romLinkId, "crc-" + name, null, "http://127.0.0.1/roms/" + name, false, true,
                name, "Maker", 0);
    }

    private static void putDownloadedRom(String name) throws Exception {
        File dir = Storage.Companion.getDefaultDownloadsDir(RuntimeEnvironment.getApplication());
        dir.mkdirs();
        // Files.copy throws FileAlreadyExistsException if the rom is already there, so each name
        // is put once per test.
        Files.copy(new File("stubs/content/roms", name).toPath(), new File(dir, name).toPath());
    }

    private static NavController nav(Activity activity) {
        return Navigation.findNavController(activity, R.id.main_host);
    }

    private static void back(Activity activity) {
        ((ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
    }

    /** The page view of a main tab (0 home, 1 downloaded, 2 settings). */
    private static View tabView(Activity activity, int position) {
        // The view pager's first child is the RecyclerView of tab pages.
        // findViewHolderForAdapterPosition returns null for a page not laid out, so a tab must be
        // shown before it is read.
        RecyclerView pages = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(0);
        return pages.findViewHolderForAdapterPosition(position).itemView;
    }

    private static GamesListRecyclerAdapter grid(Activity activity) {
        RecyclerView list = tabView(activity, 0).findViewById(R.id.recycler_view);
        return (GamesListRecyclerAdapter) list.getAdapter();
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = tabView(activity, 0).findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> gridNames(Activity activity) {
        return names(tabView(activity, 0).findViewById(R.id.recycler_view));
    }

    private static List<String> names(RecyclerView list) {
        GamesListRecyclerAdapter adapter = (GamesListRecyclerAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        // The null adapter check returns an empty list before the grid is set up, which lets
        // waitUntil keep polling.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getName());
        return names;
    }

    private static List<String> buttonTexts(Activity activity, int rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            List<String> shown = AppHost.visibleTexts(row(activity, i).findViewById(R.id.progress_button));
            texts.add(shown.get(shown.size() - 1));
        }
        return texts;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() throws InterruptedException {
        // Five rounds of a 20 ms sleep, then up to 100 ms of main looper idling, so background
        // work can post results and the main thread can apply them.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
