// Stand-in for Google Mobile Ads AdListener (not served): every event is a no-op unless overridden.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(@NonNull LoadAdError error) {}
    public void onAdOpened() {}
    public void onAdClosed() {}
    public void onAdImpression() {}
    public void onAdClicked() {}
}
