/*
 * Hosts the main screen and wires app-wide services into it. It attaches the application's billing
 * lifecycle as an observer and forwards purchase updates. For users who are not subscribed, it
 * gathers ad consent before starting the ad provider. It also logs opens from a push notification
 * and records a reminder checkpoint when stopped. For callers that need runtime permissions or a
 * file pick, each request stores one listener, and the matching result goes to that listener,
 * which is then cleared, so only the latest request still waiting gets an answer.
 */
package com.dordazo.emulators.play.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.android.billingclient.api.Purchase
import com.dordazo.emulators.play.R
import com.dordazo.emulators.play.application.EmulatorApp
import com.dordazo.emulators.play.business.billing.BillingClientLifecycle
import com.dordazo.emulators.play.business.impl.BusinessImpl
import com.dordazo.emulators.play.business.reminder.Reminder
import com.dordazo.emulators.play.fcm.ACTION_PUSH
import com.games.library.utils.EventLogger
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Request code that ties onRequestPermissionsResult back to requests made through
 * requestPermissions below; results with any other code are passed to super and otherwise ignored
 * here.
 */
const val PERMISSIONS_REQUEST_CODE = 47

class MainActivity : BaseActivity() {

    private var billingClientLifecycle: BillingClientLifecycle? = null
    /**
     * Holds at most one pending permission callback; a new request replaces an older one that has
     * not been answered yet.
     */
    private var permissionsResultListener: PermissionResultListener? = null
    /**
     * Holds at most one pending file-chooser callback, replaced by each call to startFileChooser
     * and cleared once a result arrives.
     */
    private var activityResultListener: ActivityResultListener? = null
    /**
     * Assigned only in setupAds, and only for users who are not subscribed, so it stays
     * uninitialized on the subscribed path.
     */
    private lateinit var consentInformation: ConsentInformation


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        // The billing lifecycle is owned by the application; adding it as an observer lets it
        // follow this activity's lifecycle events.
        billingClientLifecycle =
            (application as EmulatorApp).billingClientLifecycle.also { lifecycle.addObserver(it) }
        // Purchase lists that arrive as null are skipped.
        billingClientLifecycle?.purchaseUpdateEvent?.observe(this) {
            if (it != null) {
                registerPurchases(it)
            }
        }

        setupAds()


    }

    private fun setupAds() {
        // Subscribers get neither a consent request nor the ad provider.
        if (BusinessImpl.getInstance().isSubscribed()) {
            return
        }

        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)

        // On a successful update the consent form is shown only if needed, and ads start
        // afterwards if consent allows it; the failure callback does nothing, so the check below
        // is then the only path to ads.
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) {
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk()
                    }
                }
            },
            { },
        )

        // Also checked right away, using consent already stored from an earlier session, so ads
        // can start before the update returns; the flag in initializeMobileAdsSdk stops the two
        // paths from starting the provider twice.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-delivers the current intent on every resume, so onNewIntent handling must tolerate
        // repeats of the same intent: a push open is logged once, then its action is cleared.
        onNewIntent(intent)
    }

    // Logs the app being opened from a push notification
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.action == ACTION_PUSH) {
            EventLogger.sendEvent("OPENAPP_PUSH")
            intent?.action = null
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs each time the activity stops being visible, not only when it finishes.
        Reminder.checkPoint(this)
    }

    /**
     * Set by the first call and never reset, so initAdProvider runs at most once per activity
     * instance.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)
    private fun initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        BusinessImpl.getInstance().initAdProvider(this)
    }

    private fun registerPurchases(purchases: List<Purchase>) {
        // Purchases are read but not registered anywhere.
        for (purchase in purchases) {
            purchase.products.firstOrNull()
            purchase.purchaseToken
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // One denial reports false at once; true is reported only when no entry is denied, so an
        // empty grantResults array also yields true. Either way the listener is cleared so it
        // fires once.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    permissionsResultListener?.onRequestPermissionsResult(isAllGranted = false)
                    permissionsResultListener = null
                    return
                }
            }
            permissionsResultListener?.onRequestPermissionsResult(isAllGranted = true)
            permissionsResultListener = null
        }
    }

    /**
     * Returns true only if every permission is already granted; an empty array returns true.
     */
    fun checkPermissions(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Overwrites any listener still waiting, then calls the platform requestPermissions overload
     * with the shared request code.
     */
    fun requestPermissions(permissions: Array<String>, listener: PermissionResultListener) {
        this.permissionsResultListener = listener
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE)
    }

    interface PermissionResultListener {
        fun onRequestPermissionsResult(isAllGranted: Boolean)
    }

    /**
     * Registered in a property initializer so it exists before the activity starts, which
     * registerForActivityResult requires; a null uri, meaning nothing was picked, is passed on to
     * the listener unchanged.
     */
    private val mGetContent: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            activityResultListener?.onActivityResult(uri)
            activityResultListener = null
        }

    interface ActivityResultListener {
        fun onActivityResult(uri: Uri?)
    }

    /**
     * Opens the system content picker for any MIME type; the chosen uri comes back through
     * mGetContent.
     */
    fun startFileChooser(listener: ActivityResultListener) {
        this.activityResultListener = listener
        mGetContent.launch("*/*")
    }
}
