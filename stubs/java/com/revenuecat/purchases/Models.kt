// Stand-in for RevenueCat's CustomerInfo, Offerings, Offering and PurchasesError (not served).
package com.revenuecat.purchases

class CustomerInfo(val activeSubscriptions: Set<String>)

class Offering(val identifier: String)

class Offerings(
    val current: Offering?,
    val all: Map<String, Offering>,
    private val placements: Map<String, String> = emptyMap(),
) {
    fun getCurrentOfferingForPlacement(placementId: String): Offering? = placements[placementId]?.let { all[it] }
}

class PurchasesError
