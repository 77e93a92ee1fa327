/*
 * Picks the ad type for each named ad place and runs it through a shared ads controller. The ad
 * rules come from JSON stored in preferences. If that is missing, they come from a bundled asset,
 * which is then copied into preferences, and each read also refreshes the timeout fields.
 * executeAdForPlace ties the parts together: it resolves the mode, applies the per-session and
 * time-spacing limits, installs a provider listener that reports completion, then shows either a
 * choice dialog or the ad itself. Place events sent as local broadcasts reach one registered
 * listener through an inner receiver.
 */
package com.dordazo.emulators.play.business.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.business.BusinessController;
import com.dordazo.emulators.play.business.model.AdsSettings;
import com.dordazo.emulators.play.data.metadata.RetargetObject;
import com.dordazo.emulators.play.data.remote.Remote;
import com.dordazo.emulators.play.data.repository.Repository;
import com.dordazo.emulators.play.ui.dialogs.AlertView;
import com.games.library.business.ads.AdsController;
import com.games.library.business.ads.impl.GoogleAdMobController;
import com.games.library.common.OnCompleteListener;
import com.games.library.utils.EventLogger;
import com.games.library.utils.java.Prefs;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class BusinessImpl implements BusinessController {

    /**
     * Timeouts are in milliseconds, e.g. 10000L is ten seconds and 1*60000L one minute. They hold
     * these defaults only until getAdModeForPlace overwrites them from loaded settings.
     */
    private Long INTER_ADS_TIMEOUT = 10000L;
    private Long REWARDED_ADS_TIMEOUT = 90000L;
    private Long OPEN_APP_ADS_TIMEOUT = 10000L;
    public Long CLOSE_BTN_TIMEOUT = 100L;
    public Long INTERRUPT_TIMEOUT = 1*60000L;
    private static BusinessImpl instance;
    /**
     * Counts BEFORE_START_GAME interstitial checks made by this object. Nothing resets it, so it
     * only grows for the object's lifetime.
     */
    private int beforeStartGameSessionLaunchCount = 0;

    /**
     * Lazily created shared instance. The constructor is public too, and any separately
     * constructed object keeps its own counter, listener and dialog.
     */
    public static BusinessImpl getInstance() {
        if (instance == null)
            instance = new BusinessImpl();
        return instance;
    }

    private AdsController adsController;
    /**
     * Mode last resolved by executeAdForPlace. The dialog's watch button, confirmAdWatching and
     * isTooOften all read this field, so a newer request changes what an older listener records.
     */
    private BusinessController.AdMode adMode = AdMode.NONE;
    private final Prefs prefs;
    private AdPlaceListener placeListener;
    /**
     * Dialog currently shown by showAdsAlert, kept so that the next call can dismiss it before
     * building a new one.
     */
    private AlertView alertView=null;
    public BusinessImpl() {
        prefs = Prefs.getInstance();
        adsController = GoogleAdMobController.getInstance(
            "ca-app-pub-0000000000000000/0000000001",
            "ca-app-pub-0000000000000000/0000000002",
            "ca-app-pub-0000000000000000/0000000003",
            "ca-app-pub-0000000000000000/0000000004"
        );
    }

    @Override
    public boolean isSubscribed() {
        // Any stored purchase token counts as a subscription; it is not checked any further here.
        return Prefs.getInstance().getPurchaseToken()!=null;
    }

    @Override
    public boolean needToRetarget() {
        return !getRetargetUrl().isEmpty();
    }

    @Override
    public String getRetargetUrl() {
        // Calls isEmpty directly, so it relies on getString returning a non-null string when
        // nothing is stored.
        final String retargetingString = prefs.getString(Remote.Res.RETARGETING.tag);
        if(!retargetingString.isEmpty()) {
            final Gson gson = new Gson();
            try {
                final RetargetObject retargetObject = gson.fromJson(retargetingString, RetargetObject.class);
                return retargetObject.getUrl();
            } catch (JsonSyntaxException e) {
                // Malformed JSON is only logged and falls through to the empty string, so
                // needToRetarget then returns false.
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public BusinessController.AdMode getAdModeForPlace(Context context, BusinessController.AdPlace place) {
        final Gson gson = new Gson();
        AdsSettings adSettings = null;

        final String prefsSettings = prefs.getString(Remote.Res.ADS.tag);
        if(!prefsSettings.isEmpty()) {
            try {
                adSettings = gson.fromJson(prefsSettings, AdsSettings.class);
            } catch (Exception ignored) { }
        }

        if(adSettings == null) {
            final String assetsSettings = Repository.getAdSettingsJsonStringFromAssets(context);
            if(!assetsSettings.isEmpty()) {
                try {
                    adSettings = gson.fromJson(assetsSettings, AdsSettings.class);
                    if(adSettings != null) {
                        try {
                            // Caches the asset JSON under the ADS tag and its version under "res_"
                            // plus the resource id. Later calls then read from preferences and
                            // skip the asset; a failed save is ignored.
                            prefs.saveString(assetsSettings, Remote.Res.ADS.tag);
                            prefs.saveInt(adSettings.getVer(), "res_" + Remote.Res.ADS.id);
                        } catch (Exception ignored) {}
                    }
                } catch (Exception ignored) {}
            }
        }

        if(adSettings != null) {
            // Converts settings to milliseconds. For example, timeout_inter_sec 30 gives 30000,
            // and interruption_min 2 gives 2 * 60 * 1000 = 120000. These values stay on the object
            // for later calls.
            CLOSE_BTN_TIMEOUT = adSettings.getTimeout_close_btn_sec() * 1000L;
            INTER_ADS_TIMEOUT = adSettings.getTimeout_inter_sec() * 1000L;
            REWARDED_ADS_TIMEOUT = adSettings.getTimeout_rewarded_sec() * 1000L;
            OPEN_APP_ADS_TIMEOUT = adSettings.getTimeout_open_app_sec() * 1000L;
            INTERRUPT_TIMEOUT = adSettings.getInterruption_min() * 60 * 1000L;
            // The first entry whose place matches the key and whose type is recognised wins. An
            // entry with an unrecognised type falls through to later entries, and no match at all
            // gives NONE.
            for(AdsSettings.Mode m : adSettings.getAd_map()) {
                if(place.getKey().equals(m.getPlace())) {
                    if(AdMode.NONE.getValue().equals(m.getType())) return AdMode.NONE;
                    if(AdMode.INTERSTITIAL.getValue().equals(m.getType())) return AdMode.INTERSTITIAL;
                    if(AdMode.REWARDED_VIDEO.getValue().equals(m.getType())) return AdMode.REWARDED_VIDEO;
                    if(AdMode.APP_START.getValue().equals(m.getType())) return AdMode.APP_START;
                    // For ACTION_NATIVE_LIST, a matching entry whose type is none of the four
                    // above returns INTERSTITIAL. Such an entry can therefore never yield BANNER.
                    if (AdPlace.ACTION_NATIVE_LIST.equals(place)) return AdMode.INTERSTITIAL;
                    if(AdMode.BANNER.getValue().equals(m.getType())) return AdMode.BANNER;
                }
            }
        }
        return AdMode.NONE;
    }
    /**
     * Turns each received action into an AdPlace and hands it to the current listener. Broadcasts
     * without an action, or arriving while no listener is set, are dropped.
     */
    private BroadcastReceiver adPlaceReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(intent.getAction() != null && placeListener != null) {
                        placeListener.onPlace(BusinessController.AdPlace.fromAction(intent.getAction()));
                    }
                }
            };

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
    public void setAppOpenDisplayEnabled(boolean value) {
        adsController.setAppOpenDisplayEnabled(value);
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
        // These two load-and-show calls skip ads for subscribers. The plain load and show
        // delegations above do not check.
        if(!isSubscribed()) adsController.loadAndShowVideo(activity);
    }

    @Override
    public void loadAndShowInterstitialAd(Activity activity) {
        if(!isSubscribed()) adsController.loadAndShowInterstitialAd(activity);
    }

    @Override
    public void executeAdForPlace(AdPlace place, Activity activity) {
        // Same flow, but with no completion callback.
        executeAdForPlace(place, activity, null);
    }

    @Override
    public void addAdPlaceListener(Context context, AdPlaceListener placeListener) {
        // A null context or listener makes the call do nothing, leaving any earlier listener in
        // place.
        if (context != null && placeListener != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AdPlace.BEFORE_START_GAME.getAction());
            intentFilter.addAction(AdPlace.AFTER_START_GAME.getAction());
            intentFilter.addAction(AdPlace.AFTER_PLAY_GAME.getAction());
            intentFilter.addAction(AdPlace.BEFORE_SAVE.getAction());
            intentFilter.addAction(AdPlace.BEFORE_LOAD.getAction());
            intentFilter.addAction(AdPlace.BEFORE_DOWNLOAD_GAME.getAction());
            intentFilter.addAction(AdPlace.AFTER_DOWNLOAD_GAME.getAction());
            this.placeListener = placeListener;
            // Registered as not exported and only for the seven actions above. Other places, such
            // as ACTION_INTERRUPTION, never arrive through this receiver.
            ContextCompat.registerReceiver(context, adPlaceReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void removeAdPlaceListener(Context context) {
        // The listener is cleared first so that a late broadcast is ignored. Unregistering a
        // receiver that was never registered throws, and that is only logged.
        this.placeListener = null;
        try {
            context.unregisterReceiver(adPlaceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void executeAdForPlace(AdPlace place, Activity activity, OnCompleteListener onAdCompleteListener) {
        if(isSubscribed()) {
            if(onAdCompleteListener != null)
                onAdCompleteListener.onComplete();
            return;
        }
        // Resolving the mode also reloads the timeouts used by isTooOften below.
        adMode = getAdModeForPlace(activity, place);
        // For BEFORE_START_GAME interstitial:
        // show it only on the first launch in the current session,
        // then once per 2 launches (1st, 3rd, 5th, ...).
        if (place == BusinessController.AdPlace.BEFORE_START_GAME
                && adMode == BusinessController.AdMode.INTERSTITIAL
                && !shouldShowBeforeStartInterstitialForSession()) {
            if(onAdCompleteListener != null)
                onAdCompleteListener.onComplete();
            return;
        }
        // BEFORE_START_GAME is limited by the session counter instead of the time spacing. Every
        // other place is compared against the last recorded watch for the mode just resolved.
        if(place != AdPlace.BEFORE_START_GAME && isTooOften()) {
            if(onAdCompleteListener != null)
                onAdCompleteListener.onComplete();
            return;
        }
        if(adMode != AdMode.NONE){
            // Installed before anything is shown, so ads started from the dialog and ads shown
            // directly both report back through it.
            setAdsListener(new AdsController.AdsProviderListener() {
                @Override
                public void onError(AdsController.Error error) {
                    completeAds();
                }

                @Override
                public void onError(String message) {
                    completeAds();
                }

                @Override
                public void onComplete(AdsController.Status status) {
                    // A REWARDED status does not complete the request; it waits for a later
                    // non-rewarded status or an error. The watch time is recorded for every
                    // onComplete, whatever the status.
                    if(status != AdsController.Status.REWARDED)
                        completeAds();
                    confirmAdWatching();
                }

                private void completeAds(){
                    if(onAdCompleteListener != null)
                        onAdCompleteListener.onComplete();
                    // Clearing the listener once finished means the provider no longer reports to
                    // this request.
                    setAdsListener(null);
                }
            });
        }

        // These three places go through the dialog whatever the mode is. For example, BEFORE_SAVE
        // mapped to BANNER still shows the dialog, and its watch button then shows an
        // interstitial.
        if(place == AdPlace.ACTION_INTERRUPTION && adMode != AdMode.NONE){
            showAdsAlert(activity,onAdCompleteListener);

        }
        else if(place == AdPlace.BEFORE_SAVE && adMode != AdMode.NONE){
            showAdsAlert(activity,onAdCompleteListener);

        } else if(place == AdPlace.BEFORE_START_GAME && adMode != AdMode.NONE){
            showAdsAlert(activity,onAdCompleteListener);

        } else if(adMode == AdMode.INTERSTITIAL){
            showInterstitialAd(activity);

        } else if(adMode == AdMode.REWARDED_VIDEO){
            showVideoAd(activity);

        } else if(adMode == AdMode.APP_START){
            showAppOpenAd(activity);

        } else if(adMode == AdMode.BANNER){
            // A banner is no full-screen ad: this request ends here and its listener goes.
            setAdsListener(null);
            if(onAdCompleteListener != null) onAdCompleteListener.onComplete();
        } else if(adMode == AdMode.NONE && onAdCompleteListener != null){
            onAdCompleteListener.onComplete();
        }
    }

    /**
     * Returns true on calls 1, 3, 5 and false on 2, 4, 6. The odd-number test alone already covers
     * the first call.
     */
    private boolean shouldShowBeforeStartInterstitialForSession() {
        beforeStartGameSessionLaunchCount++;
        if (beforeStartGameSessionLaunchCount == 1) return true;
        return beforeStartGameSessionLaunchCount % 2 == 1;
    }

    /**
     * Only one dialog is kept: an earlier one is dismissed before the new one is built.
     */
    private void showAdsAlert(Activity activity, OnCompleteListener onAdCompleteListener) {
        try {
            if(alertView != null)
                alertView.dismiss();
            alertView = new AlertView(
                activity,
                    activity.getString(R.string.ads_alert_title),
                    activity.getString(R.string.ads_alert_text),
                R.string.ads_alert_buy_subscription,
                R.string.ads_alert_watch_ads,

                v -> {
                    // Both buttons store the agreement flag, so the legal text passed to showLegal
                    // appears only until the user's first choice.
                    prefs.saveBoolean(true, "download_agreement_tag");
                    EventLogger.INSTANCE.sendEvent("premium_clicked");
                    // The ads listener is cleared here, so this request is not completed by
                    // onComplete; the callback gets openSubscriptions instead.
                    if(onAdCompleteListener!=null) onAdCompleteListener.openSubscriptions();
                    setAdsListener(null);
                    if(alertView!=null) alertView.dismiss();
                },
                v -> {
                    prefs.saveBoolean(true, "download_agreement_tag");
                    EventLogger.INSTANCE.sendEvent("watch_ad_clicked");
                    // Every mode other than REWARDED_VIDEO, APP_START included, shows an
                    // interstitial from this button.
                    if(adMode==AdMode.REWARDED_VIDEO) {
                        showVideoAd(activity);
                    } else {
                        showInterstitialAd(activity);
                    }
                    if(alertView!=null) alertView.dismiss();
                }
            );
            // The event is sent before showLegal, so it is logged even if showing the dialog then
            // throws.
            EventLogger.INSTANCE.sendEvent("modal_shown");
            alertView.showLegal(!prefs.getBoolean("download_agreement_tag"));
        } catch (Exception e) {
            // Without the dialog nothing would ever complete this request.
            if(onAdCompleteListener != null) onAdCompleteListener.onComplete();
        }
    }

    private void confirmAdWatching() {
        // Only interstitial and rewarded watches store a time; other modes leave preferences
        // unchanged.
        if(adMode == AdMode.INTERSTITIAL) {
            prefs.saveLong(System.currentTimeMillis(),"last_ad_inter_watch_tag");

        } else if(adMode == AdMode.REWARDED_VIDEO) {
            prefs.saveLong(System.currentTimeMillis(), "last_ad_rewarded_watch_tag");
        }
    }

    private boolean isTooOften() {
        if(adMode == AdMode.INTERSTITIAL) {
            // For example, with INTER_ADS_TIMEOUT at 10000 and the last watch 4000 ms ago, 4000 >=
            // 10000 is false, so the method returns true and the ad is skipped.
            return !((System.currentTimeMillis() - prefs.getLong("last_ad_inter_watch_tag")) >= INTER_ADS_TIMEOUT);

        } else if(adMode == AdMode.REWARDED_VIDEO) {
            return !((System.currentTimeMillis() - prefs.getLong("last_ad_rewarded_watch_tag")) >= REWARDED_ADS_TIMEOUT);
        }
        else if(adMode == AdMode.APP_START) {
            return !((System.currentTimeMillis() - prefs.getLong("last_ad_open_app_watch_tag")) >= OPEN_APP_ADS_TIMEOUT);
        }
        // NONE and BANNER are never throttled.
        return false;
    }

    @Override
    public void setAdsListener(AdsController.AdsProviderListener adsListener) {
        // For subscribers the provider listener is left unchanged, and that includes calls that
        // try to clear it with null.
        if(!isSubscribed())
            adsController.setAdsListener(adsListener);
    }

    @Override
    public void destroy() {
        // Only the ads controller is released here; the broadcast receiver is removed by
        // removeAdPlaceListener.
        if(adsController != null) {
            adsController.destroy();
        }
    }
}
