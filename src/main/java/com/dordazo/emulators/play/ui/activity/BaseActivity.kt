/*
 * Shared base for activities that wires up a RevenueCat paywall and Google Drive backup of saved
 * game states. On creation it draws edge to edge, gets the games view model, creates the paywall
 * launcher and registers for pushed customer info. Paywall results and pushed updates both feed
 * one check that compares the stored purchase token with the first active subscription and
 * broadcasts a change inside the app. The Drive flow runs in order: requestSignIn stores the mode,
 * the sign-in result arrives in onActivityResult, and a successful sign-in builds the Drive
 * helper. It then either uploads state files one at a time or opens a picker whose chosen file
 * goes to the listener or into a free save slot.
 */
package com.dordazo.emulators.play.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import com.dordazo.emulators.build.BuildHelper
import com.dordazo.emulators.play.R
import com.dordazo.emulators.play.application.EmulatorApp
import com.dordazo.emulators.play.business.billing.RevenueCatPaywallResolver
import com.dordazo.emulators.play.ui.model.FragmentAllGamesViewModel
import com.dordazo.emulators.play.utils.multi_core.RetroGameView
import com.games.library.utils.DriveServiceHelper
import com.games.library.utils.EventLogger
import com.games.library.utils.java.Prefs
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import java.io.File

/**
 * Acts as both paywall result handler and customer info listener, so one object sees the paywall
 * outcome and later subscription changes.
 */
