/*
 * A base activity that links a RevenueCat paywall to a purchase token stored in Prefs. When
 * customer info arrives, either from the shared listener or after the paywall closes, the first
 * active subscription is compared with the stored token. When a subscription appears, the token is
 * stored, a purchase event is logged and "purchase_status_updated" is broadcast within this
 * package. When it disappears, the token is cleared and the broadcast is sent. After the paywall
 * closes, notification permission is also requested until "notify_allow" holds 1.
 */
package com.games.retro.account.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.games.library.utils.EventLogger
import com.games.library.utils.java.Prefs
import com.games.retro.account.notifications.Push
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler

const val RC_PAYWALL = "rc_paywall"

const val NEW_DESIGN_IN_APP_PAYWALL = "new_paywall"

abstract class BaseActivity : AppCompatActivity(), PaywallResultHandler, UpdatedCustomerInfoListener {

    /**
     * Null until onCreate runs, so launchPaywallActivity does nothing before then.
     */
    private var launcher: PaywallActivityLauncher? = null
    val prefs: Prefs = Prefs.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launcher = PaywallActivityLauncher(this, this)
        // Assigning replaces whatever listener the shared instance held, so the most recently
        // created BaseActivity is the one that receives updates.
        Purchases.sharedInstance.updatedCustomerInfoListener = this
    }

    fun launchPaywallActivity() {
        launcher?.launch()
    }

    override fun onActivityResult(result: PaywallResult) {
        // The paywall result itself is not read; customer info is fetched again every time the
        // paywall closes, whatever the outcome.
        Purchases.sharedInstance.getCustomerInfo(
            object : ReceiveCustomerInfoCallback {
                override fun onReceived(customerInfo: CustomerInfo) {
                    isChangedSubscription(customerInfo)
                    // "notify_allow" defaults to 0, and the permission callback stores 1, so the
                    // prompt stops once the user has answered it.
                    if (prefs.getInt("notify_allow", 0) != 1){
                        Push.checkPermission(requestPermissionLauncherNotification, this@BaseActivity)
                    }
                }

                override fun onError(error: PurchasesError) {

                }

            },
        )
    }

    override fun onReceived(customerInfo: CustomerInfo) {
        isChangedSubscription(customerInfo)
    }

    /**
     * Only the first active subscription is compared. With saved null and current "monthly", the
     * token is stored and logged. With saved "monthly" and current null, it is cleared. With saved
     * "monthly" and current "yearly", the else branch leaves the token as it was.
     */
    private fun isChangedSubscription(customerInfo: CustomerInfo) {
        with(prefs) {
            val saved: String? = getPurchaseToken()
            val current: String? = customerInfo.activeSubscriptions.firstOrNull()

            when {
                // Пользователь пришел в приложение с неактивной подпиской. В
                // этом случае код ниже ничего не сделает.

                // Устанавливаем подписку
                saved == null && current != null -> {
                    savePurchaseToken(current)
                    EventLogger.sendPurchaseEvent(
                        purchaseId = current,
                        "Revenuecat paywall",
                        value = 0.0, currency = "USD"
                    )
                    sendPurchaseAction()
                }

                // Удаляем подписку
                saved != null && current == null -> {
                    savePurchaseToken(null)
                    sendPurchaseAction()
                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    private fun sendPurchaseAction() {
        // setPackage limits the implicit broadcast to receivers in this app.
        sendBroadcast(Intent("purchase_status_updated").apply { setPackage(packageName) })
    }

    /**
     * This is a property initializer, so it runs at construction, before the activity is started,
     * which registerForActivityResult requires. Both outcomes store 1.
     */
    var requestPermissionLauncherNotification: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted: Boolean ->
            if (isGranted) {
                EventLogger.sendEvent("NOTIFICATION_PERMISSION_CONFIRM")
                prefs.saveInt(1, "notify_allow")
            } else {
                EventLogger.sendEvent("NOTIFICATION_PERMISSION_CANCEL")
                prefs.saveInt(1, "notify_allow")
            }
        }
}
