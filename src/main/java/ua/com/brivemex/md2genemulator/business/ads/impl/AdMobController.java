/*
 * Drives AppLovin MAX app-open and interstitial ads behind the AdsController interface and turns
 * each MAX callback into an AdsProviderListener event: onReady, onError, or onComplete with
 * REWARDED on display and CLOSED on dismissal. Two fields hold the ad objects, and a null field
 * means no ad is held. Load methods create an ad object when none is held, and failure callbacks
 * clear it. A dismissed interstitial is cleared, while a dismissed app-open ad is reloaded in
 * place. The video calls route to the interstitial path, and showAppOpenAd either shows a ready ad
 * or swaps in a temporary listener that shows it once loading reports ready.
 */
package ua.com.brivemex.md2genemulator.business.ads.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;

import ua.com.brivemex.md2genemulator.business.ads.AdsController;

public class AdMobController implements AdsController {
    private static final String TAG = "AdMob";
    private static final String AOA_TAG = "AdMob";

    /**
     * Stays non-null: the constructor and setAdsListener fall back to an anonymous listener with
     * no overrides, so callbacks call it without checks. showAppOpenAd may replace it for a while
     * with a wrapper.
     */
    private AdsProviderListener listener;
    private static AdMobController instance;

    private MaxAppOpenAd appOpenAd;
    private MaxInterstitialAd interstitialAd;

    /**
     * True from the start of loadAppOpenAd until onAdLoaded or onAdLoadFailed. showAppOpenAd reads
     * it so it does not start a second load.
     */
    private boolean isOpenAppAdLoading;

    public AdMobController() {
        listener = new AdsProviderListener() {
        };
    }

    @Override
    public void initAdProvider(Context context) {

    }

    @Override
    public void destroy() {

    }

    /**
     * Creates the shared instance lazily on first call. The public constructor still allows
     * separate instances, each with its own ads and listener.
     */
    public static AdMobController getInstance() {
        if (instance == null) {
            instance = new AdMobController();
        }
        return instance;
    }

    @Override
    public void setAdContainerAndLoadAd(FrameLayout container, Activity activity) {
    }

    @Override
    public void setAdsListener(AdsProviderListener listener) {
        // A null argument installs an empty listener instead, which keeps every callback call free
        // of null checks.
        if (listener != null) {
            this.listener = listener;
        } else {
            this.listener = new AdsProviderListener() {
            };
        }
    }

