package com.dordazo.emulators.play.business.billing

import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback

import kotlin.jvm.JvmStatic

/**
 * Decides whether the RevenueCat paywall should be shown, using a cached
 * Offerings snapshot so the answer is available synchronously.
 *
 *  - [prefetchOfferings] starts filling the volatile cache.
 *  - [resolveFromCache] reads that cache synchronously and kicks off a
 *    background refresh so later calls see fresh data.
 *
 * An offering is eligible if its `identifier` contains "rc_paywall".
 */
object RevenueCatPaywallResolver {

    private const val MARKER = "rc_paywall"

    @Volatile
    private var cachedOfferings: Offerings? = null

    @Volatile
    private var refreshInProgress = false

    @JvmStatic
    fun prefetchOfferings() {
        refreshOfferings()
    }

    /**
     * Synchronous "should we send this user to the RC paywall?" check.
     *
     * Kicks off a background cache refresh, then answers from the cached
     * offerings: the placement's current offering, or the overall current
     * offering if the placement has none.
     */
    @JvmStatic
    fun resolveFromCache(placement: String): Boolean {
        // The fetch is asynchronous, so this call still answers from the old snapshot; until the
        // first fetch succeeds the answer is false.
        refreshOfferings()
        return shouldShowRevenueCatPaywall(cachedOfferings, placement)
    }

    private fun refreshOfferings() {
        // Skip if a fetch is pending. Every outcome, including a synchronous throw, clears the
        // flag so later refreshes still start.
        if (refreshInProgress) return
        refreshInProgress = true
        try {
            Purchases.sharedInstance.getOfferings(
                object : ReceiveOfferingsCallback {
                    override fun onReceived(offerings: Offerings) {
                        cachedOfferings = offerings
                        refreshInProgress = false
                    }

                    // On error the previous snapshot stays in use.
                    override fun onError(error: PurchasesError) {
                        refreshInProgress = false
                    }
                }
            )
        } catch (_: Exception) {
            // For example, sharedInstance throws when Purchases has not been configured.
            refreshInProgress = false
        }
    }

    private fun shouldShowRevenueCatPaywall(offerings: Offerings?, placement: String): Boolean {
        return try {
            val placementOffering = offerings?.getCurrentOfferingForPlacement(placement)
            val offering = placementOffering ?: offerings?.current
            // This is a case-sensitive substring test, so both "rc_paywall_v2" and
            // "main_rc_paywall" qualify.
            offering?.identifier?.contains(MARKER) == true
        } catch (_: Exception) {
            // Any failure while reading offerings means the paywall is not shown.
            false
        }
    }
}
