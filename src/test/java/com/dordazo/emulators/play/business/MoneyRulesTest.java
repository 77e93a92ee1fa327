/*
 * Checks the rules that ads, prompts and paywalls rest on, mostly by calling business and UI
 * classes directly. BusinessImpl reads its ad settings as JSON stored in Prefs under the ADS tag
 * and paces ads by watch times also kept in Prefs, so each test writes those keys before acting.
 * Paywall choice reads RevenueCatPaywallResolver's cache, which is filled through
 * MoneyTest.cacheOfferings. Only the prompt test starts MainActivity, and it steers the share and
 * rate prompts by the played-game count.
 */
package com.dordazo.emulators.play.business;

import static com.dordazo.emulators.host.AppHost.waitUntil;
import static com.dordazo.emulators.play.business.MoneyTest.cacheOfferings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.host.ContentServer;
import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.business.BusinessController.AdMode;
import com.dordazo.emulators.play.business.BusinessController.AdPlace;
import com.dordazo.emulators.play.business.billing.RevenueCatPaywallResolver;
import com.dordazo.emulators.play.business.impl.BusinessImpl;
import com.dordazo.emulators.play.data.remote.Remote;
import com.dordazo.emulators.play.ui.activity.MainActivity;
import com.dordazo.emulators.play.ui.adapter.GamesListRecyclerAdapter;
import com.dordazo.emulators.play.ui.model.GamesListItem;
import com.dordazo.emulators.play.ui.view.GoogleOfferViewV2;
import com.games.library.business.admob.AdMobBannerHelper;
import com.games.library.utils.java.Prefs;
import com.google.android.gms.ads.AdView;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The rules the money jobs rest on: ad place and pacing, prompt counts, paywall placement, ad rows. */
@RunWith(RobolectricTestRunner.class)
public class MoneyRulesTest {
    private Application app;
    private Prefs prefs;

    @Before
    public void setUp() throws Exception {
        // Any app start inside a test fetches its resource info from the base URL that
        // ContentServer.start() returns.
        BuildHelper.DEFAULT_RES_INFO_URL = ContentServer.start() + "/res_info.json";
        app = RuntimeEnvironment.getApplication();
        prefs = Prefs.getInstance();
    }

    /** The first entry with a known type wins; native rows never get a banner; settings set the timeouts. */
    @Test
    public void adModeAndTimeoutsComeFromSettings() {
        BusinessImpl business = BusinessImpl.getInstance();
        // These settings drive every lookup below: two before_load entries, native_list mapped to
        // a banner, and timeouts given in seconds and minutes.
        prefs.saveString("{\"ver\":2,\"timeout_inter_sec\":5,\"timeout_rewarded_sec\":5,\"timeout_close_btn_sec\":4,"
                + "\"timeout_open_app_sec\":5,\"interruption_min\":2,\"ad_map\":["
                + "{\"place\":\"before_load\",\"type\":\"video\"},{\"place\":\"before_load\",\"type\":\"rewarded_video\"},"
                + "{\"place\":\"native_list\",\"type\":\"banner\"},{\"place\":\"main_bottom_banner\",\"type\":\"banner\"}]}",
                Remote.Res.ADS.tag);
        // Of the two before_load entries, the expected mode is the rewarded one, so the video
        // entry that comes first is passed over.
        assertEquals(AdMode.REWARDED_VIDEO, business.getAdModeForPlace(app, AdPlace.BEFORE_LOAD));
        // The ad_map gives native_list a banner, yet the expected mode is INTERSTITIAL.
        assertEquals(AdMode.INTERSTITIAL, business.getAdModeForPlace(app, AdPlace.ACTION_NATIVE_LIST));
        assertEquals(AdMode.BANNER, business.getAdModeForPlace(app, AdPlace.MAIN_SCREEN_BOTTOM_BANNER));
        // A place set to a banner shows no full-screen ad: its caller goes on at once.
        int[] done = {0};
        business.executeAdForPlace(AdPlace.MAIN_SCREEN_BOTTOM_BANNER, Robolectric.buildActivity(Activity.class).setup().get(), () -> done[0]++);
        assertEquals(1, done[0]);
        // DETAIL_CARD_BANNER has no ad_map entry, so it gets NONE.
        assertEquals(AdMode.NONE, business.getAdModeForPlace(app, AdPlace.DETAIL_CARD_BANNER));
        // Seconds and minutes are kept as milliseconds: timeout_close_btn_sec 4 gives 4000, and
        // interruption_min 2 gives 2 × 60 × 1000 = 120000.
        assertEquals(4000L, (long) business.CLOSE_BTN_TIMEOUT);
        assertEquals(120000L, (long) business.INTERRUPT_TIMEOUT);

        // Unreadable settings: the bundled ad_settings.json is used and stored in their place.
        prefs.saveString("{", Remote.Res.ADS.tag);
        assertEquals(AdMode.APP_START, business.getAdModeForPlace(app, AdPlace.AFTER_START_APP));
        assertTrue(prefs.getString(Remote.Res.ADS.tag).contains("after_start_app"));
        // The interruption timeout now comes from the bundled file: 300000 ms, which is five
        // minutes.
        assertEquals(300000L, (long) business.INTERRUPT_TIMEOUT);
    }