    @Override
    public void loadAppOpenAd(Context context) {
        // While an app-open ad object exists, further calls return here. Only onAdLoadFailed or
        // onAdDisplayFailed clear it, so the next call builds a fresh one.
        if (appOpenAd != null) {
            return;
        }
        isOpenAppAdLoading = true;
        Log.d(AOA_TAG, "loadAppOpenAd method");

        appOpenAd = new MaxAppOpenAd("YOUR_APP_OPEN_AD_UNIT_ID", context);
        MaxAdListener listener = new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                Log.d(AOA_TAG, "Ad was loaded.");
                isOpenAppAdLoading = false;
                // If showAppOpenAd installed its wrapper, this onReady restores the caller's
                // listener and re-enters showAppOpenAd.
                AdMobController.this.listener.onReady();
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.d(AOA_TAG, error.getMessage());
                appOpenAd = null;
                AdMobController.this.listener.onError(error.getMessage());
                isOpenAppAdLoading = false;
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                Log.d("TAG", "The ad failed to show.");
                appOpenAd = null;
                AdMobController.this.listener.onError(error.getMessage());
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Log.d("TAG", "The ad was shown.");
                // Display counts as REWARDED, so a full show sends REWARDED here and then CLOSED
                // from onAdHidden.
                AdMobController.this.listener.onComplete(Status.REWARDED);
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Log.d(AOA_TAG, "onAdClicked");
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                Log.d(AOA_TAG, "onAdHidden");
                AdMobController.this.listener.onComplete(Status.CLOSED);
                // Reloads the same object so a later showAppOpenAd can find it ready.
                // isOpenAppAdLoading stays false during this reload.
                appOpenAd.loadAd();
            }
        };
        appOpenAd.setListener(listener);
        appOpenAd.setRevenueListener(ad -> {
        });
        appOpenAd.loadAd();
    }

    @Override
    public void showAppOpenAd(Activity activity) {
        Log.d(AOA_TAG, "showAppOpenAd method");
        // Shows only when an ad object exists and MAX reports it loaded.
        if (appOpenAd != null && appOpenAd.isReady()) {
            appOpenAd.showAd();
        } else {
            // Wraps the listener given to setAdsListener in a one-shot listener; other events pass
            // through to it, and it is put back when the load is ready or fails.
            final AdsProviderListener callerListener = this.listener;
            this.listener = new AdsProviderListener() {
                @Override
                public void onReady() {
                    Log.d(AOA_TAG, "onReady");
                    // Restores the caller's listener before re-entering showAppOpenAd, so the
                    // second pass, now with a ready ad, shows it instead of wrapping again.
                    listener = callerListener;
                    showAppOpenAd(activity);
                }

                @Override
                public void onComplete(Status status) {
                    Log.d(AOA_TAG, "onComplete");
                    // Display and dismissal events go through to the caller while the wrapper
                    // stays installed.
                    callerListener.onComplete(status);
                }

                @Override
                public void onError(Error error) {
                    Log.d(AOA_TAG, "onError_error: " + error.toString());
                    // This Error variant passes through but leaves the wrapper in place. Only the
                    // String variant, which load failures use, restores the caller's listener.
                    callerListener.onError(error);
                }

                @Override
                public void onError(String msg) {
                    Log.d(AOA_TAG, "onError_msg:" + msg);
                    listener = callerListener;
                    callerListener.onError(msg);
                }
            };
            Log.d(AOA_TAG, "isLoadingAOA: " + isOpenAppAdLoading);
            // If a load is already running, its onAdLoaded reaches the new wrapper. Otherwise a
            // load starts here, and loadAppOpenAd returns early if appOpenAd already exists.
            if (!isOpenAppAdLoading) {
                loadAppOpenAd(activity);
            }
        }
    }

    private void resetListener() {
        this.listener = new AdsProviderListener() {
        };
    }

    @Override
    public void loadAndShowVideo(Activity activity) {
        // Video requests use the interstitial path, and an interstitial ad is shown as soon as it
        // loads.
        loadAndShowInterstitialAd(activity);
    }

    @Override
    public void loadVideoAd(Activity activity) {
        // Preloads an interstitial in place of a video ad.
        loadInterstitialAd(activity);
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
            // onStartShowing fires only when an activity was passed, but the ad is shown either
            // way.
            if (activity != null) {
                listener.onStartShowing();
            }
        } else {
            // Not ready yet
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
            // For example, calling this right after loadInterstitialAd, before MAX finishes
            // loading, reports IS_NOT_READY and does not start a load.
            listener.onError(Error.IS_NOT_READY);
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        // Video shows go through showRewardedAd to the interstitial, so the listener sees the same
        // interstitial events.
        showRewardedAd(activity);
    }

    private void showRewardedAd(Activity activity) {
        showInterstitialAd(activity);
    }

    @Override
    public void loadAndShowInterstitialAd(Activity activity) {
        // Always builds a new ad object and replaces any held one, even mid-load, unlike
        // loadInterstitialAd.
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", activity);
        MaxAdListener listener = new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                Log.i(TAG, "onAdLoaded");
                // Shows as soon as loading completes, through the same readiness check as a manual
                // show.
                showInterstitialAd(activity);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError maxError) {
                interstitialAd = null;
                // Clearing the field on failure lets a later load or show start over with a fresh
                // object.
                AdMobController.this.listener.onError(maxError.getMessage());
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError maxError) {
                Log.d(TAG, "onAdDisplayFailed");
                interstitialAd = null;
                AdMobController.this.listener.onError(maxError.getMessage());
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Log.d("TAG", "The ad was shown.");
                AdMobController.this.listener.onComplete(Status.REWARDED);
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                Log.d("TAG", "The ad was dismissed.");
                // Clearing after dismissal lets the next load build a fresh ad object, because
                // this code never reloads a dismissed interstitial.
                interstitialAd = null;
                AdMobController.this.listener.onComplete(Status.CLOSED);
            }
        };
        interstitialAd.setListener(listener);
        if (interstitialAd != null) {
            interstitialAd.setRevenueListener(ad -> {
            });
        }

        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    @Override
    public void loadInterstitialAd(Activity activity) {
        // A held ad, whether loading or loaded, makes this call do nothing. The field is cleared
        // only by load failure, display failure or dismissal.
        if (interstitialAd != null) {
            return;
        }
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", activity);
        MaxAdListener listener = new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError maxError) {
                interstitialAd = null;
                AdMobController.this.listener.onError(maxError.getMessage());
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError maxError) {
                Log.d(TAG, "onAdDisplayFailed");
                interstitialAd = null;
                AdMobController.this.listener.onError(maxError.getMessage());
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Log.d("TAG", "The ad was shown.");
                AdMobController.this.listener.onComplete(Status.REWARDED);
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                Log.d("TAG", "The ad was dismissed.");
                interstitialAd = null;
                // After CLOSED, the field is already null, so the next loadInterstitialAd creates
                // a new ad object.
                AdMobController.this.listener.onComplete(Status.CLOSED);
            }
        };
        interstitialAd.setListener(listener);
        if (interstitialAd != null) {
            interstitialAd.setRevenueListener(ad -> {
            });
        }


        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }
}
