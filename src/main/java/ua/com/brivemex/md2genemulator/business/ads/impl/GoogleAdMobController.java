/*
 * Drives the Google Mobile Ads SDK behind the AdsController interface for an adaptive banner
 * placed in a caller's container and for app-open, interstitial and rewarded full-screen ads. Each
 * full-screen format is cached in one field. Load methods fill that field, show methods hand the
 * ad to the SDK and clear the field on dismissal or a failed show, and the load-and-show variants
 * chain both steps. Every outcome goes to a single listener field, which starts as an empty
 * implementation and falls back to one, so callbacks never need a null check. getInstance hands
 * out one lazily created shared instance.
 */
package ua.com.brivemex.md2genemulator.business.ads.impl;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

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

import java.util.ArrayList;
import java.util.List;

import ua.com.brivemex.build.BuildHelper;
import ua.com.brivemex.md2genemulator.business.ads.AdsController;

public class GoogleAdMobController implements AdsController {

    private final static String TAG = "AdMob";
    private final static String AOA_TAG = "AdMob";

    private final String TEST_REWARDED_AD = "ca-app-pub-3940256099942544/5224354917";
    private final String TEST_BANNER_AD = "ca-app-pub-3940256099942544/6300978111";
    private final String TEST_INTERSTITIAL_AD = "ca-app-pub-3940256099942544/8691691433";

    private final String TEST_APPOPEN_AD = "ca-app-pub-3940256099942544/9257395921";

    /**
     * Created on the first getInstance call. The public constructor still allows separate
     * instances, each with its own cached ads and listener.
     */
    private static GoogleAdMobController instance;

    private RewardedAd rewardedAd;
    private AppOpenAd appOpenAd;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private ConsentInformation consentInformation;
    /**
     * This empty anonymous class compiles only because every AdsProviderListener method has a
     * body. Until setAdsListener runs, events are dropped instead of failing on null.
     */
    private AdsProviderListener listener = new AdsProviderListener() {
    };
    /**
     * Built once and shared by the app-open, rewarded and interstitial loads. The banner builds
     * its own request in loadBanner.
     */
    private AdRequest adRequest = new AdRequest.Builder().build();
    /**
     * True from the start of loadAppOpenAd until either of its callbacks runs. showAppOpenAd reads
     * it so that a show request made during a load waits for that load instead of starting
     * another.
     */
    private boolean isOpenAppAdLoading;

    public static GoogleAdMobController getInstance() {
        if (instance == null) {
            instance = new GoogleAdMobController();
        }
        return instance;
    }

    public GoogleAdMobController() {

    }

    @Override
    public void initAdProvider(Context context) {
        // The request configuration is applied inside the completion callback, so these settings
        // take effect only after initialization finishes. They mark requests as child-directed,
        // cap ad content at rating G and set an empty test-device list.
        MobileAds.initialize(context, initializationStatus -> {
            Log.d(TAG, "Initialized");
            List<String> testDeviceIds = new ArrayList<>();
            RequestConfiguration configuration = MobileAds.getRequestConfiguration().toBuilder()
                    .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                    .setTestDeviceIds(testDeviceIds)
                    .build();
            MobileAds.setRequestConfiguration(configuration);
        });
    }

    @Override
    public void setAdContainerAndLoadAd(FrameLayout bannerContainer, Activity activity) {
        // A new AdView is created on every call and added to the container. Calling twice adds a
        // second banner to the same container; the earlier banner is destroyed.
        if (adView != null) adView.destroy();
        adView = new AdView(activity);
        adView.setAdUnitId(BuildHelper.BANNER_AD);
        bannerContainer.addView(adView);

        // loadBanner works on the adView field, so the view must be created and attached before
        // this call.
        loadBanner(activity);
    }

    private void loadBanner(Activity activity) {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize(activity);
        // The size is set before loadAd because the SDK needs an AdView's size fixed before it
        // loads.
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }

