/*
 * Wraps the Google Mobile Ads SDK behind AdsController as a process-wide singleton that holds at
 * most one loaded rewarded, interstitial and app-open ad at a time. Each ad type goes load then
 * show: a load callback stores the ad, a show attaches a FullScreenContentCallback, and dismissal
 * or show failure clears the field so the next preload can run. Every SDK callback reports through
 * the listener field as it stands when the callback fires. That lets showAppOpenAd swap in a
 * one-shot listener that shows a late-loading app-open ad and then restores the caller's listener.
 * AtomicBoolean flags keep at most one preload of each kind in flight.
 */
package com.games.library.business.ads.impl;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.games.library.business.ads.AdsController;
import com.games.library.utils.java.Prefs;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class GoogleAdMobController implements AdsController {
    /**
     * Shared by every getInstance call and created lazily on the first one.
     */
    private static GoogleAdMobController instance;

    private static final String TAG = "AdMob";
    private static final String AOA_TAG = "AdMob";

    private final String TEST_REWARDED_AD = "ca-app-pub-3940256099942544/5224354917";
    /**
     * These defaults last until getInstance overwrites them with the caller's units. Each load
     * reads its field at call time, so a later getInstance call changes the unit used by every
     * load after it.
     */
    private String REWARDED_AD = TEST_REWARDED_AD;

    private final String TEST_BANNER_AD = "ca-app-pub-3940256099942544/6300978111";
    private String BANNER_AD = TEST_BANNER_AD;

    private final String TEST_INTERSTITIAL_AD = "ca-app-pub-3940256099942544/8691691433";
    private String INTERSTITIAL_AD = TEST_INTERSTITIAL_AD;

    private final String TEST_APPOPEN_AD = "ca-app-pub-3940256099942544/9257395921";
    private String APPOPEN_AD = TEST_APPOPEN_AD;

    private AdView adView;

    private RewardedAd rewardedAd;
    private InterstitialAd interstitialAd;
    private AppOpenAd appOpenAd;

    /**
     * Never null: setAdsListener puts an empty listener in place of null, so callbacks invoke it
     * without checks.
     */
    private AdsProviderListener listener = new AdsProviderListener() {
    };
    /**
     * The caller's listener from setAdsListener, which resetListener puts back once a one-shot
     * app-open listener is done.
     */
    private AdsProviderListener callerListener = listener;

    /**
     * Built once and reused by the app-open, rewarded and interstitial loads; loadBanner builds
     * its own request.
     */
    private final AdRequest adRequest = new AdRequest.Builder().build();

    /**
     * Each flag is true while a preload of that kind is in flight. compareAndSet in the load
     * method admits one caller, and both load callbacks clear it, on success or failure.
     * loadAndShowVideo and loadAndShowInterstitialAd never touch these flags.
     */
    private final AtomicBoolean isOpenAppAdLoading = new AtomicBoolean(false);
    private final AtomicBoolean isRewardedLoading = new AtomicBoolean(false);
    private final AtomicBoolean isInterstitialLoading = new AtomicBoolean(false);
    /**
     * Static, so MobileAds initialization runs once per process even if several controllers exist.
     */
    private static final AtomicBoolean MOBILE_ADS_INITIALIZED = new AtomicBoolean(false);

    /**
     * Checked by canShowAppOpenNow both before a show and when a late load reports ready.
     * Volatile, so a write on one thread is seen by a later read on another.
     */
    private volatile boolean isAppOpenDisplayEnabled = true;

    /**
     * Returns the singleton, creating it on the first call. The four ad unit ids are replaced on
     * every call, not only the first.
     */
    public static GoogleAdMobController getInstance(String REWARDED_AD, String BANNER_AD,
                                                    String INTERSTITIAL_AD, String APPOPEN_AD) {
        if (instance == null) {
            instance = new GoogleAdMobController();
        }
        instance.REWARDED_AD = REWARDED_AD;
        instance.BANNER_AD = BANNER_AD;
        instance.INTERSTITIAL_AD = INTERSTITIAL_AD;
        instance.APPOPEN_AD = APPOPEN_AD;

        return instance;
    }

    @Override
    public void initAdProvider(Context context) {
        // compareAndSet lets only the first caller through. Later calls return at once, even if
        // the first initialization has not finished.
        if (!MOBILE_ADS_INITIALIZED.compareAndSet(false, true)) {
            return;
        }

        // The child-directed tag and G content rating are set inside the completion callback, so
        // they apply only after initialization reports back.
        MobileAds.initialize(context.getApplicationContext(), initializationStatus -> {
            RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration()
                    .toBuilder()
                    .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                    .build();

            MobileAds.setRequestConfiguration(requestConfiguration);
        });
    }

    private void loadBanner(Activity activity) {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize(activity);
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Turns the display width into dp by truncation: 1080 px at density 2.625 gives 411.43, cast
     * to 411. It then asks the SDK for a large anchored adaptive size at that width.
     */
    private AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getLargeAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    @Override
    public void setAdsListener(AdsProviderListener listener) {
        // Putting an empty listener in place of null keeps the never-null rule. Storing it in
        // callerListener as well makes it the listener that resetListener restores, and it
        // overwrites any pending one-shot app-open listener.
        if (listener != null) {
            this.listener = listener;
        } else {
            this.listener = new AdsProviderListener() {
            };
        }
        callerListener = this.listener;
    }

    @Override
    public void loadAppOpenAd(Context context) {
        // A loaded ad is kept until it is shown, and the flag stops a second load while one is in
        // flight.
        if (appOpenAd != null) {
            return;
        }
        if (!isOpenAppAdLoading.compareAndSet(false, true)) {
            return;
        }

        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                GoogleAdMobController.this.appOpenAd = appOpenAd;
                isOpenAppAdLoading.set(false);
                // This is how a pending one-shot listener from showAppOpenAd learns that the ad
                // arrived. With the caller's listener in place, it is only a ready signal.
                listener.onReady();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                appOpenAd = null;
                isOpenAppAdLoading.set(false);
                // With a one-shot listener in place, this reaches its onError(String), which
                // restores the caller's listener without showing anything.
                listener.onError(loadAdError.getMessage());
            }
        };
        // Loads with the application context, even when showAppOpenAd passed an Activity.
        AppOpenAd.load(context.getApplicationContext(), APPOPEN_AD, adRequest,
                loadCallback);
    }

    @Override
    public void setAppOpenDisplayEnabled(boolean enabled) {
        isAppOpenDisplayEnabled = enabled;
        // Disabling drops any pending one-shot listener, so a load that finishes later does not
        // show the ad; the caller's listener stays.
        if (!enabled) {
            resetListener();
        }
    }

    @Override
    public void showAppOpenAd(Activity activity) {
        Log.d(AOA_TAG, "showAppOpenAd method");

        // When showing is not allowed, any one-shot listener left from an earlier call is dropped,
        // so a load that finishes later does not trigger a show.
        if (!canShowAppOpenNow(activity)) {
            Log.d(AOA_TAG, "skip showAppOpenAd: loading screen is not active");
            resetListener();
            return;
        }

        if (appOpenAd != null) {
            // The callback reads the listener field when each event fires, not when the callback
            // is set.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("TAG", "The ad was dismissed.");

                    appOpenAd = null;
                    // Records the dismissal time in milliseconds under a fixed key in Prefs.
                    Prefs.getInstance().saveLong(System.currentTimeMillis(), "last_ad_open_app_watch_tag");
                    listener.onComplete(AdsController.Status.CLOSED);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("TAG", "The ad failed to show.");

                    appOpenAd = null;
                    listener.onError(adError.getMessage());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("TAG", "The ad was shown.");

                    // Showing reports REWARDED and dismissal later reports CLOSED, so one app-open
                    // show produces two onComplete calls.
                    listener.onComplete(Status.REWARDED);
                }
            });
            // onStartShowing goes out before show is requested, to whichever listener is current
            // at this point.
            listener.onStartShowing();
            appOpenAd.show(activity);
            Log.d(AOA_TAG, "showing..");
        } else {
            // No ad yet, so the caller's listener steps aside. The one-shot listener shows the ad
            // when the load reports onReady, then puts the caller's back.
            listener = new AdsProviderListener() {
                @Override
                public void onReady() {
                    Log.d(AOA_TAG, "onReady");
                    if (canShowAppOpenNow(activity)) {
                        showAppOpenAd(activity);
                    } else {
                        Log.d(AOA_TAG, "onReady ignored: loading screen is not active");
                    }
                    // Runs after showAppOpenAd returns, so later events from that show reach the
                    // caller's listener instead of this one.
                    resetListener();
                }

                @Override
                public void onComplete(Status status) {
                    Log.d(AOA_TAG, "onComplete");
                    resetListener();
                }

                @Override
                public void onError(Error error) {
                    Log.d(AOA_TAG, "onError_error: " + error.toString());
                    resetListener();
                }

                @Override
                public void onError(String error) {
                    Log.d(AOA_TAG, "onError_msg:" + error);
                    resetListener();
                }
            };

            Log.d(AOA_TAG, "isLoadingAOA: " + isOpenAppAdLoading.get());
            // If a load is already running, the one-shot listener waits for that load's onReady
            // instead of starting another. loadAppOpenAd would also return early on the set flag.
            if (!isOpenAppAdLoading.get()) loadAppOpenAd(activity);
        }
    }

    /**
     * All four must hold: display enabled, and an activity that is non-null, not finishing and not
     * destroyed.
     */
    private boolean canShowAppOpenNow(Activity activity) {
        return isAppOpenDisplayEnabled
                && activity != null
                && !activity.isFinishing()
                && !activity.isDestroyed();
    }

    private void resetListener() {
        listener = callerListener;
    }

    @Override
    public void setAdContainerAndLoadAd(FrameLayout adContainer, Activity activity) {
    }

    @Override
    public void loadAndShowVideo(Activity activity) {
        // Loads a fresh rewarded ad and shows it from the load callback. It skips loadVideoAd's
        // in-flight flag and already-loaded check, so a preloaded ad in rewardedAd is replaced.
        RewardedAd.load(activity, REWARDED_AD,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd loadedRewardedAd) {
                        super.onAdLoaded(loadedRewardedAd);
                        rewardedAd = loadedRewardedAd;
                        showRewardedAd(activity);
                        Log.d(TAG, "onRewardedAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d(TAG, "onRewardedAdFailedToLoad");
                        listener.onError(loadAdError.getMessage());
                    }
                });
    }

    @Override
    public void loadVideoAd(Activity activity) {
        // Preload only: success stores the ad silently, with no onReady, and only failure reaches
        // the listener.
        if (rewardedAd != null) {
            return;
        }
        if (!isRewardedLoading.compareAndSet(false, true)) {
            return;
        }
        RewardedAd.load(activity, REWARDED_AD,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd loadedRewardedAd) {
                        rewardedAd = loadedRewardedAd;
                        isRewardedLoading.set(false);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        rewardedAd = null;
                        isRewardedLoading.set(false);
                        listener.onError(loadAdError.getMessage());
                    }
                });
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        // When activity is null, the callback is attached but nothing is shown, and the ad stays
        // loaded for a later call.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("TAG", "The ad was dismissed.");

                    interstitialAd = null;
                    listener.onComplete(Status.CLOSED);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("TAG", "The ad failed to show.");

                    interstitialAd = null;
                    listener.onError(adError.getMessage());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("TAG", "The ad was shown.");

                    listener.onComplete(Status.REWARDED);
                }
            });
            if (activity != null) {
                listener.onStartShowing();
                interstitialAd.show(activity);
            }
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
            // Uses the Error overload of onError, while load failures send the SDK message string.
            listener.onError(Error.IS_NOT_READY);
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        // Shows only a preloaded ad; nothing here starts a load.
        showRewardedAd(activity);
    }

    private void showRewardedAd(Activity activity) {
        if (rewardedAd != null && activity != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardedAd = null;

                    listener.onComplete(Status.CLOSED);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    rewardedAd = null;

                    // Show failure sends onComplete(ERROR) and then onError with the SDK message,
                    // in that order.
                    listener.onComplete(Status.ERROR);
                    listener.onError(adError.getMessage());
                }
            });
            listener.onStartShowing();
            // The reward callback reports REWARDED and dismissal reports CLOSED afterwards, so a
            // watched ad produces two onComplete calls.
            rewardedAd.show(activity, rewardItem -> listener.onComplete(Status.REWARDED));
        } else {
            listener.onError("");
        }
    }

    @Override
    public void loadAndShowInterstitialAd(Activity activity) {
        // Like loadAndShowVideo, this skips the isInterstitialLoading guard and overwrites any
        // preloaded interstitial once the new one loads.
        InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd loadedInterstitialAd) {
                interstitialAd = loadedInterstitialAd;

                Log.i(TAG, "onAdLoaded");
                showInterstitialAd(activity);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                interstitialAd = null;
                listener.onError(loadAdError.getMessage());
            }
        };

        InterstitialAd.load(activity, getInterstitialAdId(),
                adRequest, loadCallback);
    }

    @Override
    public void loadInterstitialAd(Activity activity) {
        // Success stores the ad without notifying the listener, so showInterstitialAd must be
        // called later to display it.
        if (interstitialAd != null) {
            return;
        }
        if (!isInterstitialLoading.compareAndSet(false, true)) {
            return;
        }
        InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd loadedInterstitialAd) {
                interstitialAd = loadedInterstitialAd;
                isInterstitialLoading.set(false);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
                isInterstitialLoading.set(false);
                listener.onError(loadAdError.getMessage());
            }
        };

        InterstitialAd.load(activity, getInterstitialAdId(),
                adRequest, loadCallback);
    }

    public void checkGDPR(Activity activity) {
        // Asks the consent SDK to refresh consent information for this activity, with the user
        // marked as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                    }
                });
    }

    private String getInterstitialAdId() {
        return INTERSTITIAL_AD;
    }

    @Override
    public void destroy() {
    }
}
