// Stand-in for Google Mobile Ads AdSize (not served): anchored banner height is 15% of the screen height, kept within 50..90 dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    private final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        int screenHeightDp = Math.round(m.heightPixels / m.density);
        return new AdSize(widthDp, Math.max(50, Math.min(90, Math.round(screenHeightDp * 0.15f))));
    }

    public static AdSize getLargeAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp);
    }
}
