/*
 * Declares the ad and subscription contract that callers depend on: fixed place tags, a timeout
 * constant, the places and ad modes as enums, and a listener callback. Each AdPlace pairs a key
 * with a broadcast action string. sendAdAction turns a place into an app-local broadcast, and
 * AdPlace.fromAction maps an action string back to its place. The abstract methods cover provider
 * setup, app-open, interstitial and video ads, per-place execution, and listener registration.
 */
package com.dordazo.emulators.play.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.games.library.business.ads.AdsController;
import com.games.library.common.OnCompleteListener;

public interface BusinessController {
    /**
     * These values equal the keys used by AdPlace, but only ACTION_INTERRUPTION and
     * ACTION_NATIVE_LIST reference the constants; the other constants repeat the literal, so
     * renaming a tag here does not change those keys.
     */
    String TAG_AFTER_START_APP = "after_start_app";
    String TAG_BEFORE_START_GAME = "before_start_game";
    String TAG_AFTER_START_GAME = "after_start_game";
    String TAG_AFTER_PLAY_GAME = "after_play_game";
    String TAG_BEFORE_SAVE = "before_save";
    String TAG_BEFORE_LOAD = "before_load";
    String TAG_BEFORE_DOWNLOAD_GAME = "before_download_game";
    String TAG_AFTER_DOWNLOAD_GAME = "after_download_game";
    String TAG_BANNER_MAIN_BOTTOM = "main_bottom_banner";
    String TAG_DETAIL_CARD_BANNER = "detail_card_banner";
    String TAG_GAME_PAUSE = "game_pause";
    String TAG_CHANGE_SECTION = "change_section";
    String TAG_INTERRUPTION = "interruption";
    String TAG_NATIVE_LIST = "native_list";
    // 3 minutes
    long UNLIMIT_TIMEOUT_MS = 180000L;
    /**
     * The same duration in whole minutes, 180000 / 60000 = 3; nothing ties it to
     * UNLIMIT_TIMEOUT_MS, so both must be edited together.
     */
    long UNLIMIT_TIMEOUT_MIN = 3;

    /**
     * Builds an intent from the place's action string, and setPackage restricts delivery to
     * receivers in this app's own package. A null place throws NullPointerException when getAction
     * is called.
     */
    static void sendAdAction(AdPlace adPlace, Context context) {
        Intent intent = new Intent(adPlace.getAction());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    void initAdProvider(Context context);

    String getRetargetUrl();

    boolean isSubscribed();

    boolean needToRetarget();

    void loadAppOpenAd(Context context);

    void setAppOpenDisplayEnabled(boolean isEnabled);

    void showAppOpenAd(Activity activity);

    void destroy();

    /**
     * Returns one of the AdMode values for the given place, NONE being among them.
     */
    AdMode getAdModeForPlace(Context context, AdPlace adPlace);

    void executeAdForPlace(AdPlace adPlace, Activity activity);

    void executeAdForPlace(AdPlace adPlace, Activity activity, OnCompleteListener listener);

    void loadInterstitialAd(Activity activity);

    void loadAndShowInterstitialAd(Activity activity);

    void showInterstitialAd(Activity activity);

    void loadVideoAd(Activity activity);

    void loadAndShowVideoAd(Activity activity);

    void showVideoAd(Activity activity);

    void addAdPlaceListener(Context context, AdPlaceListener adPlaceListener);

    void removeAdPlaceListener(Context context);

    void setAdsListener(AdsController.AdsProviderListener adsProviderListener);

    /**
     * Each place carries two strings: a key equal to its TAG constant and an action string used as
     * the broadcast intent action.
     */
    enum AdPlace {
        AFTER_START_APP("after_start_app", "action_after_start_app"),
        BEFORE_START_GAME("before_start_game", "action_before_start_game"),
        AFTER_START_GAME("after_start_game", "action_after_start_game"),
        AFTER_PLAY_GAME("after_play_game", "action_after_play_game"),
        BEFORE_SAVE("before_save", "action_before_save"),
        BEFORE_LOAD("before_load", "action_before_load"),
        BEFORE_DOWNLOAD_GAME("before_download_game", "action_before_download_game"),
        AFTER_DOWNLOAD_GAME("after_download_game", "action_after_download_game"),
        MAIN_SCREEN_BOTTOM_BANNER("main_bottom_banner", "action_main_bottom_banner"),
        DETAIL_CARD_BANNER("detail_card_banner", "action_detail_card_banner"),
        ACTION_GAME_PAUSE("game_pause", "action_game_pause"),
        ACTION_CHANGE_SECTION("change_section", "action_change_section"),
        ACTION_INTERRUPTION(TAG_INTERRUPTION, "action_interruption"),
        ACTION_NATIVE_LIST(TAG_NATIVE_LIST, "action_native_list");

        private final String key;
        private final String action;

        AdPlace(String key, String action) {
            this.key = key;
            this.action = action;
        }

        /**
         * Compares the argument against each place's action by calling equals on the constant, so
         * a null argument yields null instead of throwing. A string that matches no branch also
         * returns null, and every new place needs its own branch here to be found.
         */
        public static AdPlace fromAction(String action) {
            if (AFTER_START_APP.getAction().equals(action)) {
                return AFTER_START_APP;
            }
            if (BEFORE_START_GAME.getAction().equals(action)) {
                return BEFORE_START_GAME;
            }
            if (AFTER_START_GAME.getAction().equals(action)) {
                return AFTER_START_GAME;
            }
            if (AFTER_PLAY_GAME.getAction().equals(action)) {
                return AFTER_PLAY_GAME;
            }
            if (BEFORE_SAVE.getAction().equals(action)) {
                return BEFORE_SAVE;
            }
            if (BEFORE_LOAD.getAction().equals(action)) {
                return BEFORE_LOAD;
            }
            if (BEFORE_DOWNLOAD_GAME.getAction().equals(action)) {
                return BEFORE_DOWNLOAD_GAME;
            }
            if (AFTER_DOWNLOAD_GAME.getAction().equals(action)) {
                return AFTER_DOWNLOAD_GAME;
            }
            if (ACTION_GAME_PAUSE.getAction().equals(action)) {
                return ACTION_GAME_PAUSE;
            }
            if (ACTION_CHANGE_SECTION.getAction().equals(action)) {
                return ACTION_CHANGE_SECTION;
            }
            if (ACTION_INTERRUPTION.getAction().equals(action)) {
                return ACTION_INTERRUPTION;
            }
            if (ACTION_NATIVE_LIST.getAction().equals((action))) {
                return ACTION_NATIVE_LIST;
            }

            return null;
        }

        public String getAction() {
            return action;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Lists the ad formats a place can resolve to, each with a lowercase string form.
     */
    enum AdMode {
        INTERSTITIAL("interstitial"),
        REWARDED_VIDEO("rewarded_video"),
        APP_START("app_start"),
        BANNER("banner"),
        NONE("none");

        /**
         * Lowercase form of the mode, for example "rewarded_video" for REWARDED_VIDEO.
         */
        private final String value;

        AdMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Single-method callback that receives a place; it is registered through addAdPlaceListener
     * and removed through removeAdPlaceListener, both keyed only by a Context.
     */
    interface  AdPlaceListener {
        void onPlace(AdPlace adPlace);
    }
}
