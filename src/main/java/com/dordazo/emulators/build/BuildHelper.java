/*
 * Holds build-wide constants for one emulator system: ad unit identifiers, download and resource
 * addresses, a database name, subscription product identifiers and feature switches, plus a
 * factory for the game list layout. Most fields are final compile-time constants.
 * DEFAULT_RES_INFO_URL, PREMIUM_SUBS, showNewInAppPaywall and showRevenueCatPaywall are mutable
 * statics, so any code can reassign them at run time and every later reader sees the new value.
 */
package com.dordazo.emulators.build;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class BuildHelper {
    public static final String APPOPEN_AD = "YOUR_APPOPEN_AD_UNIT_ID";
    public static final String BANNER_AD = "YOUR_BANNER_AD_UNIT_ID";
    public static final String CURRENT_SYSTEM_ID = "gba";
    public static final int DEFAULT_EXTRA_BUTTON_MODE = 2;
    public static String DEFAULT_RES_INFO_URL = "https://res.example/res/gb_gba/old_arcade_gba/res_info.json";
    public static final String DOWNLOAD_URL = "https://downloads.example/roms/gba/";
    public static final String GAMES_NEW_DB_NAME = "games_db_gb_1";
    public static final String IMAGE_URL = "https://m.media-amazon.com/images/W/IMAGERENDERING_521856-T1/images/I/81s7B+Als-L.jpg";
    public static final String INTERSTITIAL_AD = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String NATIVE_AD = "YOUR_NATIVE_AD_UNIT_ID";
    public static final String NATIVE_BANNER_AD = "YOUR_NATIVE_AD_UNIT_ID";
    public static final String NOTIFICATION_CHANNEL_NAME = "gb 4 You";
    public static final String ONBOARDING_BANNER_AD = "YOUR_NATIVE_AD_UNIT_ID";
    public static String PREMIUM_SUBS = "gameboyadvance_subs";
    public static final String REWARDED_AD = "YOUR_REWARDED_AD_UNIT_ID";
    public static final String SHARE_TEXT = "Share the retro gaming love with your friends! Spread joy and memories with just a tap of a button";
    /**
     * Starts with the same value as PREMIUM_SUBS, but being final it keeps that value if
     * PREMIUM_SUBS is reassigned.
     */
    public static final String TEST = "gameboyadvance_subs";
    public static final boolean isHorizontalOffer = false;
    public static final boolean isNewDownloadsMode = true;
    public static final boolean isNewMode = true;
    public static final boolean isRevenueCatActivate = true;
    public static final String revenueApiKey = "YOUR_REVENUECAT_API_KEY";
    /**
     * Both paywall switches start off and stay off unless other code sets them.
     */
    public static boolean showNewInAppPaywall = false;
    public static boolean showRevenueCatPaywall = false;

    /**
     * Builds a new two-column grid manager on every call, because a LayoutManager can be attached
     * to only one RecyclerView at a time.
     */
    public static RecyclerView.LayoutManager getLayoutManager(Context context) {
        return new GridLayoutManager(context, 2);
    }
}
