// Stand-in for Google Mobile Ads RewardItem (not served): the callers read nothing from it.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
}
