/*
 * Acts as the app's single entry point for ads, deciding whether and which ad to show at named app
 * places, then delegating loading and showing to an AdsController. executeAdForPlace skips users
 * with a stored purchase token. It reads ad settings JSON from Prefs, falling back to bundled
 * assets, and maps the place to an AdMode with getAdModeForPlace, which also overwrites the
 * cool-down timeouts. It then enforces per-type cool-downs with isTooOften, installs a listener
 * and shows the ad. The adMode field is shared by executeAdForPlace, confirmAdWatching and
 * isTooOften, so a newer call replaces the mode an earlier ad's callbacks will read. The class
 * also forwards place broadcasts to a single listener and exposes a retargeting URL parsed from
 * stored JSON.
 */
package com.games.retro.account.business.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.FrameLayout;

import com.games.library.business.ads.AdsController;
import com.games.library.business.ads.impl.GoogleAdMobController;
import com.games.library.common.OnCompleteListener;
import com.games.library.utils.java.Prefs;
import com.games.retro.account.business.BusinessController;
import com.games.retro.account.business.model.AdsSettings;
import com.games.retro.account.core.data.metadata.RetargetObject;
import com.games.retro.account.core.data.remote.Remote;
import com.games.retro.account.core.data.repository.Repository;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class BusinessImpl implements BusinessController {
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static BusinessImpl instance;

    private static final String GOOGLE_BANNER_ADS_ID = "ca-app-pub-0000000000000000/0000000001";
    private static final String GOOGLE_REWARDED_VIDEO_ID = "ca-app-pub-0000000000000000/0000000002";
    private static final String GOOGLE_START_ADS_ID = "ca-app-pub-0000000000000000/0000000003";
    private static final String GOOGLE_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000004";

    private AdMode adMode = AdMode.NONE;
    private AdPlaceListener placeListener;

    private final Prefs prefs = Prefs.getInstance();

    /**
     * Defaults in milliseconds, used until getAdModeForPlace loads settings: 10 s between
     * interstitials, 90 s between rewarded videos.
     */
    private Long INTER_ADS_TIMEOUT = 10000L;
    private Long REWARDED_ADS_TIMEOUT = 1000L * 90;
    public Long CLOSE_BTN_TIMEOUT = 100L;

    public static BusinessImpl getInstance() {
        if (instance == null) instance = new BusinessImpl();
        return instance;
    }

    /**
     * Built once per instance from the four unit IDs above.
     */
    private final AdsController adsController =
            GoogleAdMobController.getInstance(
                    GOOGLE_BANNER_ADS_ID,
                    GOOGLE_REWARDED_VIDEO_ID,
                    GOOGLE_START_ADS_ID,
                    GOOGLE_INTERSTITIAL_ID
            );

    private final BroadcastReceiver adPlaceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no action, or with no listener registered, are dropped.
            if (intent.getAction() != null && placeListener != null) {
                placeListener.onPlace(
                        AdPlace.fromAction(intent.getAction())
                );
            }
        }
    };

    @Override
    public boolean isSubscribed() {
        // Any stored token, even an empty string, counts as subscribed.
        return Prefs.getInstance().getPurchaseToken() != null;
    }

    @Override
    public boolean needToRetarget() {
        return !getRetargetUrl().isEmpty();
    }

    @Override
    public String getRetargetUrl() {
        // An empty stored value or malformed JSON both make the method return "".
        String value = prefs.getString(Remote.Res.RETARGETING.tag);
        if (!value.isEmpty()) {
            Gson gson = new Gson();
            try {
                RetargetObject object = gson.fromJson(value, RetargetObject.class);
                return object.getUrl();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public AdMode getAdModeForPlace(String adModeJsonString, AdPlace adPlace) {
        Gson gson = new Gson();
        AdsSettings adsSettings = gson.fromJson(adModeJsonString, AdsSettings.class);
        if (adsSettings != null) {
            // Settings are given in seconds and converted here, e.g. timeout_inter_sec 30 gives
            // 30,000 ms; they are overwritten on every call, even when no entry matches the place.
            CLOSE_BTN_TIMEOUT = adsSettings.getTimeout_close_btn_sec() * 1000L;
            INTER_ADS_TIMEOUT = adsSettings.getTimeout_inter_sec() * 1000L;
            REWARDED_ADS_TIMEOUT = adsSettings.getTimeout_rewarded_sec() * 1000L;
            // The first entry for this place with a recognised type decides the result. An entry
            // for the place whose type is unrecognised is skipped, and later entries are checked.
            for (AdsSettings.Mode mode : adsSettings.getAd_map()) {
                if (adPlace.getKey().equals(mode.getPlace())) {
                    if (AdMode.NONE.getValue().equals(mode.getType())) return AdMode.NONE;
                    else if (AdMode.INTERSTITIAL.getValue().equals(mode.getType())) return AdMode.INTERSTITIAL;
                    else if (AdMode.REWARDED_VIDEO.getValue().equals(mode.getType())) return AdMode.REWARDED_VIDEO;
                    else if (AdMode.APP_START.getValue().equals(mode.getType())) return AdMode.APP_START;
                }
            }
        }
        // Reached when the JSON is null, no entry matches the place or no type is recognised.
        return AdMode.NONE;
    }

    @Override
    public void initAdProvider(Context context) {
        adsController.initAdProvider(context);
    }

    @Override
    public void loadVideoAd(Activity activity) {
        adsController.loadVideoAd(activity);
    }

    @Override
    public void loadInterstitialAd(Activity activity) {
        adsController.loadInterstitialAd(activity);
    }

    @Override
    public void loadAppOpenAd(Context context) {
        adsController.loadAppOpenAd(context);
    }

    @Override
    public void showAppOpenAd(Activity activity) {
        adsController.showAppOpenAd(activity);
    }

    @Override
    public void showVideoAd(Activity activity) {
        adsController.showVideoAd(activity);
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        adsController.showInterstitialAd(activity);
    }

    @Override
    public void loadAndShowVideoAd(Activity activity) {
        if (!isSubscribed()) {
            adsController.loadAndShowVideo(activity);
        }
    }

    @Override
    public void loadAndShowInterstitialAd(Activity activity) {
        if (!isSubscribed()) {
            adsController.loadAndShowInterstitialAd(activity);
        }
    }

    @Override
    public void prepareAds(Activity activity, FrameLayout adContainer) {
        if (adContainer != null) {
            adsController.setAdContainerAndLoadAd(adContainer, activity);
        }
    }

    @Override
    public void executeAdForPlace(AdPlace adPlace, Activity activity) {
        executeAdForPlace(adPlace, activity, null);
    }

    @Override
    public void addAdPlaceListener(Context context, AdPlaceListener listener) {
        // A null context or listener is ignored, and any previous listener stays in place.
        if (context != null && listener != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AdPlace.BEFORE_START_GAME.getAction());
            intentFilter.addAction(AdPlace.AFTER_START_GAME.getAction());
            intentFilter.addAction(AdPlace.AFTER_PLAY_GAME.getAction());
            intentFilter.addAction(AdPlace.BEFORE_SAVE.getAction());
            intentFilter.addAction(AdPlace.BEFORE_LOAD.getAction());
            intentFilter.addAction(AdPlace.BEFORE_DOWNLOAD_GAME.getAction());
            intentFilter.addAction(AdPlace.AFTER_DOWNLOAD_GAME.getAction());
            // Only one listener is kept; a later call replaces it.
            placeListener = listener;
            try {
                // Android 13+ requires an explicit export flag; NOT_EXPORTED means broadcasts from
                // other apps never reach this receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(adPlaceReceiver, intentFilter,
                            Context.RECEIVER_NOT_EXPORTED);
                } else context.registerReceiver(adPlaceReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void removeAdPlaceListener(Context context) {
        // Cleared before unregistering, so callbacks stop even if unregisterReceiver throws, for
        // example when nothing was registered.
        placeListener = null;
        try {
            context.unregisterReceiver(adPlaceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void executeAdForPlace(AdPlace adPlace, Activity activity, OnCompleteListener onAdCompleteListener) {
        // Subscribers get their completion callback at once, with no ad.
        if (isSubscribed()) {
            if (onAdCompleteListener != null) onAdCompleteListener.onComplete();
            return;
        }

        String adModeJsonString = prefs.getString(Remote.Res.ADS.tag);
        if (adModeJsonString.isEmpty()) {
            adModeJsonString = Repository.getAdSettingsJsonStringFromAssets(activity.getApplicationContext());
        }
        adMode = getAdModeForPlace(adModeJsonString, adPlace);

        // The cool-down depends on the adMode just computed; for NONE and APP_START it is always
        // false.
        if (isTooOften()) {
            if (onAdCompleteListener != null) {
                onAdCompleteListener.onComplete();
            }
            return;
        }
        if (adMode != AdMode.NONE) {
            // Installed before the show call so callbacks from this ad reach this caller.
            setAdsListener(new AdsController.AdsProviderListener() {
                @Override
                public void onComplete(AdsController.Status status) {
                    // A REWARDED status only records the watch. Completion and listener removal
                    // wait for a later non-REWARDED callback or an error, while every onComplete
                    // updates the watch timestamp.
                    if (status != AdsController.Status.REWARDED) completeAds();
                    confirmAdWatching();
                }

                @Override
                public void onError(AdsController.Error error) {
                    completeAds();
                }

                @Override
                public void onError(String msg) {
                    completeAds();
                }

                private void completeAds() {
                    if (onAdCompleteListener != null) onAdCompleteListener.onComplete();
                    // Detaches the listener so later ads do not call this caller's callback.
                    setAdsListener(null);
                }
            });
        }
        if (adMode == AdMode.INTERSTITIAL) {
            showInterstitialAd(activity);
        } else if (adMode == AdMode.REWARDED_VIDEO) {
            showVideoAd(activity);
        } else if (adMode == AdMode.APP_START) {
            showAppOpenAd(activity);
        } else if (adMode == AdMode.NONE) {
            // With no ad to show, the caller completes immediately and no listener is left
            // installed.
            if (onAdCompleteListener != null) onAdCompleteListener.onComplete();
        }
    }

    /**
     * App-open ads record no timestamp, so they are never held back by a cool-down.
     */
    private void confirmAdWatching() {
        if (adMode == AdMode.INTERSTITIAL) {
            prefs.saveLong(System.currentTimeMillis(), "last_ad_inter_watch_tag");
        } else if (adMode == AdMode.REWARDED_VIDEO) {
            prefs.saveLong(System.currentTimeMillis(), "last_ad_rewarded_watch_tag");
        }
    }

    /**
     * Example: last interstitial at 1,000,000 ms, now 1,005,000 ms, timeout 10,000 ms; 5,000 <
     * 10,000, so the interstitial is skipped.
     */
    private boolean isTooOften() {
        if (adMode == AdMode.INTERSTITIAL) {
            return System.currentTimeMillis() - prefs.getLong("last_ad_inter_watch_tag") < INTER_ADS_TIMEOUT;
        } else if (adMode == AdMode.REWARDED_VIDEO) {
            return System.currentTimeMillis() - prefs.getLong("last_ad_rewarded_watch_tag") < REWARDED_ADS_TIMEOUT;
        }
        return false;
    }

    @Override
    public void setAdsListener(AdsController.AdsProviderListener adsListener) {
        // For subscribers nothing is passed on, not even null, so the controller keeps whatever
        // listener it already had.
        if (!isSubscribed()) adsController.setAdsListener(adsListener);
    }

    @Override
    public void destroy() {
        if (adsController != null) adsController.destroy();
    }
}
