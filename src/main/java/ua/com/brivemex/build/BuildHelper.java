/*
 * Holds build-wide constants: notification channel name, system and database identifiers, share
 * text, subscription product ids, the default resource-info address, a default extra-button mode
 * and the ad unit ids that the ad controller reads. It also builds grid layout managers whose
 * column count depends on screen orientation.
 */
package ua.com.brivemex.build;

import android.content.Context;
import android.content.res.Configuration;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class BuildHelper {

    public static final String NOTIFICATION_CHANNEL_NAME = "gb 4 You";
    public static final boolean isBackgroundColorSwitchable = false;
    public static final String CURRENT_SYSTEM_ID = "gba";
    public static final String GAMES_NEW_DB_NAME = "games_db_gb_1";

    public static final String SHARE_TEXT = "Share the retro gaming love with your friends! Spread joy and memories with just a tap of a button";
    public static final String IMAGE_URL = "https://m.media-amazon.com/images/W/IMAGERENDERING_521856-T1/images/I/81s7B+Als-L.jpg";

    public static final int DEFAULT_EXTRA_BUTTON_MODE = 2;

    public static final String TEST = "gameboyadvance_subs";
    public static final String PREMIUM_SUBS = "gameboyadvance_subs";
    /**
     * This is the only value here that is not final, so code elsewhere can replace it at runtime,
     * and every later read sees the new value.
     */
    public static String DEFAULT_RES_INFO_URL = "http://resources.example/res/gb_gba/old_arcade_gba/res_info.json";


    // Ad unit IDs
    public static final String APPOPEN_AD = "YOUR_APPOPEN_AD_UNIT_ID";
    public static final String BANNER_AD = "YOUR_BANNER_AD_UNIT_ID";
    public static final String INTERSTITIAL_AD = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String REWARDED_AD = "YOUR_REWARDED_AD_UNIT_ID";


    /**
     * Reads the orientation on each call and returns a new manager. Landscape gives 4 columns, and
     * portrait or an undefined orientation gives 2.
     */
    public static RecyclerView.LayoutManager getLayoutManager(Context context) {
        int currentOrientation = context.getResources().getConfiguration().orientation;

        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return new GridLayoutManager(context, 4);
        } else {
            return new GridLayoutManager(context, 2);
        }
    }
}
