/*
 * Sets up the application once at startup: it publishes itself as a static instance, installs a
 * default uncaught-exception handler, configures RevenueCat and prefetches offerings, and installs
 * a Picasso singleton with a disk-cached downloader. An uncaught exception passes from the handler
 * through onCreateUncaughtHandler to handleUncaughtException, which starts an error screen
 * carrying the stack trace and ends the process. The companion sets JNA system properties when the
 * class is initialized, before any instance exists.
 */
package com.dordazo.emulators.play.application

import android.content.Context
import android.content.Intent

import androidx.work.Worker

import com.dordazo.emulators.play.business.billing.BillingClientLifecycle
import com.dordazo.emulators.play.business.billing.RevenueCatPaywallResolver
import com.dordazo.emulators.play.core.di.DaggerModelComponent
import com.dordazo.emulators.play.core.di.ModelComponent
import com.dordazo.emulators.play.ui.activity.ErrorActivity
import com.games.library.LibApp
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import dagger.android.DispatchingAndroidInjector

import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.Executors

import javax.inject.Inject

import kotlin.system.exitProcess

class EmulatorApp : LibApp() {

    @Inject
    lateinit var workerInjector: DispatchingAndroidInjector<Worker>

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else so the rest of onCreate can use instance; reading it
        // before this line throws UninitializedPropertyAccessException.
        instance = this
        // Covers every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> onCreateUncaughtHandler(this, thread, e) }
        // RevenueCat must be configured before any offerings are requested.
        Purchases.configure(
            PurchasesConfiguration
                .Builder(this, "goog_REVENUECAT_API_KEY")
                .build()
        )
        // Warm the Offerings cache in the background so paywall checks can
        // answer from it.
        RevenueCatPaywallResolver.prefetchOfferings()
        // The disk cache in cacheDir is capped at 5000000 bytes.
        val downloader =
            OkHttp3Downloader(instance.cacheDir, 5000000L)

        val picasso = Picasso.Builder(instance)
            .downloader(downloader)
            .executor(Executors.newSingleThreadExecutor())
            .build()
        // Picasso throws if a singleton is already set, so this must run once, before any
        // Picasso.get().
        Picasso.setSingletonInstance(picasso)
    }

    /**
     * A getter, so every read calls getInstance(this) again.
     */
    val billingClientLifecycle: BillingClientLifecycle
        get() = BillingClientLifecycle.getInstance(this)

    private fun handleUncaughtException(thread: Thread, e: Throwable) {
        // Wrapping lets an Error fit the Exception parameter; the trace then shows the wrapper
        // with the original as its cause.
        showErrorActivity(Exception(e))
        exitProcess(1)
    }

    private fun showErrorActivity(e: Exception) {
        // The trace is turned into text so it can travel as an Intent extra.
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        val stackTrace = sw.toString()

        val intent = Intent("com.hankuper.adlock.player.SEND_STACKTRACE")
        // Needed because an application context, not an Activity, starts it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(ErrorActivity.EXTRA_ERROR, stackTrace)
        startActivity(intent)
    }

    companion object {
        init {
            System.setProperty("jna.debug_load", "true")
            System.setProperty("jna.debug_load.jna", "true")
            System.setProperty("jna.dump_memory", "true")
            System.setProperty("jna.nosys", "false")
            System.setProperty("jna.noclasspath", "true")
        }

        lateinit var instance: EmulatorApp

        /**
         * Allows EmulatorApp[context]; the cast throws ClassCastException if the application
         * context is another type.
         */
        operator fun get(context: Context): EmulatorApp {
            return context.applicationContext as EmulatorApp
        }

        /**
         * Each read builds a new component, so nothing is shared between reads.
         */
        val modelComponent: ModelComponent
            get() = DaggerModelComponent.create()

        @JvmStatic
        private fun onCreateUncaughtHandler(app: EmulatorApp, thread: Thread, e: Throwable) {
            app.handleUncaughtException(thread, e)
        }

    }
}
