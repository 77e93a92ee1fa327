// Stand-in for Google Mobile Ads AdLoadCallback (not served): base of the full-screen load callbacks.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(@NonNull T ad) {}
    public void onAdFailedToLoad(@NonNull LoadAdError error) {}
}
