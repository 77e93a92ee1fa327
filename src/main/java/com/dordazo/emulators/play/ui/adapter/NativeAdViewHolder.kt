/*
 * Shows a native ad inside a row of the sorted games list. Each holder keeps at most one loaded
 * NativeAd and reuses it on later binds. A new request starts only when no ad is cached and no
 * load is running. The isRecycled flag is set by onRecycled and cleared by performBind, so an ad
 * that arrives after recycling is destroyed instead of shown. While waiting the row shows a
 * placeholder layout, and it switches to the loaded layout once an ad is populated.
 */
package com.dordazo.emulators.play.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dordazo.emulators.play.R
import com.dordazo.emulators.play.ui.model.GamesListItem
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

class NativeAdViewHolder(itemView: View) : SortedListAdapter.ViewHolder<GamesListItem>(itemView) {
    private companion object {
        @Deprecated("Test ad unit id for native ad.")
        const val TEST_NATIVE_AD_UNIT = "ca-app-pub-3940256099942544/2247696110"
    }
    /**
     * Blocks a second load while one is running; cleared on success, on failure and on recycling.
     */
    private var isLoadingAd = false
    private var loadedNativeAd: NativeAd? = null
    private var isRecycled = false
    /**
     * Views are looked up once, on first use, from the inflated row.
     */
    private val adView by lazy { itemView.findViewById<NativeAdView>(R.id.game_native_ad) }
    private val placeholderContent by lazy { itemView.findViewById<View>(R.id.ad_placeholder_content) }
    private val loadedContent by lazy { itemView.findViewById<View>(R.id.ad_loaded_content) }
    /**
     * Built lazily, so one loader serves every load this holder makes.
     */
    private val adLoader by lazy {
        AdLoader.Builder(itemView.context, "YOUR_NATIVE_AD_UNIT_ID")
            .forNativeAd { nativeAd ->
                if (isRecycled) {
                    nativeAd.destroy()
                    return@forNativeAd
                }

                // Frees any earlier ad before keeping the new one, so the holder owns one ad at a
                // time.
                loadedNativeAd?.destroy()
                loadedNativeAd = nativeAd
                isLoadingAd = false
                populateNativeAdView(nativeAd, adView)
            }
            .withAdListener(object : AdListener() {
                // Clears the flag so a later bind can try again; the placeholder stays on screen.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoadingAd = false
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
            .build()
    }

    override fun performBind(item: GamesListItem) {
        // The placeholder is shown first on every bind, and a cached ad then replaces it straight
        // away.
        isRecycled = false
        showPlaceholderState()
        val cachedNativeAd = loadedNativeAd
        if (cachedNativeAd != null) {
            populateNativeAdView(cachedNativeAd, adView)
            return
        }

        if (isLoadingAd) {
            return
        }

        isLoadingAd = true
        adLoader.loadAd(AdRequest.Builder().build())
    }

    fun onRecycled() {
        // 回收视图时，释放原生广告对象，避免复用错位和内存泄漏。
        isRecycled = true
        // Clearing the flag lets the next bind start a fresh load, since the cached ad is dropped
        // below.
        isLoadingAd = false
        loadedNativeAd?.destroy()
        loadedNativeAd = null
    }

    /**
     * Fills the loaded layout from the ad. A missing icon, or a null or blank call to action,
     * hides its view instead of leaving old content, and setNativeAd runs last, after every asset
     * view is set.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        val headlineView = adView.findViewById<TextView>(R.id.ad_headline)
        val callToActionView = adView.findViewById<TextView>(R.id.ad_call_to_action)
        val appIconView = adView.findViewById<ImageView>(R.id.ad_app_icon)

        showLoadedAdState()

        // 注册广告视图，便于 SDK 统计点击和展示。
        adView.headlineView = headlineView
        adView.callToActionView = callToActionView
        adView.iconView = appIconView

        headlineView.visibility = View.VISIBLE
        headlineView.text = nativeAd.headline

        val iconDrawable = nativeAd.icon?.drawable
        if (iconDrawable != null) {
            appIconView.setImageDrawable(iconDrawable)
            appIconView.visibility = View.VISIBLE
        } else {
            appIconView.setImageDrawable(null)
            appIconView.visibility = View.GONE
        }

        val callToAction = nativeAd.callToAction
        if (callToAction.isNullOrBlank()) {
            callToActionView.visibility = View.GONE
        } else {
            callToActionView.visibility = View.VISIBLE
            callToActionView.text = callToAction
        }

        adView.setNativeAd(nativeAd)
    }

    private fun showPlaceholderState() {
        placeholderContent.visibility = View.VISIBLE
        loadedContent.visibility = View.GONE
        // Empties the call-to-action text so a reused row does not show the previous ad's label
        // while waiting.
        adView.findViewById<TextView>(R.id.ad_call_to_action).text = ""
    }

    private fun showLoadedAdState() {
        placeholderContent.visibility = View.GONE
        loadedContent.visibility = View.VISIBLE
    }
}