    /** An interstitial within its timeout is skipped; the game-start ad asks on launches 1, 3, 5. */
    @Test
    public void adPacingFollowsTimeoutAndSessionCount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessImpl business = BusinessImpl.getInstance();
        int[] done = {0};
        // The looper is idled so the interstitial's load work has run before the pacing checks.
        business.loadInterstitialAd(activity);
        ShadowLooper.idleMainLooper();

        // Watched 5 s ago, which is inside the timeout, so the ad is skipped: the callback runs at
        // once and the stored watch time is left as it was.
        long recent = System.currentTimeMillis() - 5000;
        prefs.saveLong(recent, "last_ad_inter_watch_tag");
        business.executeAdForPlace(AdPlace.AFTER_PLAY_GAME, activity, () -> done[0]++);
        assertEquals(1, done[0]);
        assertEquals(recent, prefs.getLong("last_ad_inter_watch_tag"));

        // At 31 s the timeout has passed and the ad is shown, so the callback arrives only after
        // it ends, hence waitUntil; the watch time then moves forward.
        prefs.saveLong(System.currentTimeMillis() - 31000, "last_ad_inter_watch_tag");
        business.executeAdForPlace(AdPlace.AFTER_PLAY_GAME, activity, () -> done[0]++);
        waitUntil(() -> done[0] == 2);
        assertTrue(prefs.getLong("last_ad_inter_watch_tag") > recent);

        // A question shows on launches 1 and 3, not on 2. Launch 2 may still see launch 1's
        // dismissed dialog, so isShowing, not null, decides. Over the three launches done rises
        // only from 2 to 3.
        for (int launch = 1; launch <= 3; launch++) {
            business.executeAdForPlace(AdPlace.BEFORE_START_GAME, activity, () -> done[0]++);
            Dialog question = ShadowDialog.getLatestDialog();
            assertEquals("launch " + launch, launch != 2, question != null && question.isShowing());
            if (question != null) question.dismiss();
        }
        assertEquals(3, done[0]);