    private AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Dividing pixels by density gives density-independent pixels, and the cast truncates the
        // result. For example, a screen 1080 pixels wide at density 2.625 gives 411.43, so the
        // banner is requested at 411 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    @Override
    public void setAdsListener(AdsProviderListener listener) {
        // A null argument restores the empty listener. Replacing the listener also drops any
        // wrapper installed by showAppOpenAd, so an app-open ad that is still loading will report
        // onReady to the new listener instead of being shown.
        if (listener != null) {
            this.listener = listener;
        } else {
            this.listener = new AdsProviderListener() {
            };
        }
    }

    @Override
    public void loadAppOpenAd(Context context) {
        // A cached ad means nothing new is loaded. This method does not read isOpenAppAdLoading;
        // only showAppOpenAd checks that flag.
        if (appOpenAd != null) {
            return;
        }
        isOpenAppAdLoading = true;
        Log.d(AOA_TAG, "loadAppOpenAd method");

        AppOpenAd.load(context, BuildHelper.APPOPEN_AD, adRequest,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.d(AOA_TAG, "Ad was loaded.");
                        // The ad is cached and the flag cleared before onReady. The wrapper
                        // listener from showAppOpenAd calls showAppOpenAd from onReady and must
                        // find appOpenAd already set.
                        appOpenAd = ad;
                        isOpenAppAdLoading = false;
                        listener.onReady();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(AOA_TAG, loadAdError.getMessage());
                        appOpenAd = null;
                        // When a showAppOpenAd wrapper is installed, its onError(String) puts the
                        // caller's listener back and forwards this message.
                        listener.onError(loadAdError.getMessage());
                        isOpenAppAdLoading = false;
                    }
                });
    }

    @Override
    public void showAppOpenAd(Activity activity) {
        Log.d(AOA_TAG, "showAppOpenAd method");
        if (appOpenAd != null) {
            // The callback is attached before show so that no full-screen event is missed. Each
            // handler reads the listener field when it fires, not when it was attached.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                    // Clearing the field lets the next loadAppOpenAd get past its early return and
                    // fetch a new ad.
                    appOpenAd = null;
                    listener.onComplete(Status.CLOSED);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("TAG", "The ad failed to show.");
                    appOpenAd = null;
                    listener.onError(adError.getMessage());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.d("TAG", "The ad was shown.");
                    listener.onComplete(Status.REWARDED);
                }
            });
            appOpenAd.show(activity);
            Log.d(AOA_TAG, "showing..");
        } else {
            // No app-open ad is cached, so the listener set through setAdsListener is wrapped in
            // one that shows the ad once it loads; other events pass through to it.
            final AdsProviderListener callerListener = listener;
            listener = new AdsProviderListener() {
                @Override
                public void onReady() {
                    Log.d(AOA_TAG, "onReady");
                    // Put back before showAppOpenAd sets the full-screen callbacks. Those
                    // callbacks read the listener field when they fire, so later show and dismiss
                    // events go to the caller's listener.
                    listener = callerListener;
                    // appOpenAd is set by now, because the load callback caches the ad before
                    // calling onReady, so this call takes the showing branch.
                    showAppOpenAd(activity);
                }

                @Override
                public void onComplete(Status status) {
                    Log.d(AOA_TAG, "onComplete");
                    // The load path raises only onReady and onError(String), so only those two put
                    // the caller's listener back. The other two events just pass through.
                    callerListener.onComplete(status);
                }

                @Override
                public void onError(Error error) {
                    Log.d(AOA_TAG, "onError_error: " + error.toString());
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
            // If a load is already running, the new wrapper waits for its onReady; otherwise a
            // load starts here. For example, with no ad cached and no load running, this call
            // starts loadAppOpenAd. Its onAdLoaded caches the ad and calls onReady, and the
            // wrapper then restores the caller's listener and shows the ad.
            if (!isOpenAppAdLoading) {
                loadAppOpenAd(activity);
            }
        }
    }

    private void resetListener() {
        listener = new AdsProviderListener() {
        };
    }

    @Override
    public void loadAndShowVideo(Activity activity) {
        // Starts a new load even when a rewarded ad is already cached. The loaded ad replaces the
        // cache and is shown at once through showRewardedAd.
        RewardedAd.load(activity, BuildHelper.REWARDED_AD,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        GoogleAdMobController.this.rewardedAd = rewardedAd;
                        showRewardedAd(activity);
                        Log.d(TAG, "onRewardedAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        Log.d(TAG, "onRewardedAdFailedToLoad");
                        listener.onError(adError.getMessage());
                    }
                });
    }

    @Override
    public void loadVideoAd(Activity context) {
        // Returns early if an ad is already cached. On success it only caches the ad and signals
        // nothing, so readiness shows only when showVideoAd is called later. Failures go to
        // onError.
        if (rewardedAd != null) {
            return;
        }
        RewardedAd.load(context, BuildHelper.REWARDED_AD,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        GoogleAdMobController.this.rewardedAd = rewardedAd;
                        Log.d(TAG, "onRewardedAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        Log.d(TAG, "onRewardedAdFailedToLoad");
                        rewardedAd = null;
                        listener.onError(adError.getMessage());
                    }
                });
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        if (interstitialAd != null) {
            // Both dismissal and a failed show clear the cache, so the next loadInterstitialAd
            // fetches a new ad instead of returning early.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                    interstitialAd = null;
                    listener.onComplete(Status.CLOSED);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("TAG", "The ad failed to show.");
                    interstitialAd = null;
                    listener.onError(adError.getMessage());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.d("TAG", "The ad was shown.");
                    listener.onComplete(Status.REWARDED);
                }
            });
            // With a null activity the ad is neither shown nor reported, and it stays cached with
            // its callback attached.
            if (activity != null) {
                listener.onStartShowing();
                interstitialAd.show(activity);
            }
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
            // Reached when nothing was loaded, or when the last ad was already shown and cleared.
            listener.onError(Error.IS_NOT_READY);
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        showRewardedAd(activity);
    }

    /**
     * Both showVideoAd and the load callback in loadAndShowVideo end here. A user who watches to
     * the reward point produces both REWARDED, from the reward callback, and CLOSED, on dismissal.
     * Closing early produces only CLOSED, and a failed show produces ERROR followed by onError.
     */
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
                    listener.onComplete(Status.ERROR);
                    listener.onError(adError.getMessage());
                }
            });
            // onStartShowing is sent before show, so the listener hears it ahead of any
            // full-screen callback.
            listener.onStartShowing();
            rewardedAd.show(activity, rewardItem -> {
                listener.onComplete(Status.REWARDED);
            });
        } else {
            listener.onError("");
        }
    }

    @Override
    public void loadAndShowInterstitialAd(Activity activity) {
        // Loads a fresh ad whatever is cached, then goes through showInterstitialAd, so the same
        // callbacks and cache clearing apply.
        InterstitialAd.load(activity, getInterstitialAdId(), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd newInterstitialAd) {
                interstitialAd = newInterstitialAd;
                Log.i(TAG, "onAdLoaded");
                showInterstitialAd(activity);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                interstitialAd = null;
                listener.onError(loadAdError.getMessage());
            }
        });
    }

    @Override
    public void loadInterstitialAd(Activity context) {
        // Loading here only fills the cache; a later showInterstitialAd uses it.
        if (interstitialAd != null) {
            return;
        }
        InterstitialAd.load(context, getInterstitialAdId(), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd newInterstitialAd) {
                interstitialAd = newInterstitialAd;
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                interstitialAd = null;
                listener.onError(loadAdError.getMessage());
            }
        });
    }



    @Override
    public void destroy() {
        // Only the banner is released. Cached full-screen ads and the listener remain, so the
        // instance can still be used afterwards.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    public void checkGDPR(Activity activity){
        // The request declares that the user is not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // Both callbacks are empty, so this only refreshes the stored consent information; no
        // consent form is loaded or shown here.
        consentInformation.requestConsentInfoUpdate(activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener(){
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener(){
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                    }
                });
    }

    /**
     * Both interstitial load paths read the unit id through this method, so they always use the
     * same id.
     */
    private String getInterstitialAdId() {
        return BuildHelper.INTERSTITIAL_AD;
    }

}
