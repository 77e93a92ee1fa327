package com.games.library.business.admob;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * AdMobBannerHelper is a lightweight helper responsible for:
 * - creating AdView
 * - attaching it to a FrameLayout container
 * - loading/reloading the ad depending on container width
 * - lifecycle integration (resume/pause/destroy)
 */
public class AdMobBannerHelper implements DefaultLifecycleObserver {

    /**
     * Google test banner ad unit.
     */
    public static final String TEST_BANNER_AD = "ca-app-pub-3940256099942544/6300978111";

    /**
     * One helper owns one AdView for its whole life. Once destroyed it cannot be reused, so create
     * a new helper instead.
     */
    private final Activity activity;
    private final String adUnitId;
    private final Callback callback;

    private AdView adView;                 // Current adView (created when needed)
    private FrameLayout container;         // Current container (only when attached)
    /**
     * -1 means no width is cached. It is set only in createAdView, in dp, from the adaptive size
     * chosen there.
     */
    private int lastWidthDp = -1;          // Cached width for avoiding redundant reloads
    private boolean destroyed = false;     // Once true, everything is blocked
    private boolean attached = false;

    public AdMobBannerHelper(Activity activity, String adUnitId) {
        this(activity, adUnitId, null);
    }

    public AdMobBannerHelper(Activity activity, String adUnitId, @Nullable Callback callback) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    /**
     * Bind this helper to a lifecycle owner (Activity, Fragment).
     * Automatically controls AdView resume/pause/destroy.
     */
    public void bindToLifecycle(LifecycleOwner owner) {
        // The owner's onDestroy ends this helper for good, so bind it to an owner whose lifetime
        // matches the container's.
        owner.getLifecycle().addObserver(this);
    }

    /**
     * Attach the banner to a container and start loading the ad.
     */
    public void attach(@NonNull FrameLayout container) {
        // After destroy, attach is ignored and the container is left untouched.
        if (destroyed) return;

        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }

        // Assigned before createAdView, which sizes the banner from this container. AdView needs
        // its size and unit id set before loadAd is called.
        this.container = container;
        this.attached = true;

        // Reused across attach calls, so a re-attach keeps the size chosen on the first attach.
        if (adView == null) {
            adView = createAdView();
        }

        // Detach from previous parent if needed
        ViewGroup parent = (ViewGroup) adView.getParent();
        // A View can have only one parent; addView throws IllegalStateException if it still has
        // one.
        if (parent != null) {
            parent.removeView(adView);
        }

        // Attach to container
        container.removeAllViews();
        // The container holds only the banner. Anything else in it was cleared just above.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = android.view.Gravity.CENTER;
        container.addView(adView, lp);

