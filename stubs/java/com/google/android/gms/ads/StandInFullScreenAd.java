// Stand-in base for the full-screen ads (not served): loads at once, shows, then reports dismissed, all on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class StandInFullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    protected static <T> void deliver(AdLoadCallback<T> loadCallback, T ad) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    protected void present(Runnable whileShown) {
        FullScreenContentCallback c = callback;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (c != null) c.onAdShowedFullScreenContent();
            if (whileShown != null) whileShown.run();
        });
        main.post(() -> {
            if (c != null) c.onAdDismissedFullScreenContent();
        });
    }
}
