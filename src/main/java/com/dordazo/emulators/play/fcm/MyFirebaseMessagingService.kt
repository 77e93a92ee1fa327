/*
 * Turns each incoming push message into a local notification. onMessageReceived hands the message
 * to sendNotification, which picks a tap target from the message data under DATA_KEY, gives
 * main-screen intents the ACTION_PUSH action, and passes that intent with the notification title
 * and body to NotificationHelper for display. Token refreshes are only logged.
 */
package com.dordazo.emulators.play.fcm

import android.net.Uri
import android.content.Intent
import android.util.Log
import com.dordazo.emulators.play.ui.activity.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        sendNotification(remoteMessage)
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        // Worked case: type "3" with a url entry gives an ACTION_VIEW intent for that address,
        // while type "3" without url, a missing type or any unknown value all fall back to the
        // main-screen intent.
        val intent: Intent =
            when (remoteMessage.data[DATA_KEY]) {
                ACTION_MAIN -> {
                    mainIntent()
                }
                ACTION_MARKET -> {
                    marketIntent()
                }
                ACTION_WEB -> {
                    webIntent(remoteMessage.data)
                }
                else -> {
                    mainIntent()
                }
            }

        // Only the main-screen intent takes the push action; the store and web intents keep ACTION_VIEW.
        if (intent.action == null) intent.action = ACTION_PUSH

        Log.d("Firebase", "Message received. type:${remoteMessage.data[DATA_KEY]}")

        // Data-only messages carry no notification part, so title and body become empty strings
        // rather than null.
        val title = remoteMessage.notification?.title ?: ""
        val body = remoteMessage.notification?.body ?: ""
        val model = NotificationHelper.NotificationModel(
            title = title,
            text = body,
            intent = intent,
        )
        NotificationHelper(this)
            .showSimpleNotification(model)
    }

    private fun webIntent(data: MutableMap<String, String>): Intent =
        data[URL_KEY]?.let {
            Intent(Intent.ACTION_VIEW, Uri.parse(data[URL_KEY]))
        } ?: mainIntent()

    private fun marketIntent(): Intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("https://play.google.com/store/apps/details?id=$APP_PACKAGE"),
    )

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("Firebase Messaging", "Refreshed token")
    }

    fun mainIntent(): Intent {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        return intent
    }
}
