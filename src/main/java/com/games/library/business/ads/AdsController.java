package com.games.library.business.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * Common API for ad providers. Results of fullscreen ads arrive through the listener set with
 * setAdsListener, not through return values.
 */
public interface AdsController {

    void initAdProvider(Context context);

    /**
     * Load and show interstitial ad
     * @param activity activity context
     */
    void loadAndShowInterstitialAd(Activity activity);

    /**
     * Preload interstitial ad
     * Should always be called before show!
     * @param activity activity context
     */
    void loadInterstitialAd(Activity activity);

    /**
     * Load and show video ad
     * @param activity activity context
     */
    void loadAndShowVideo(Activity activity);

    /**
     * Preload video ad
     * Should always be called before show!
     * @param activity activity context
     */
    void loadVideoAd(Activity activity);

    /**
     * Load app open ad
     * @param context context
     */
    void loadAppOpenAd(Context context);

    /**
     * The default ignores the flag. Only providers that gate app-open display override it.
     */
    default void setAppOpenDisplayEnabled(boolean enabled) {
        // no-op for providers that do not need explicit gating
    }

    /**
     * Set callback for ads events listening
     * @param listener AdsProviderListener
     */
    void setAdsListener(AdsProviderListener listener);

    /**
     * Show banner ad to container
     */
    void setAdContainerAndLoadAd(FrameLayout adContainer, Activity activity);

    /**
     * Show interstitial ad (should be preloaded)
     */
    void showInterstitialAd(Activity activity);

    /**
     * Show video ad (should be preloaded)
     */
    void showVideoAd(Activity activity);

    /**
     * Show before app opening
     */
    void showAppOpenAd(Activity activity);

    /**
     * Destroy ad provider for safety cleaning
     */
    void destroy();

    /**
     * Every method has an empty default, so listeners override only the events they need. onError
     * comes in two forms: a provider message, or an Error value.
     */
    interface AdsProviderListener {
        default void onComplete(Status status) {
        }

        default void onStartShowing() {
        }

        default void onError(String msg) {
        }

        default void onError(Error error) {
        }

        default void onReady() {
        }
    }

    enum Status {
        REWARDED,
        SKIPPED,
        CLOSED,

        ERROR
    }

    enum Error {
        CANCELED_BY_USER,
        NO_MORE_VIDEOS,
        NETWORK_ERROR,
        IS_NOT_READY
    }
}
