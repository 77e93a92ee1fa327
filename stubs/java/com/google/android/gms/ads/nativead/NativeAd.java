// Stand-in for Google Mobile Ads NativeAd (not served): a headline, a call to action and an optional icon.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public final class NativeAd {
    private final String headline, callToAction;
    private final Image icon;

    public NativeAd(String headline, String callToAction, Image icon) {
        this.headline = headline;
        this.callToAction = callToAction;
        this.icon = icon;
    }

    public String getHeadline() { return headline; }
    public String getCallToAction() { return callToAction; }
    public Image getIcon() { return icon; }

    /**
     * Releases nothing here, while the real ad frees the resources it holds.
     */
    public void destroy() {}

    public static final class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) { this.drawable = drawable; }

        public Drawable getDrawable() { return drawable; }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
