package com.dordazo.emulators.play.ui.paywall.model

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.android.billingclient.api.BillingFlowParams
import com.dordazo.emulators.build.BuildHelper
import com.dordazo.emulators.play.business.billing.BillingClientLifecycle
import com.dordazo.emulators.play.ui.model.Product

/**
 * Paywall state: the premium subscription as the store offers it, or null once the store answered
 * without it. A purchase only opens the store's sheet; the subscription itself reaches the app
 * through RevenueCat's customer info.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {

    private val billing = BillingClientLifecycle.getInstance(application)

    val liveState: LiveData<Product?> = billing.productsWithProductDetails.map { details ->
        details[BuildHelper.PREMIUM_SUBS]?.let { Product.fromProductDetails(it) }
    }

    init {
        billing.connect()
    }

    fun buy(activity: Activity, offer: Product.Offer) {
        val productDetails = billing.productsWithProductDetails.value?.get(offer.productId) ?: return
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offer.offerIdToken)
                        .build()
                )
            )
            .build()
        billing.launchBillingFlow(activity, params)
    }
}