abstract class BaseActivity : AppCompatActivity(), PaywallResultHandler, UpdatedCustomerInfoListener {
    /**
     * Stays null until onCreate, so launchPaywallActivity does nothing if called before then.
     */
    private var launcher: PaywallActivityLauncher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        configureTransparentStatusBar()
        // Scoped to this activity; the upload and picker paths read its game list and skip their
        // work while it is null.
        viewModel = ViewModelProvider(this)[FragmentAllGamesViewModel::class.java]
        launcher = PaywallActivityLauncher(this, this)
        // The shared Purchases instance holds one listener property, so the most recently created
        // BaseActivity replaces any earlier one.
        Purchases.sharedInstance.updatedCustomerInfoListener = this
    }

    private fun configureTransparentStatusBar() {
        // Content draws behind the system bars; with light status bar appearance off, the status
        // icons are drawn for a dark background.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
        }
        // The contrast-enforcement flags exist only from API 29, so older devices skip them;
        // turning them off stops the system from adding a scrim behind the transparent bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isStatusBarContrastEnforced = false
            window.isNavigationBarContrastEnforced = false
        }
    }

    /**
     * Hook for subclasses; it runs before customer info is fetched again.
     */
    protected open fun onRevenueCatPaywallClosed(result: PaywallResult) {}

    fun launchPaywallActivity() {
        launcher?.launch()
    }

    /**
     * Stores the paywall choice for the placement in BuildHelper first, so the callback can read
     * which paywall to show when it runs.
     */
    fun getCurrentOfferingForPlacement(placement: String, openPaywall: () -> Unit) {
        BuildHelper.showRevenueCatPaywall = RevenueCatPaywallResolver.resolveFromCache(placement)
        openPaywall.invoke()
    }

    /**
     * After the paywall closes, customer info is fetched again to pick up any purchase; on error
     * nothing changes and the stored token stays as it was.
     */
    override fun onActivityResult(result: PaywallResult) {
        onRevenueCatPaywallClosed(result)
        Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
            override fun onError(error: PurchasesError) {
            }

            override fun onReceived(
                customerInfo: CustomerInfo,
            ) {
                isChangedSubscription(customerInfo)
            }
        })
    }

    override fun onReceived(customerInfo: CustomerInfo) {
        isChangedSubscription(customerInfo)
    }

    /**
     * Acts only on a change between none and some active subscription: a stored null with an
     * active subscription such as "pro_monthly" saves that token, logs a purchase and broadcasts;
     * a stored token with no active subscription clears it and broadcasts. When both are present
     * but differ, or both are absent, nothing happens.
     */
    private fun isChangedSubscription(customerInfo: CustomerInfo) {
        // check subscription
        val prevToken = prefs.getPurchaseToken()
        val currentToken = customerInfo.activeSubscriptions.firstOrNull()

        if (prevToken == null && currentToken != null) {
            // update purchased status
            prefs.savePurchaseToken(currentToken)
            // The purchase event always reports a price of 0.0 USD, whatever was paid.
            EventLogger.sendPurchaseEvent(currentToken, "Revenuecat paywall", 0.0, "USD")

            sendPurchaseAction()
        } else if (prevToken != null && currentToken == null) { // cancel subscription
            // update purchased status
            prefs.savePurchaseToken(null)
            sendPurchaseAction()
        }
    }

    private fun sendPurchaseAction() {
        // Setting the package keeps the broadcast inside this app's own receivers.
        val intent = Intent("purchase_status_updated")
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    private var viewModel: FragmentAllGamesViewModel? = null
    /**
     * Request codes let onActivityResult tell sign-in results from file picker results.
     */
    private val REQUEST_CODE_SIGN_IN = 1
    private val REQUEST_CODE_OPEN_DOCUMENT = 2
    /**
     * Set by requestSignIn and read once sign-in succeeds to choose between uploading and opening
     * the picker.
     */
    private var uploadToDrive = false
    /**
     * Null means upload states for every game; otherwise only the game whose ROM file name equals
     * this value.
     */
    private var selectedGame: String? = null
    /**
     * Cursor into the upload list, reset at the start of each upload run.
     */
    private var uploadIndex = 0
    /**
     * When set, a picked file goes to onFileSave instead of a save slot, and onFileUploaded fires
     * after an upload run.
     */
    private var driveListener: GoogleDriveListener? = null
    /**
     * Null until a sign-in succeeds; while null, uploads end at once and the picker never opens.
     */
    private var mDriveServiceHelper: DriveServiceHelper? = null

    fun setDriveListener(driveListener: GoogleDriveListener?) {
        this.driveListener = driveListener
    }

    /**
     * Canceled results, missing data and unknown request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_CODE_SIGN_IN -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    handleSignInResult(data)
                }
            }
            REQUEST_CODE_OPEN_DOCUMENT -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val uri = data.data
                    if (uri != null) {
                        openFileFromFilePicker(uri)
                    }
                }
            }
        }
    }

    interface GoogleDriveListener {
        fun onFileSave(title: String, state: ByteArray)
        fun onFileUploaded()
    }

    /**
     * Overwrites the stored listener even with null. Only the DRIVE_FILE scope is requested, which
     * limits Drive access to files the app creates or the user opens with it.
     */
    fun requestSignIn(uploadToDrive: Boolean, selectedGame: String?, driveListener: GoogleDriveListener?) {
        this.uploadToDrive = uploadToDrive
        this.selectedGame = selectedGame
        this.driveListener = driveListener
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope(DriveScopes.DRIVE_FILE))
            .build()
        val client = GoogleSignIn.getClient(this, signInOptions)

        // The result of the sign-in Intent is handled in onActivityResult.
        startActivityForResult(client.signInIntent, REQUEST_CODE_SIGN_IN)
    }

    private fun handleSignInResult(result: Intent) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
            .addOnSuccessListener { googleAccount ->
                // Use the authenticated account to sign in to the Drive service.
                val credential = GoogleAccountCredential.usingOAuth2(
                    this, setOf(DriveScopes.DRIVE_FILE)
                )
                // Binds the OAuth credential to the account that just signed in, so Drive calls
                // run as that user.
                credential.selectedAccount = googleAccount.account

                val googleDriveService = Drive.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    GsonFactory(),
                    credential
                )
                    .setApplicationName(EmulatorApp.instance.getString(R.string.app_name))
                    .build()

                // The DriveServiceHelper encapsulates all REST API and SAF functionality.
                mDriveServiceHelper = DriveServiceHelper(googleDriveService)
                if (uploadToDrive) {
                    uploadToDrive()
                } else {
                    openFilePicker()
                }
            }
            .addOnFailureListener { exception ->
                Toast.makeText(this, getString(R.string.unable_sign_in) + exception, Toast.LENGTH_LONG).show()
            }
    }

    /**
     * The progress layout stays visible until the upload chain ends or fails. For a romUrl ending
     * in "/roms/mario.nes", the file name is "mario.nes"; with selectedGame "mario.nes", only that
     * game's state files are collected.
     */
    private fun uploadToDrive() {
        findViewById<View>(R.id.view_progress_layout).visibility = View.VISIBLE
        uploadIndex = 0
        val files = arrayListOf<File?>()
        viewModel?.allGames?.forEach { game ->
            val fileName = Uri.parse(game.romUrl).lastPathSegment
            if (fileName != null && (selectedGame == null || selectedGame == fileName)) {
                val storage = RetroGameView.Storage(this, fileName)
                // The state list may hold null entries; createFile skips them.
                files.addAll(storage.state)
            }
        }
        createFile(files)
    }

    /**
     * Each upload starts from the previous upload's success listener, so files go up one at a time
     * in order. For [a, null, b], a shows "1/3", the null is skipped and b shows "3/3". When the
     * index reaches the list size the layout is hidden and the listener is told; an empty list
     * finishes at once. A failure stops the chain and the listener is not told.
     */
    private fun createFile(files: ArrayList<File?>) {
        if (mDriveServiceHelper != null && uploadIndex < files.size) {
            val file: File? = files[uploadIndex]
            if (file != null) {
                mDriveServiceHelper?.createFile(file)
                    ?.addOnSuccessListener {
                        val progressLayoutView = findViewById<View>(R.id.view_progress_layout)
                        val progressTextView = progressLayoutView.findViewById<TextView>(R.id.progress_desc)
                        // The counter uses the index before it is advanced, so it is 1-based.
                        progressTextView.text = "${uploadIndex + 1}/${files.size}" + getString(R.string.uploaded_successfully)
                        uploadIndex++
                        createFile(files)
                    }
                    ?.addOnFailureListener { exception ->
                        // The chain stops here, so the screen is given back to the user.
                        findViewById<View>(R.id.view_progress_layout).visibility = View.GONE
                        Toast.makeText(this, getString(R.string.couldnt_create_file) + exception, Toast.LENGTH_LONG).show()
                    }
            } else {
                uploadIndex++
                createFile(files)
            }
        } else {
            findViewById<View>(R.id.view_progress_layout).visibility = View.GONE
            driveListener?.onFileUploaded()
        }
    }

    private fun openFilePicker() {
        val savesIntent = mDriveServiceHelper?.createFilePickerIntent()
        if (savesIntent != null) {
            // The chooser wraps the helper's picker intent; its result returns under
            // REQUEST_CODE_OPEN_DOCUMENT.
            val chooser = Intent.createChooser(savesIntent, "")
            startActivityForResult(chooser, REQUEST_CODE_OPEN_DOCUMENT)
        }
    }

    /**
     * The result pair holds the file name and its bytes. Without a listener, the game is matched
     * by the part of the name before the first dot: "mario.state" gives "mario", and the first
     * game whose romUrl contains it wins; an empty prefix matches the first game.
     */
    private fun openFileFromFilePicker(uri: Uri) {
        mDriveServiceHelper?.openFileUsingStorageAccessFramework(contentResolver, uri)
            ?.addOnSuccessListener {
                val driveListener = driveListener
                if (driveListener != null) {
                    driveListener.onFileSave(it.first, it.second)
                } else {
                    viewModel?.allGames?.let { games ->
                        val game = games.find { g ->
                            g.romUrl.contains(it.first.split(".").firstOrNull().orEmpty())
                        }
                        if (game != null) {
                            val romName = Uri.parse(game.romUrl).lastPathSegment
                            if (romName != null) {
                                val context = this
                                val storage = RetroGameView.Storage(context, romName)
                                val files = storage.getAllSlots(true)
                                // A null entry marks an empty slot; -1 means every slot is taken.
                                val freeIndex: Int = files.indexOfFirst { file -> file == null }
                                if (freeIndex == -1) {
                                    Toast.makeText(context, R.string.no_free_slot, Toast.LENGTH_LONG).show()
                                } else {
                                    // Copies the downloaded bytes into the new slot file; use
                                    // closes both streams.
                                    storage.addStateFile(freeIndex, false)?.let { f ->
                                        it.second.inputStream().use {
                                            f.outputStream().use { output ->
                                                it.copyTo(output)
                                            }
                                        }
                                    }
                                    Toast.makeText(context, R.string.file_downloaded, Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    }
                }
            }
            ?.addOnFailureListener { exception ->
                Toast.makeText(this, getString(R.string.unable_to_open_file_from_picker) + exception, Toast.LENGTH_LONG).show()
            }
    }

    /**
     * Registered as a property initializer so the registration happens during construction, before
     * the activity starts, as the result API requires. Both branches save 1 under "notify_allow",
     * so the pref records that the prompt was answered, not the answer; only the logged event
     * differs.
     */
    var requestPermissionLauncherNotification: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                EventLogger.sendEvent("NOTIFICATION_PERMISSION_CONFIRM")
                prefs.saveInt(1, "notify_allow")
            } else {
                EventLogger.sendEvent("NOTIFICATION_PERMISSION_CANCEL")
                prefs.saveInt(1, "notify_allow")
            }
        }

    /**
     * Initialized during construction; the permission callback and subscription check read it only
     * after creation, so its later declaration does not matter.
     */
    private val prefs = Prefs.getInstance()
}