        // The app-open ad, loaded only when asked for, still reports its end to the caller.
        business.executeAdForPlace(AdPlace.AFTER_START_APP, activity, () -> done[0]++);
        waitUntil(() -> done[0] == 4);
    }

    /** A banner whose container changes width gets a new view for that width, once. */
    @Test
    public void bannerFollowsItsContainersWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(200, 100));
        AdMobBannerHelper banner = new AdMobBannerHelper(activity, "banner");
        banner.attach(container);
        ShadowLooper.idleMainLooper();
        AdView first = banner.getAdView();
        // Per the assertions, the first check finds a changed width and puts a new AdView into the
        // same container.
        banner.reloadIfWidthChanged();
        ShadowLooper.idleMainLooper();
        AdView second = banner.getAdView();
        assertNotSame(first, second);
        assertSame(container, second.getParent());
        // With the width unchanged since the last check, the view stays the same.
        banner.reloadIfWidthChanged();
        ShadowLooper.idleMainLooper();
        assertSame(second, banner.getAdView());
    }

    /** An offer card shows each text it is given: trial, saving and bottom banners. */
    @Test
    public void offerCardShowsItsTexts() {
        GoogleOfferViewV2 card = new GoogleOfferViewV2(new ContextThemeWrapper(app, R.style.AppTheme));
        // The checked views are those for the trial, saving and bottom texts, all non-empty here;
        // what the empty strings and the false flag drive is not checked.
        card.setTexts("Yearly", "7 days free", "", "$9.99", "", "Save 50%", "Best value", false);
        for (int id : new int[]{R.id.tv_trial, R.id.tv_save_banner, R.id.tv_bottom_banner}) {
            assertEquals(View.VISIBLE, card.findViewById(id).getVisibility());
        }
        assertEquals("Save 50%", ((TextView) card.findViewById(R.id.tv_save_banner)).getText().toString());
    }

    /** Share asks after the first played game, rate after the second; each at most once. */
    @Test
    public void sharePromptAtFirstGameRatePromptAtSecond() throws Exception {
        // A paywall count of 1 sends the start to the paywall, and one played game sets up the
        // share prompt.
        prefs.saveInt(1, "paywall_counter_tag");
        prefs.saveInt(1, "played_game_count_tag");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The paywall's close button is tapped once it is inflated, so the main screen, where the
        // prompts come up, is reached.
        waitUntil(() -> main.findViewById(R.id.iv_close) != null);
        main.findViewById(R.id.iv_close).performClick();
        waitUntil(() -> prompt(main, "ShareDialogTAG") != null);
        // Read with a true default, the flag is already false while the dialog is still open, so
        // it is cleared when the prompt shows, not on the answer.
        assertFalse(prefs.getBoolean("need_to_share_tag", true));
        prompt(main, "ShareDialogTAG").requireView().findViewById(R.id.cancel).performClick();

        prefs.saveInt(2, "played_game_count_tag");
        // Pausing and resuming the activity makes the main screen look at the played count again.
        controller.pause().resume();
        waitUntil(() -> prompt(main, "RateDialogTAG") != null);
        assertNull(prompt(main, "ShareDialogTAG"));
        prompt(main, "RateDialogTAG").requireView().findViewById(R.id.free_space).performClick();

        prefs.saveInt(3, "played_game_count_tag");
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNull(prompt(main, "RateDialogTAG"));
    }

    /** The placement's own offering decides, else the current one; only an "rc_paywall" offering opens RevenueCat's. */
    @Test
    public void paywallPlacementChoosesOffering() throws Exception {
        // Only identifiers matter: the current offering is default, and the first_login placement
        // names the rc_paywall_onboarding offering.
        Offering plain = new Offering("default");
        Offering rc = new Offering("rc_paywall_onboarding");
        cacheOfferings(new Offerings(plain, Map.of("default", plain, rc.getIdentifier(), rc),
                Map.of("first_login", rc.getIdentifier())));
        // first_login resolves through its placement to an rc_paywall offering, so the result is
        // true; premium_page_in_bar has no placement and falls back to the current default
        // offering, so the result is false.
        assertTrue(RevenueCatPaywallResolver.resolveFromCache("first_login"));
        assertFalse(RevenueCatPaywallResolver.resolveFromCache("premium_page_in_bar"));

        // With no placements, game_start uses the current offering; main_rc_paywall holds
        // rc_paywall in the middle of its id and still counts.
        Offering main = new Offering("main_rc_paywall");
        cacheOfferings(new Offerings(main, Map.of(main.getIdentifier(), main), Collections.emptyMap()));
        assertTrue(RevenueCatPaywallResolver.resolveFromCache("game_start"));
        cacheOfferings(null);
        assertFalse(RevenueCatPaywallResolver.resolveFromCache("game_start"));
    }

    /** One native ad row follows every eight games, for unpaid users only. */
    @Test
    public void nativeAdRowAfterEveryEightGames() {
        List<GamesListItem> games = new ArrayList<>();
        // 17 games, Game A to Game Q, since 'A' + 16 is 'Q'.
        for (int i = 0; i < 17; i++) {
            games.add(new GamesListItem("crc" + i, null, "rom" + i, false, true, "Game " + (char) ('A' + i), "", 0));
        }
        GamesListRecyclerAdapter adapter = new GamesListRecyclerAdapter(app, Comparator.comparing(GamesListItem::getName),
                null, null, null, false, false);
        adapter.addItems(new ArrayList<>(games));
        // 17 games plus one ad row after each full group of eight (17 / 8 = 2) gives 19 rows.
        assertEquals(19, adapter.getItemCount());
        for (int row = 0; row < 19; row++) {
            boolean ad = adapter.getItemViewType(row) == R.layout.games_list_ads_item;
            assertEquals("row " + row, row == 8 || row == 17, ad);
        }

        // With a purchase token saved the user is paid, and updateNativeAd drops both ad rows,
        // leaving the 17 games.
        prefs.savePurchaseToken("premium_monthly");
        adapter.updateNativeAd(app);
        assertEquals(17, adapter.getItemCount());
    }

    private static DialogFragment prompt(MainActivity main, String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
