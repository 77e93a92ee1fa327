// Stand-in for Google Mobile Ads InterstitialAd (not served): loads, shows, then reports dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInFullScreenAd;

public final class InterstitialAd extends StandInFullScreenAd {
    private InterstitialAd() {}

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        deliver(loadCallback, new InterstitialAd());
    }

    public void show(Activity activity) { present(null); }
}