        // Posted so the load runs after this call returns on the UI thread, once the newly added
        // view has had a layout pass.
        container.post(this::loadOrReloadInternal);
    }

    /**
     * Reload only if container width has changed.
     * Useful for handling rotations or responsive layouts.
     */
    public void reloadIfWidthChanged() {
        if (destroyed || container == null || adView == null) return;

        // Measured in a posted task so the width reflects the latest layout, for example after a
        // rotation.
        container.post(() -> {
            int widthDp = calculateContainerWidthDp(container);
            // Zero widths never reload. The cached value -1 never matches a real width, so an
            // uncached helper always reloads.
            if (widthDp > 0 && widthDp != lastWidthDp) {
                // An AdView takes its size once, so the new width gets a new view; attach sizes it,
                // caches the width and loads it.
                adView.destroy();
                adView = null;
                attach(container);
            }
        });
    }

    /**
     * Force reload the ad.
     */
    public void reload() {
        if (destroyed || container == null || adView == null) return;
        container.post(this::loadOrReloadInternal);
    }

    /**
     * Detach the banner from its container.
     * Does not destroy the AdView, only removes it from the layout.
     */
    public void detach() {
        // The container reference is kept, so reload still passes its guards and attach can
        // reinsert the same AdView.
        attached = false;
        if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) parent.removeView(adView);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (adView != null && !destroyed) adView.resume();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (adView != null && !destroyed) adView.pause();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        destroy();
    }

    /**
     * Fully destroy the helper and release the AdView.
     * After this call, no further operations are allowed.
     */
    public void destroy() {
        if (destroyed) return;
        // Set first so any posted load that runs later sees the helper as dead.
        destroyed = true;
        attached = false;
        lastWidthDp = -1;

        if (adView != null) {
            // Removed from the hierarchy before AdView.destroy. The field is then nulled so every
            // guard that checks adView returns early.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) parent.removeView(adView);
            adView.destroy();
            adView = null;
        }
        container = null;
    }

    /**
     * Create and configure the AdView instance.
     */
    private AdView createAdView() {
        AdView view = new AdView(activity);
        view.setAdUnitId(adUnitId);

        // Always non-null when reached from attach. An unmeasured container with width 0 gets the
        // screen width instead.
        if (container != null) {
            int widthPx = container.getWidth();
            AdSize size = getAnchoredAdaptiveBannerAdSize(activity, widthPx);
            // Kept in dp, the unit AdSize widths use, for comparison in reloadIfWidthChanged.
            lastWidthDp = size.getWidth();
            view.setAdSize(size);
        }

        // Events are forwarded only when a callback was given. Every Callback method defaults to a
        // no-op.
        view.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
                if (callback != null) callback.onAdLoaded();
            }
            @Override public void onAdFailedToLoad(@NonNull LoadAdError error) {
                if (callback != null) callback.onAdFailedToLoad(error);
            }
            @Override public void onAdOpened() {
                if (callback != null) callback.onAdOpened();
            }
            @Override public void onAdClosed() {
                if (callback != null) callback.onAdClosed();
            }
            @Override public void onAdImpression() {
                if (callback != null) callback.onAdImpression();
            }
            @Override public void onAdClicked() {
                if (callback != null) callback.onAdClicked();
            }
        });

        return view;
    }

    /** Load or reload the ad while the helper is alive and attached to a container. */
    private void loadOrReloadInternal() {
        // Posted tasks can run after destroy, so state is checked again here. Each call builds a
        // fresh request, and the ad size stays whatever createAdView set.
        if (destroyed || container == null || adView == null) return;

        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Compute adaptive banner size for the given width in px.
     * Falls back to screen width if the container is not measured yet.
     */
    public static AdSize getAnchoredAdaptiveBannerAdSize(Activity activity, int widthPx) {
        // The fallback uses the system display metrics, i.e. the full screen width rather than the
        // window.
        if (widthPx <= 0) {
            widthPx = Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // Example: 1080 px at density 2.625 gives round(411.43) = 411 dp. max keeps the width at
        // least 1 dp.
        int widthDp = Math.max(1, Math.round(widthPx / density));
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
    }

    /** Convenience: get banner height in px (useful to reserve space in layout). */
    public static int getAnchoredAdaptiveBannerHeightPx(Activity activity, int widthPx) {
        AdSize size = getAnchoredAdaptiveBannerAdSize(activity, widthPx);
        // Converted back to px with the activity's density, for reserving space before the ad
        // arrives.
        return size.getHeightInPixels(activity);
    }

    /** Calculates the current width of the container in dp. */
    private int calculateContainerWidthDp(@NonNull FrameLayout container) {
        int widthPx = container.getWidth();
        if (widthPx <= 0) {
            widthPx = Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // Same rounding as getAnchoredAdaptiveBannerAdSize but without the 1 dp floor. For
        // example, 720 px at density 2.0 gives 360 dp.
        return Math.round(widthPx / density);
    }

    /** Returns the current AdView (may be null if not created). */
    public @Nullable AdView getAdView() {
        return adView;
    }

    /** Returns true if currently attached to a container. */
    public boolean isAttached() {
        return attached;
    }

    /** Returns true if the helper has been destroyed. */
    public boolean isDestroyed() {
        return destroyed;
    }

    /** Optional callback interface for banner events. */
    public interface Callback {
        /**
         * All methods default to empty, so implement only the events needed. They are called from
         * the AdView's AdListener.
         */
        default void onAdLoaded() {}
        default void onAdFailedToLoad(@NonNull LoadAdError error) {}
        default void onAdOpened() {}
        default void onAdClosed() {}
        default void onAdImpression() {}
        default void onAdClicked() {}
    }
}
