/*
 * Walks the money features from real app starts: most tests launch through AppHost, close the
 * paywall to reach the main screen, then act through settings, the title bar or broadcasts.
 * Subscription state is pushed in by calling RevenueCat's customer-info listener directly.
 * Offerings are planted in RevenueCatPaywallResolver's static cache by reflection. Drive requests
 * go to a local ContentServer through DriveServiceHelper.rootUrl. A screen counts as reached only
 * when the main_host destination matches and its fragment is resumed and of the declared class.
 */
package com.dordazo.emulators.play.business;

import static com.dordazo.emulators.host.AppHost.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.host.AppHost;
import com.dordazo.emulators.host.ContentServer;
import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.application.EmulatorApp;
import com.dordazo.emulators.play.business.billing.BillingClientLifecycle;
import com.dordazo.emulators.play.business.billing.RevenueCatPaywallResolver;
import com.dordazo.emulators.play.business.impl.BusinessImpl;
import com.dordazo.emulators.play.ui.activity.MainActivity;
import com.dordazo.emulators.play.ui.activity.RetroGameActivity;
import com.dordazo.emulators.play.ui.paywall.FragmentBilling;
import com.dordazo.emulators.play.utils.multi_core.RetroGameView;
import com.games.library.utils.DriveServiceHelper;
import com.games.library.utils.java.Prefs;
import com.google.android.gms.ads.AdView;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.DriveScopes;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Purchases;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** J24-J29: subscription, paywall, ads, rate, share and Drive, each reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    private Prefs prefs;

    @Before
    public void setUp() throws Exception {
        prefs = Prefs.getInstance();
        BuildHelper.DEFAULT_RES_INFO_URL = ContentServer.start() + "/res_info.json";
    }

    /** J24: customer info stores the purchase token; both checks and the main screen follow it. */
    @Test
    public void customerInfoDecidesSubscription() throws Exception {
        MainActivity main = openMain();
        // Subscription is read from both the BusinessImpl singleton and the app's billing
        // lifecycle, and each check asserts both.
        BillingClientLifecycle billing = ((EmulatorApp) main.getApplication()).getBillingClientLifecycle();
        // The bottom ad slot shows the unpaid state on screen.
        View bannerSlot = main.findViewById(R.id.ad_slot_bottom_container);
        assertFalse(BusinessImpl.getInstance().isSubscribed() || billing.isSubscribed());
        assertEquals(View.VISIBLE, bannerSlot.getVisibility());

        // One active premium_monthly subscription becomes the stored purchase token and hides the
        // slot.
        customerInfo("premium_monthly");
        assertEquals("premium_monthly", prefs.getPurchaseToken());
        assertTrue(BusinessImpl.getInstance().isSubscribed() && billing.isSubscribed());
        assertEquals(View.GONE, bannerSlot.getVisibility());

        // An empty set of active subscriptions clears the token again.
        customerInfo();
        assertNull(prefs.getPurchaseToken());
        assertFalse(BusinessImpl.getInstance().isSubscribed() || billing.isSubscribed());
    }

    /** J25: the in-app paywall from onboarding, settings and main; closing returns to main each time. */
    @Test
    public void paywallOpensFromOnboardingSettingsAndMainAndCloses() throws Exception {
        // Unlike openMain, this test does not set the paywall counter, so the start reaches
        // onboarding.
        MainActivity main = (MainActivity) AppHost.launch();
        waitUntil(() -> at(main, R.id.fragmentOnboarding2));
        // Skipping onboarding leads to the paywall.
        main.findViewById(R.id.tv_skip).performClick();
        waitUntil(() -> at(main, R.id.fragmentBilling2));
        // FragmentBilling sits in the paywall screen's own child container.
        assertTrue(screen(main).getChildFragmentManager().findFragmentById(R.id.fragmentContainerView3) instanceof FragmentBilling);
        // The stand-in store offers nothing, so there is nothing to buy.
        assertFalse(main.findViewById(R.id.btn_subscribe).isEnabled());
        main.findViewById(R.id.iv_close).performClick();
        waitUntil(() -> at(main, R.id.fragmentMain));

        openSettings(main);
        settings(main).findViewById(R.id.open_subscriptions).performClick();
        waitUntil(() -> at(main, R.id.fragmentBilling2));
        // Back leaves the paywall, just as the close button does.
        main.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> at(main, R.id.fragmentMain));

        main.findViewById(R.id.title_layout).findViewById(R.id.premium).performClick();
        waitUntil(() -> at(main, R.id.fragmentBilling2));
        main.findViewById(R.id.iv_close).performClick();
        waitUntil(() -> at(main, R.id.fragmentMain));
        // All three routes used the in-app paywall, so the RevenueCat flag is still false.
        assertFalse(BuildHelper.showRevenueCatPaywall);

        // An offering marked "rc_paywall" opens RevenueCat's paywall activity instead; its close leaves main.
        cacheOfferings(new Offerings(new Offering("rc_paywall_main"), Collections.emptyMap(), Collections.emptyMap()));
        // The cached current offering's id holds rc_paywall, so the premium tap sets the flag and
        // main stays the destination.
        main.findViewById(R.id.title_layout).findViewById(R.id.premium).performClick();
        assertTrue(BuildHelper.showRevenueCatPaywall);
        ShadowLooper.idleMainLooper();
        assertTrue(at(main, R.id.fragmentMain));
    }

    /** J26: app-open, banner, interstitial and rewarded ads for the unpaid user; none once subscribed. */
    @Test
    public void adsShowForUnpaidUserOnly() throws Exception {
        MainActivity main = openMain();
        // openMain alone has run the app-open ad, so its watch time is stored.
        assertTrue(prefs.getLong("last_ad_open_app_watch_tag") > 0);
        FrameLayout banner = main.findViewById(R.id.ad_frame_bottom);
        // For the unpaid user, the bottom frame's first child is an AdView.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Starting a game asks first; watching shows an interstitial, then the game opens.
        startGame(main);
        Dialog question = ShadowDialog.getLatestDialog();
        // The negative button is the choice that watches; the interstitial then ends and
        // RetroGameActivity starts.
        question.findViewById(R.id.negative).performClick();
        waitUntil(() -> startedGame(main));
        assertTrue(prefs.getLong("last_ad_inter_watch_tag") > 0);

        boolean[] done = {false};
        // BEFORE_LOAD runs a rewarded ad here; the callback ends the wait, and the rewarded watch
        // time is set.
        BusinessImpl.getInstance().executeAdForPlace(BusinessController.AdPlace.BEFORE_LOAD, main, () -> done[0] = true);
        waitUntil(() -> done[0]);
        assertTrue(prefs.getLong("last_ad_rewarded_watch_tag") > 0);

        customerInfo("premium_monthly");
        assertEquals(View.GONE, main.findViewById(R.id.ad_slot_bottom_container).getVisibility());
        // Once subscribed, the game starts at once; the latest dialog is still the earlier
        // question, so no new one was made.
        startGame(main);
        assertTrue(startedGame(main));
        assertEquals(question, ShadowDialog.getLatestDialog());
    }

    /** J27: four or five stars go on to Play review; one to three show the feedback panel. */
    @Test
    public void rateDialogSplitsGoodAndBadGrades() throws Exception {
        MainActivity main = openMain();
        openSettings(main);
        View rateUs = settings(main).findViewById(R.id.rate_us);

        rateUs.performClick();
        waitUntil(() -> dialog(main, "RateDialogTAG") != null);
        // Five stars closes the dialog with the thank-you toast and clears need_to_rate_tag, which
        // is read with a true default.
        dialog(main, "RateDialogTAG").requireView().findViewById(R.id.star5).performClick();
        waitUntil(() -> dialog(main, "RateDialogTAG") == null);
        assertEquals(main.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("need_to_rate_tag", true));

        rateUs.performClick();
        waitUntil(() -> dialog(main, "RateDialogTAG") != null);
        View rate = dialog(main, "RateDialogTAG").requireView();
        // Two stars keeps the dialog open and shows the feedback panel; submit then closes it with
        // the submit toast.
        rate.findViewById(R.id.star2).performClick();
        assertTrue(rate.findViewById(R.id.extended_rate_container).isShown());
        rate.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> dialog(main, "RateDialogTAG") == null);
        assertEquals(main.getString(R.string.submit_toast), ShadowToast.getTextOfLatestToast());
    }

    /** J28: the share dialog hands the store link to the system chooser. */
    @Test
    public void shareDialogOpensChooserWithStoreLink() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.title_layout).findViewById(R.id.share).performClick();
        waitUntil(() -> dialog(main, "ShareDialogTAG") != null);
        dialog(main, "ShareDialogTAG").requireView().findViewById(R.id.share_bt).performClick();
        // The chooser starts after the tap is handled, so the test waits for it and then takes it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent travels inside the chooser as EXTRA_INTENT; its text must carry the
        // store link for this package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + main.getPackageName()));
        assertNull(dialog(main, "ShareDialogTAG"));
    }

    /** J29: Drive backup and restore are for subscribers; saves upload to Drive and come back into a free slot. */
    @Test
    public void driveBackupAndRestoreForSubscribersOnly() throws Exception {
        // A second content server on port 0, rooted at stubs/content, answers Drive requests once
        // rootUrl points at its base.
        ContentServer drive = new ContentServer(new File("stubs/content"), 0);
        DriveServiceHelper.rootUrl = drive.base() + "/";
        MainActivity main = openMain();
        // Creates slot 0's state file for pixel_farmer.gba and fills it with text that the upload
        // check looks for.
        File state = new RetroGameView.Storage(main, "pixel_farmer.gba").addStateFile(0, false);
        Files.write(state.toPath(), "slot zero".getBytes());
        // A local account holding a token for the DRIVE_FILE scope lets the sign-in answer name it
        // with no real login.
        Account account = new Account("player@example.org", "com.google");
        shadowOf(AccountManager.get(main)).addAccount(account);
        AccountManager.get(main).setAuthToken(account,
                GoogleAccountCredential.usingOAuth2(main, Collections.singleton(DriveScopes.DRIVE_FILE)).getScope(), "token");
        openSettings(main);
        // While unsubscribed, the backup entry opens the paywall and no backup dialog is created.
        settings(main).findViewById(R.id.backup_google_drive).performClick();
        waitUntil(() -> at(main, R.id.fragmentBilling2));
        assertNull(ShadowDialog.getLatestDialog());
        main.findViewById(R.id.iv_close).performClick();
        waitUntil(() -> at(main, R.id.fragmentMain));

        customerInfo("premium_monthly");
        // An upload that fails gives the screen back.
        DriveServiceHelper.rootUrl = "http://127.0.0.1:1/";
        settings(main).findViewById(R.id.backup_google_drive).performClick();
        // The backup choice in the settings dialog asks for a Google account, which signIn
        // answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.settings_backup_google_drive).performClick();
        signIn(main, account);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(main.getString(R.string.couldnt_create_file)));
        assertEquals(View.GONE, main.findViewById(R.id.view_progress_layout).getVisibility());

        DriveServiceHelper.rootUrl = drive.base() + "/";
        settings(main).findViewById(R.id.backup_google_drive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.settings_backup_google_drive).performClick();
        signIn(main, account);
        // The content server records each upload; the first must hold slot 0's bytes.
        waitUntil(() -> !drive.driveUploads.isEmpty());
        assertTrue(new String(drive.driveUploads.get(0)).contains("slot zero"));

        // The picked file is named like slot 0's state, yet slot 0 is taken, so the restore writes
        // slot 1 in the same folder.
        File picked = new File(main.getCacheDir(), "pixel_farmer.gba.state_0");
        Files.write(picked.toPath(), "from drive".getBytes());
        settings(main).findViewById(R.id.backup_google_drive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.settings_restore_data).performClick();
        signIn(main, account);
        // Restore opens a file picker for a result; answering with the picked file's URI starts
        // the copy.
        waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File slot1 = new File(state.getParentFile(), "pixel_farmer.gba.state_1");
        waitUntil(slot1::exists);
        assertArrayEquals("from drive".getBytes(), Files.readAllBytes(slot1.toPath()));
    }

    /**
     * Launches through AppHost and returns once the main screen's fragment is resumed, after
     * closing the paywall.
     */
    private static MainActivity openMain() throws Exception {
        // Onboarding was seen on an earlier start, so the unpaid user meets the paywall first.
        Prefs.getInstance().saveInt(1, "paywall_counter_tag");
        MainActivity main = (MainActivity) AppHost.launch();
        waitUntil(() -> at(main, R.id.fragmentBilling2));
        main.findViewById(R.id.iv_close).performClick();
        waitUntil(() -> at(main, R.id.fragmentMain));
        return main;
    }

    /** Paid by test code only: RevenueCat reports these active subscriptions. */
    private static void customerInfo(String... subscriptions) {
        // Calls the listener that RevenueCat would call with new customer info, then idles the
        // looper so the app's reaction is applied before returning.
        Purchases.getSharedInstance().getUpdatedCustomerInfoListener()
                .onReceived(new CustomerInfo(new HashSet<>(Arrays.asList(subscriptions))));
        ShadowLooper.idleMainLooper();
    }

    /** The broadcast the game list sends for Play. */
    private static void startGame(Activity main) {
        // Limited to this package, so only the app's own receivers get it; the looper is then
        // idled to deliver it.
        main.sendBroadcast(new Intent("action_make_choice_and_start_game").setPackage(main.getPackageName())
                .putExtra("name_file_hash", "abcd1234"));
        ShadowLooper.idleMainLooper();
    }

    private static boolean startedGame(Activity main) {
        // Takes rather than peeks the next started activity, so each call consumes one entry.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next != null && RetroGameActivity.class.getName().equals(next.getComponent().getClassName());
    }

    private static void signIn(Activity main, Account account) throws Exception {
        // Idles first so the account request has been started, then answers the next
        // activity-for-result with the account's name and type; with none started, the call fails.
        ShadowLooper.idleMainLooper();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name)
                        .putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type));
    }

    private static void openSettings(Activity main) throws Exception {
        main.findViewById(R.id.nav_item_settings).performClick();
        // Waits for the settings fragment to fill fragmentContainerView, taking rate_us as the
        // sign that it is inflated.
        waitUntil(() -> settings(main) != null && settings(main).findViewById(R.id.rate_us) != null);
    }

    private static View settings(Activity main) {
        return main.findViewById(R.id.fragmentContainerView);
    }

    private static DialogFragment dialog(MainActivity main, String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The screen shown in main_host, once its fragment is resumed. */
    private static boolean at(MainActivity main, int destination) {
        // A destination counts only when its id matches, the primary fragment is resumed, and that
        // fragment's class is the one the destination declares.
        Fragment shown = screen(main);
        NavDestination current = Navigation.findNavController(main, R.id.main_host).getCurrentDestination();
        return current.getId() == destination && shown != null && shown.isResumed()
                && shown.getClass().getName().equals(((FragmentNavigator.Destination) current).getClassName());
    }

    private static Fragment screen(MainActivity main) {
        // The primary navigation fragment of the fragment hosted in main_host.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_host)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Test code stands in for RevenueCat's offerings as last fetched. */
    static void cacheOfferings(Offerings offerings) throws Exception {
        // Writes the private static cachedOfferings field through reflection; null empties the
        // cache.
        Field cache = RevenueCatPaywallResolver.class.getDeclaredField("cachedOfferings");
        cache.setAccessible(true);
        cache.set(null, offerings);
    }
}
