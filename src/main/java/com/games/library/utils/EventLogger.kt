package com.games.library.utils

import android.util.Log

/**
 * Logs app events to the Android log (no analytics service is attached).
 */
object EventLogger {
    private const val TAG = "EventLogger"

    fun sendEvent(event: String) {
        Log.i(TAG, event)
    }

    fun send(event: String, value: String?) {
        Log.i(TAG, "$event: $value")
    }

    fun sendError(event: String, message: String) {
        Log.e(TAG, "$event: $message")
    }

    fun sendPurchaseEvent(purchaseId: String, source: String, value: Double, currency: String) {
        Log.i(TAG, "purchase $purchaseId from $source: $value $currency")
    }
}
