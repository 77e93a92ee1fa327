/*
 * The app's main activity. It attaches the application's billing lifecycle, logs purchases from
 * its update event and initializes Clarity. For users who are not subscribed, it runs the consent
 * flow and starts the ad provider at most once. It also wraps the file picker and runtime
 * permission requests in callback form: the caller's listener is kept in a field, the request is
 * launched, and the result is delivered once to that listener before the field is cleared. Only
 * one listener of each kind is held, so a second request before the first result replaces the
 * earlier listener. Push openings are logged from onNewIntent and onResume.
 */
package com.games.retro.account.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import com.android.billingclient.api.Purchase
import com.games.library.utils.EventLogger
import com.games.retro.account.GameApplication
import com.games.retro.account.R
import com.games.retro.account.business.billing.BillingClientLifecycle
import com.games.retro.account.business.impl.BusinessImpl
import com.games.retro.account.business.reminder.Reminder
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.microsoft.clarity.Clarity
import com.microsoft.clarity.ClarityConfig
import java.util.concurrent.atomic.AtomicBoolean

class MainActivity : BaseActivity() {

    private var activityResultListener: ActivityResultListener? = null
    private var permissionsResultListener: PermissionResultListener? = null
    private var billingClientLifecycle: BillingClientLifecycle? = null
    private lateinit var consentInformation: ConsentInformation

    /**
     * Both the consent callback and the direct check below can call initializeMobileAdsSdk, and
     * this flag lets only the first call through.
     */
    private var isMobileAdsInitializeCalled = AtomicBoolean(false)

    /**
     * This is registered at construction, as registration must happen before the activity starts.
     * The Uri is null when the user leaves the picker without choosing, and the listener is
     * cleared after a single delivery.
     */
    private val mGetContent = registerForActivityResult(
        ActivityResultContracts.GetContent(),
    ) {
        activityResultListener?.onActivityResult(it)
        activityResultListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)

        billingClientLifecycle = (application as GameApplication).billingClientLifecycle
        // The observer ties the billing client to this activity's lifecycle events; it is skipped
        // when the application provides none.
        billingClientLifecycle?.let { lifecycle.addObserver(billingClientLifecycle!!) }

        billingClientLifecycle?.purchaseUpdateEvent?.observe(this) { purchaseList ->
            purchaseList?.let { it ->
                registerPurchases(
                    it,
                )
            }
        }

        val config = ClarityConfig("YOUR_CLARITY_PROJECT_ID")
        Clarity.initialize(applicationContext, config)

        // Subscribers skip consent and ads entirely, so consentInformation is initialized and read
        // only inside this branch.
        if (!BusinessImpl.getInstance().isSubscribed) {
            val params =
                ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()

            consentInformation =
                UserMessagingPlatform.getConsentInformation(this@MainActivity)
            // On success, a form is shown only if required and canRequestAds is checked again
            // afterwards. The failure callback does nothing, so on an update error only the check
            // below can start ads.
            consentInformation.requestConsentInfoUpdate(this, params, {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this,
                ) {
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk()
                    }
                }
            }, {})

            // Check if you can initialize the Google Mobile Ads SDK in parallel
            // while checking for new consent information. Consent obtained in
            // the previous session can be used to request ads.
            if (consentInformation.canRequestAds()) {
                initializeMobileAdsSdk()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // getIntent is not replaced by onNewIntent here, so the launch intent is checked again on
        // every resume; onNewIntent clears its push action once logged.
        onNewIntent(intent)
    }

    // Logs the app being opened from a push notification
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.action == "push") {
            EventLogger.sendEvent(event = "OPENAPP_PUSH")
            intent?.action = null
        }
    }

    private fun initializeMobileAdsSdk() {
        // getAndSet returns the previous value: the first call sees false and proceeds, and every
        // later call sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        BusinessImpl.getInstance().initAdProvider(this)
    }

    /**
     * Only the first product id of each purchase is logged, and a purchase with no products logs
     * "null".
     */
    private fun registerPurchases(it: List<Purchase>) {
        for (purchase in it) {
            val sku = purchase.products.firstOrNull()
            Log.d("Billing", "Register purchase with sku: $sku")
        }
    }

    override fun onStop() {
        super.onStop()
        // This runs every time the activity stops, with this activity as the context.
        Reminder.checkPoint(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 47 is the request code used by requestPermissions below
        if (requestCode == 47) {
            // An empty grantResults (an interrupted request) counts as not granted.
            var isAllGranted = grantResults.isNotEmpty()
            // For [GRANTED, DENIED] the loop stops at the second entry with false, and [] stays
            // false from its initial value.
            for (res in grantResults) {
                if (res != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false
                    break
                }
            }
            // Both branches clear the listener, so a later result for code 47 cannot reach a
            // caller that has already been answered.
            if (isAllGranted) {
                permissionsResultListener?.onRequestPermissionsResult(isAllGranted = true)
                permissionsResultListener = null
            } else {
                permissionsResultListener?.onRequestPermissionsResult(isAllGranted = false)
                permissionsResultListener = null
            }
        }
    }

    /**
     * Returns true for an empty array and stops at the first permission that is not granted.
     */
    fun checkPermissions(permissions: Array<String>): Boolean {
        var isPermissionsGranted = true

        for (permission in permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                isPermissionsGranted = false
                break
            }
        }

        return isPermissionsGranted
    }

    /**
     * This overload takes a listener and forwards to the platform overload with code 47, which
     * onRequestPermissionsResult matches. A pending listener is overwritten.
     */
    fun requestPermissions(permissions: Array<String>, listener: PermissionResultListener) {
        this.permissionsResultListener = listener
        requestPermissions(permissions, 47)
    }

    fun startFileChooser(
        listener: ActivityResultListener,
    ) {
        activityResultListener = listener
        mGetContent.launch("*/*")
    }

    /**
     * Receives one combined answer: true only when every requested permission was granted.
     */
    interface PermissionResultListener {
        fun onRequestPermissionsResult(isAllGranted: Boolean)
    }

    interface ActivityResultListener {
        fun onActivityResult(uri: Uri?)
    }
}
