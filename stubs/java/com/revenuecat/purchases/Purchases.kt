// Stand-in for RevenueCat Purchases (not served): no store; answers unpaid, offerings without packages.
package com.revenuecat.purchases

import android.os.Handler
import android.os.Looper
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener

class Purchases private constructor(private val configuration: PurchasesConfiguration) {
    private val main = Handler(Looper.getMainLooper())

    /**
     * Never called here, while the real SDK calls it whenever customer info changes.
     */
    var updatedCustomerInfoListener: UpdatedCustomerInfoListener? = null

    fun getCustomerInfo(callback: ReceiveCustomerInfoCallback) {
        // There are always no active subscriptions here, while the real call fetches them.
        main.post { callback.onReceived(CustomerInfo(emptySet())) }
    }

    fun getOfferings(callback: ReceiveOfferingsCallback) {
        val current = Offering("default")
        main.post { callback.onReceived(Offerings(current, mapOf(current.identifier to current))) }
    }

    companion object {
        private var instance: Purchases? = null

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException("Purchases is not configured")

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases(configuration).also { instance = it }
    }
}
